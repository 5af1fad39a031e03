/*
 * Shows the user's saved "求购" favorites (type 4) in a list and lets them open, select and delete
 * entries. onCreate finds the views, requests the favorites list, then wires the handlers. Each
 * successful load replaces allCollectEntity and builds a new NeedsAdapter over its list. Row
 * selection lives in NeedsAdapter's static state (getIsSelected(), mDatas, mIds), which both the
 * select-all checkbox and the delete button read and write. The delete request then reloads the
 * list through initDatas, and goT/goN switch between the list and the empty placeholder.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adapter.NeedsAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.Constant;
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

/**
 * 功能：求购收藏
 */
public class Acticity_need extends BaseActivity {
    /**
     * Assigned only inside the load callbacks, so the edit and select-all handlers that call it
     * depend on a load having completed.
     */
    public NeedsAdapter mNeedsAdapter;
    private Button write = null;
    /**
     * Edit-mode toggle: true means the list is in view mode and the next tap on write enters edit
     * mode. It is reset to true after a delete.
     */
    private Boolean flg = true;
    private ListView mListView = null;
    private LinearLayout mEnterprise_rl_bottom = null;
    private List<AllCollectEntity.ListEntity> mDatas;
    private AllCollectEntity allCollectEntity = new AllCollectEntity();
    private Button mEnterprise_btn_gods;
    private RelativeLayout mInformation_rl_gaddr = null;
    private FilletButton mEnterprise_del_btn = null;
    private CheckBox mCheckBox = null;
    /**
     * Set by the select-all checkbox and read by the delete handler to choose which id list is
     * sent.
     */
    private boolean isDelCheckedAllId = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acticity_need);
        // initView must run first, because initListener attaches handlers to the views it looks
        // up.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        //点击CheckBox进行全选
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every index in the static selection map is set to the checkbox state, and the
                // adapter is refreshed so each row redraws its tick.
                if (mCheckBox.isChecked()) {
                    isDelCheckedAllId = true; //全部选中操作
                    for (int i = 0; i < NeedsAdapter.getIsSelected().size(); i++) {
                        NeedsAdapter.getIsSelected().put(i, true);
                    }
                } else {
                    isDelCheckedAllId = false; //全部不选中操作
                    for (int i = 0; i < NeedsAdapter.getIsSelected().size(); i++) {
                        NeedsAdapter.getIsSelected().put(i, false);
                    }
                }
                mNeedsAdapter.notifyDataSetChanged();
            }
        });
        //点击按钮进行删除
        mEnterprise_del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the aid of each mDatas row whose flag is true. For example, flags
                // {0:true, 1:false, 2:true} give [aid0, aid2].
                List<String> CheckedAllId = new ArrayList<>();
                //获取到所有选中的collection ID
                for (int j = 0; j < NeedsAdapter.mDatas.size(); j++) {
                    if (NeedsAdapter.getIsSelected().get(j)) {
                        CheckedAllId.add(NeedsAdapter.mDatas.get(j).getAid());
                    }
                }
                //判断是全选还是多选
                for (int i = 0; i < NeedsAdapter.getIsSelected().size(); i++) {
                    if (NeedsAdapter.getIsSelected().get(i)) {
                        String url = "apps/member/favoriteDel/sign/aggregation/?uuid="
                                + Token.get(context);
                        Map<String, String> map = new HashMap<>();
                        // With select-all set, the ids are the ticked aids of NeedsAdapter.mDatas;
                        // otherwise they come from NeedsAdapter.mIds.
                        if (isDelCheckedAllId) {
                            // String concatenation uses ArrayList.toString, so the parameter reads
                            // like "[aid0, aid2]".
                            map.put("ids", "" + CheckedAllId);
                        } else {
                            map.put("ids", "" + NeedsAdapter.mIds);
                        }
                        // Type "4" matches the type used by the list requests.
                        map.put("type", "4");
                        OkHttpUtils
                                .get()
                                .url(url)
                                .params(map)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // The response body is not inspected: reaching onResponse
                                        // shows the success toast and reloads the list from the
                                        // server.
                                        Toast("删除成功!");
                                        NeedsAdapter.mDatas.remove(NeedsAdapter.mDatas);
                                        mNeedsAdapter.notifyDataSetChanged();
                                        initDatas();
                                        mEnterprise_rl_bottom.setVisibility(View.GONE);
                                        // Hides the bottom bar and resets the button text and flg
                                        // together, so the next tap on write enters edit mode
                                        // again.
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

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes allCollectEntity.getList() directly. This holds because the
                // adapter is built from that same list.
                String url = allCollectEntity.getList().get(position).getUrl();
                String title = allCollectEntity.getList().get(position).getTitle();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("uuid", Token.get(getApplicationContext()));
                bundle.putString("title", title);
                // Type "4" is passed on so WebActivity receives the same favorites category.
                bundle.putString("type", "4");
                Intent intent = new Intent(getApplicationContext(),
                        WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * First load, sent with addParams. It shows a toast on success but does nothing on network
     * error.
     */
    private void initData() {
        mDatas = new ArrayList<>();
        OkHttpUtils.get().url("apps/member/collect/sign/aggregation/")
                .addParams("uuid", Token.get(this))
                .addParams("type", "4")
                .addParams("format", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("status");
                            // Only status 1 is handled. Any other status leaves the screen
                            // unchanged, and a body that is not JSON ends in the printed
                            // JSONException.
                            if (code == 1) {
                                String list = jsonObject.getString("list");
                                // An empty "list" string means no favorites: goN shows the
                                // placeholder and disables editing.
                                if (list.length() < 1) {
                                    Toast("没有数据了哦！");
                                    goN();
                                } else {
                                    Toast("访问成功！");
                                    goT();
                                    // The whole response is parsed into allCollectEntity, which
                                    // replaces the previous entity, and a fresh adapter is built
                                    // over its list.
                                    allCollectEntity = JSON.parseObject(response, AllCollectEntity.class);
                                    mNeedsAdapter = new NeedsAdapter(Acticity_need.this, allCollectEntity.getList());
                                    mListView.setAdapter(mNeedsAdapter);
                                    mNeedsAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reload used after a delete. It sends the same query as initData, written into the URL.
     * Unlike initData, it shows a toast on network failure and none on success.
     */
    private void initDatas() {
        mDatas = new ArrayList<>();
        // The uuid, type and format are written straight into the query string rather than passed
        // as params.
        String url = "apps/member/collect/sign/aggregation/?uuid="
                + Token.get(this) + "&type=4&format=3";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // The only load path that reports a network error to the user.
                Toast("数据访问失败！");

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("status");
                    // Same status and empty-list handling as initData, so a delete that removes
                    // the last entry switches the screen to the placeholder.
                    if (code == 1) {
                        String list = jsonObject.getString("list");
                        if (list.length() < 1) {
                            Toast("没有数据了哦！");
                            goN();
                        } else {
                            goT();
                            allCollectEntity = JSON.parseObject(response, AllCollectEntity.class);
                            mNeedsAdapter = new NeedsAdapter(Acticity_need.this, allCollectEntity.getList());
                            mListView.setAdapter(mNeedsAdapter);
                            mNeedsAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        // The toolbar field is inherited from BaseActivity. The navigation icon simply finishes
        // this screen.
        toolbar = (Toolbar) findViewById(R.id.toolbarss);
        toolbar.setTitle("求购收藏");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        write = (Button) findViewById(R.id.writes);
        mListView = (ListView) findViewById(R.id.need_collect_listview);
        mEnterprise_rl_bottom = (LinearLayout) findViewById(R.id.need_rl_bottom);
        mInformation_rl_gaddr = (RelativeLayout) findViewById(R.id.need_rl_gaddr);
        mEnterprise_btn_gods = (Button) findViewById(R.id.need_btn_gods);
        mEnterprise_del_btn = (FilletButton) findViewById(R.id.need_del_btn);
        mCheckBox = (CheckBox) findViewById(R.id.need_cb_all);
        // Opens the Aneed screen from the placeholder area's button.
        mEnterprise_btn_gods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(Aneed.class);
            }
        });
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode shows the bottom bar with select-all and delete, and passes
                // true to the adapter's Update. Leaving edit mode reverses all three and restores
                // the "编辑" text.
                if (flg) {
                    write.setText("完成");
                    mEnterprise_rl_bottom.setVisibility(View.VISIBLE);
                    mNeedsAdapter.Update(true);
                    mNeedsAdapter.notifyDataSetChanged();
                    flg = false;
                } else if (!flg) {
                    write.setText("编辑");
                    mEnterprise_rl_bottom.setVisibility(View.GONE);
                    mNeedsAdapter.Update(false);
                    mNeedsAdapter.notifyDataSetChanged();
                    flg = true;
                }
            }
        });
    }

    /**
     * Shows the list and enables the edit button. It is called before each new adapter is
     * attached.
     */
    public void goT() {
        mInformation_rl_gaddr.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        write.setEnabled(true);
    }

    /**
     * Shows the placeholder, hides the list, disables editing and hides the bottom bar, so an edit
     * session ends when the list becomes empty.
     */
    public void goN() {
        mInformation_rl_gaddr.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        write.setEnabled(false);
        mEnterprise_rl_bottom.setVisibility(View.GONE);
    }
}
