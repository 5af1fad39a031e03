/*
 * Shows the user's collected products fetched from the server, opens a tapped one in
 * ProductDetail, and lets the user tick rows in an edit mode and delete them. onCreate finds the
 * views, starts the list request, then attaches listeners; each list load parses the reply into
 * allCollectEntity and builds a fresh ProductAdapter, so mProductAdapter stays null until a load
 * succeeds. The edit button flips flg, shows or hides the bottom select-all bar and switches the
 * adapter's edit state. The select-all box and the delete button both go through the adapter's
 * static position-to-boolean selection map. goT and goN switch between the list and the
 * empty-state panel.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adapter.InformationAdapter;
import com.adapter.ProductAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.Constant;
import com.common.LSharePreference;
import com.common.Token;
import com.custom.FilletButton;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.AllCollectEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class Activity_product_collect extends BaseActivity {
    private Button write = null;//编辑
    private Button mProduct_btn_gods = null;//挑选商品
    /**
     * True while edit mode is off. The edit button flips it, and a finished delete sets it back to
     * true.
     */
    private Boolean flg = true;//文字编辑
    private ListView mListView = null;//商品展示
    private RelativeLayout mProduct_rl_bottom = null;//全选框
    /**
     * Replaced on every successful load. Item clicks index into its list, which is the same list
     * the current adapter was built from, so positions line up.
     */
    private AllCollectEntity allCollectEntity = new AllCollectEntity();
    private List<AllCollectEntity.ListEntity> mDatas;
    private RelativeLayout mInformation_rl_gaddr = null;//没有数据时显示
    private FilletButton mProduct_del_btn = null;//删除按钮
    private CheckBox mCheckBox;//全选框 辨别哪个是全选数据；
    /**
     * Set only by the select-all box. The delete handler uses it to choose where the ids it sends
     * come from.
     */
    private boolean isDelCheckedAllId = false;//是否选中了全部
    /**
     * Recreated after every successful load or reload, so anything held by an earlier adapter is
     * dropped with it.
     */
    public ProductAdapter mProductAdapter;//适配器 刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_collect);
        // Views must be found before initListener attaches handlers to them. initData only starts
        // an asynchronous request, so its reply arrives after all three calls have returned.
        initView();//初始化控件
        initData();//初始化数据源
        initListener();//监听事件
    }

    private void initListener() {
        //全选事件
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Writes the new state into every entry of the adapter's selection map, using the
                // map's own size as the row count. For example, with four rows, unticking sets
                // positions 0 to 3 to false.
                if (mCheckBox.isChecked()) {
                    isDelCheckedAllId = true;
                    for (int i = 0; i < ProductAdapter.getIsSelected().size(); i++) {
                        ProductAdapter.getIsSelected().put(i, true);
                    }
                } else {
                    isDelCheckedAllId = false;
                    for (int i = 0; i < ProductAdapter.getIsSelected().size(); i++) {
                        ProductAdapter.getIsSelected().put(i, false);
                    }
                }
                // Redraws the rows so their checkboxes match the map just changed.
                mProductAdapter.notifyDataSetChanged();
            }
        });
        //item的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's aid goes to ProductDetail as "id", along with its title.
                String ids = allCollectEntity.getList().get(position).getAid();
                String title = allCollectEntity.getList().get(position).getTitle();
                Bundle bundle = new Bundle();
                bundle.putString("id", ids);
                bundle.putString("title", title);
                Intent intent = new Intent(getApplicationContext(), ProductDetail.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //删除事件
        mProduct_del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes a snapshot of the aids of the ticked rows. It is the source for the ids
                // parameter when select-all is on.
                List<String> CheckedAllId = new ArrayList<>();
                for (int j = 0; j < mProductAdapter.mDatas.size(); j++) {
                    if (ProductAdapter.getIsSelected().get(j)) {
                        CheckedAllId.add(mProductAdapter.mDatas.get(j).getAid());
                    }
                }
                // One delete request is posted, at the first selected position. It carries the
                // comma-joined ids built below, not just that position's id.
                for (int i = 0; i < ProductAdapter.getIsSelected().size(); i++) {
                    if (ProductAdapter.getIsSelected().get(i)) {
                        // The token travels as the uuid query parameter. ids and type go in the
                        // POST body.
                        String url = "apps/member/favoriteDel/sign/aggregation/?uuid=" + Token.get(context);

                        Map<String, String> req = new HashMap<String, String>();
                        // With select-all on, ids holds every ticked aid, in list order, with no
                        // trailing comma. For example, aids "3", "7" and "9" give "3,7,9".
                        if (isDelCheckedAllId) {
                            String id = "";
                            for (int j = 0; j < CheckedAllId.size(); j++) {
                                if (j == CheckedAllId.size() - 1) {
                                    id += CheckedAllId.get(j);
                                } else {
                                    id += CheckedAllId.get(j) + ",";
                                }
                            }
                            Log(id + "----0000001");
                            req.put("ids", id);
                        } else {
                            // Without select-all, the ids come from InformationAdapter's static
                            // mIds list and not from the ticked-row snapshot above.
                            String id = "";
                            for (int j = 0; j < InformationAdapter.mIds.size(); j++) {
                                if (j == CheckedAllId.size()) {
                                    id += InformationAdapter.mIds.get(j);
                                } else {
                                    id += InformationAdapter.mIds.get(j) + ",";
                                }
                            }
                            Log(id + "----000000");
                            req.put("ids", id);
                        }
                        // Type 2 matches the type=2 used when fetching this list.
                        req.put("type", "2");
                        Log.e("checkedId", "" + req.toString());
                        OkHttpUtils
                                .post()
                                .url(url)
                                .params(req)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // Runs for any reply, and the body is not read. It leaves
                                        // edit mode by hiding the bar and resetting the button
                                        // text and flg, then initDatas reloads the list and
                                        // decides which panel is shown.
                                        mProduct_rl_bottom.setVisibility(View.GONE);
                                        mProductAdapter.mDatas.remove(mProductAdapter.mDatas);
                                        mProductAdapter.notifyDataSetChanged();
                                        initDatas();
                                        write.setText("编辑");
                                        flg = true;
                                    }
                                });
                        // The ids above cover every selected row, so one request is enough.
                        break;
                    }
                }
            }
        });
    }

    //初始化数据源
    private void initData() {
        mDatas = new ArrayList<>();
        //访问网络 获取数据
        final String url = "apps/member/collect/sign/aggregation/?uuid=" + Token.get(this) + "&type=2&format=2";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast("数据访问失败！");
            }

            @Override
            public void onResponse(String s, int id) {
                Log(s + "---Activity_product_collect");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("status");
                    // Only status 1 changes the screen. Any other status leaves it as it was, and
                    // an unparsable reply is only printed.
                    if (code == 1) {
                        String list = jsonObject.getString("list");
                        // The list field is read as text, and a length under 1 counts as no data.
                        // That shows the empty panel and disables the edit button.
                        if (list.length() < 1) {
                            Toast("没有数据了哦！");
                            goN();
                        } else {
                            goT();
                            // fastjson parses the whole reply a second time, into the entity that
                            // backs both the adapter and item clicks.
                            allCollectEntity = JSON.parseObject(s, AllCollectEntity.class);
                            mProductAdapter = new ProductAdapter(Activity_product_collect.this, allCollectEntity.getList());
                            mListView.setAdapter(mProductAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //删除之后跟新数据 刷新
    private void initDatas() {
        mDatas = new ArrayList<>();
        // Same request as initData but without format=2. It is called after a delete to rebuild
        // the list from the server.
        final String url = "apps/member/collect/sign/aggregation/?uuid=" + Token.get(this) + "&type=2";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast("数据访问失败！");
            }

            @Override
            public void onResponse(String s, int id) {
                Log(s + "----product");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("status");
                    if (code == 1) {

                        String list = jsonObject.getString("list");
                        if (list.length() < 1) {
                            Toast("没有数据了哦！");
                            goN();
                        } else {
                            // The success toast appears only when some items remain. After
                            // deleting the last item, only the no-data toast is shown.
                            Toast("删除成功！");
                            goT();
                            allCollectEntity = JSON.parseObject(s, AllCollectEntity.class);
                            Log(allCollectEntity.getList().size() + "");
                            mProductAdapter = new ProductAdapter(Activity_product_collect.this, allCollectEntity.getList());
                            mListView.setAdapter(mProductAdapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //初始化控件
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarss);
        toolbar.setTitle("产品收藏");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        write = (Button) findViewById(R.id.writes);
        mListView = (ListView) findViewById(R.id.product_collect_listview);//商品列表
        mProduct_rl_bottom = (RelativeLayout) findViewById(R.id.product_rl_bottom);//全选框
        mInformation_rl_gaddr = (RelativeLayout) findViewById(R.id.product_rl_gaddr);
        mCheckBox = (CheckBox) findViewById(R.id.product_cb_all);
        mProduct_del_btn = (FilletButton) findViewById(R.id.product_del_btn);//全选中删除按钮
        mProduct_btn_gods = (Button) findViewById(R.id.product_btn_gods);//挑选按钮
        mProduct_btn_gods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores isPro as true in LSharePreference before closing this screen.
                LSharePreference.getInstance(context).setBoolean("isPro", true);
                finish();
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch that turns edit mode on uses mProductAdapter. goN disables this
                // button when the list is empty, and goT enables it once a load has built an
                // adapter.
                if (flg) {
                    write.setText("完成");
                    flg = false;
                    mProduct_rl_bottom.setVisibility(View.VISIBLE);
                    mProductAdapter.Update(true);
                } else if (!flg) {
                    write.setText("编辑");
                    flg = true;
                    mProduct_rl_bottom.setVisibility(View.GONE);
                    mProductAdapter.Update(false);
                }
            }
        });

    }

    public void goT() {
        mInformation_rl_gaddr.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        write.setEnabled(true);
    }

    /**
     * Also hides the select-all bar, so it doesn't stay on screen above the empty panel.
     */
    public void goN() {
        mInformation_rl_gaddr.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        write.setEnabled(false);
        mProduct_rl_bottom.setVisibility(View.GONE);
    }
}
