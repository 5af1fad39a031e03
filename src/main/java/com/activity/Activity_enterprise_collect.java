/*
 * Lists the user's saved enterprise entries, lets the user tick rows in an edit mode and delete
 * them on the server, and opens a tapped row in WebActivity. onCreate binds the views, starts the
 * asynchronous list fetch, and then attaches the listeners. As a result, the adapter field stays
 * null until the fetch callback assigns it. The selection map, data list and id list are reached
 * through the EnterpriseAdapter class rather than an instance, and this activity reads and writes
 * them directly. A delete that gets a response re-fetches the list through initDatas, which builds
 * a new adapter, and then the edit toggle is reset.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adapter.EnterpriseAdapter;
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

/**
 * 我的收藏 - 企业收藏
 */

public class Activity_enterprise_collect extends BaseActivity {
    /**
     * Assigned only when a fetch returns status 1 with a non-empty list. Each such fetch replaces
     * it with a new instance bound to the newest entity list.
     */
    public EnterpriseAdapter mEnterpriseAdapter;
    private Button write = null;
    private Button mEnterprise_btn_gods;
    /**
     * Edit-mode toggle. It is true while not editing (bottom bar hidden, Edit label) and false
     * while editing. The delete callback sets it back to true.
     */
    private Boolean flg = true;
    private ListView mListView = null;
    private RelativeLayout mEnterprise_rl_bottom = null;
    /**
     * Replaced by each successful fetch. Item clicks index into its list by row position, so it
     * has to be the list behind the adapter now on the ListView.
     */
    private AllCollectEntity allCollectEntity = new AllCollectEntity();
    private List<AllCollectEntity.ListEntity> mDatas;
    /**
     * Empty-state panel. goN shows it and goT hides it.
     */
    private RelativeLayout mInformation_rl_gaddr = null;
    private FilletButton mEnterprise_del_btn = null;
    private CheckBox mCheckBox = null;
    /**
     * Set only by the select-all checkbox. When true, the delete request takes its ids from the
     * ticked rows; otherwise it takes them from the adapter's mIds list.
     */
    private boolean isDelCheckedAllId = false;//是否是删除全部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.activity_enterprise_collect);
        initView();
        // initData only starts the request, and its result arrives later in a callback. So the
        // listeners below are attached before any adapter exists.
        initData();
        initListener();
    }

    private void initListener() {
        // Ticking or clearing select-all overwrites every entry of the adapter's selection map,
        // keyed by row index from 0 to size-1, and then redraws the list.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCheckBox.isChecked()) {
                    //全部选择的监听
                    isDelCheckedAllId = true;

                    for (int i = 0; i < EnterpriseAdapter.getIsSelected().size(); i++) {
                        EnterpriseAdapter.getIsSelected().put(i, true);
                    }
                } else {
                    //全部不选择的监听
                    isDelCheckedAllId = false;

                    for (int i = 0; i < EnterpriseAdapter.getIsSelected().size(); i++) {
                        EnterpriseAdapter.getIsSelected().put(i, false);
                    }
                }
                //更新数据
                mEnterpriseAdapter.notifyDataSetChanged();
            }
        });

        //删除
        mEnterprise_del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //全部id
                final List<String> CheckedAllId = new ArrayList<String>();
                // Every ticked row's aid is collected up front; it is used for ids only when
                // select-all is on.
                for (int j = 0; j < EnterpriseAdapter.mDatas.size(); j++) {
                    // The selection map is read with an index taken from the data list, so each
                    // row index needs an entry. The Boolean value is unboxed straight into the
                    // condition.
                    if (EnterpriseAdapter.getIsSelected().get(j)) {
                        CheckedAllId.add(EnterpriseAdapter.mDatas.get(j).getAid());
                    }
                }

                // At most one delete request is sent, because the loop stops at the first ticked
                // row. If no row is ticked, nothing is sent at all.
                for (int i = 0; i < EnterpriseAdapter.getIsSelected().size(); i++) {
                    if (EnterpriseAdapter.getIsSelected().get(i)) {
                        // The delete endpoint is authorised by the same uuid token that the list
                        // fetch uses.
                        String url = "apps/member/favoriteDel/sign/aggregation/?uuid=" + Token.get(context);
                        Map<String, String> req = new HashMap<String, String>();
                        // When select-all is on, the aids gathered above are concatenated with
                        // commas into the ids parameter.
                        if (isDelCheckedAllId == true) {
                            //是否有checkbox全选操作
                            String id = "";
                            for (int k = 0; k < CheckedAllId.size(); k++) {
                                if (k == CheckedAllId.size()) {
                                    id += CheckedAllId.get(k);
                                } else {
                                    id += CheckedAllId.get(k) + ",";
                                }
                            }
                            Log(id + "----0000001");
                            req.put("ids", id);
                        } else {
                            // When select-all is off, the ids are built from the adapter's mIds
                            // list rather than from the selection map.
                            String id = "";
                            for (int k = 0; k < EnterpriseAdapter.mIds.size(); k++) {
                                if (k == CheckedAllId.size()) {
                                    id += EnterpriseAdapter.mIds.get(k);
                                } else {
                                    id += EnterpriseAdapter.mIds.get(k) + ",";
                                }
                            }
                            Log(id + "----000000");
                            req.put("ids", id);
                        }
                        // Type 3 matches the type=3 used by the list fetch and the type passed to
                        // WebActivity.
                        req.put("type", "3");
                        // Sent as a POST whose parameters are ids and type.
                        OkHttpUtils
                                .post().url(url)
                                .params(req).build()
                                .execute(new StringCallback() {

                                    @Override
                                    public void onError(Call call, Exception e,
                                                        int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // The list is reloaded from the server through initDatas,
                                        // and then edit mode is left: the bottom bar is hidden,
                                        // the label goes back to Edit, and flg becomes true.
                                        Toast("删除成功!");
                                        EnterpriseAdapter.mDatas
                                                .remove(EnterpriseAdapter.mDatas);
                                        mEnterpriseAdapter.notifyDataSetChanged();
                                        initDatas();
                                        //删除后隐藏底部操作栏
                                        mEnterprise_rl_bottom.setVisibility(View.GONE);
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
        // Opens the tapped row's url in WebActivity, passing its title, the uuid token and type 3.
        // Position i indexes allCollectEntity's list, which is the list given to the current
        // adapter.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String url = allCollectEntity.getList().get(i).getUrl();
                String title = allCollectEntity.getList().get(i).getTitle();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("uuid", Token.get(getApplicationContext()));
                bundle.putString("title", title);
                bundle.putString("type", "3");
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the type=3 favourites and switches between the list and the empty panel.
     */
    private void initData() {
        mDatas = new ArrayList<AllCollectEntity.ListEntity>();
        String url = "apps/member/collect/sign/aggregation/?uuid=" + Token.get(this) + "&type=3";
        OkHttpUtils.get().url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast("数据访问失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("status");
                            // Only status 1 is handled. Any other status leaves the screen as it
                            // was.
                            if (code == 1) {
                                String list = jsonObject.getString("list");
                                // An empty list value switches to the empty panel through goN,
                                // which also disables Edit.
                                if (list.length() < 1) {
                                    Toast("没有数据了哦！");
                                    goN();
                                } else {
                                    goT();
                                    // fastjson maps the whole response onto AllCollectEntity. The
                                    // org.json parse above is only used to read status and list.
                                    allCollectEntity = JSON
                                            .parseObject(
                                                    response,
                                                    AllCollectEntity.class);

                                    // A new adapter is built for each fetch and attached to the
                                    // ListView, replacing the previous one.
                                    mEnterpriseAdapter = new EnterpriseAdapter(Activity_enterprise_collect.this,allCollectEntity.getList());
                                    mListView.setAdapter(mEnterpriseAdapter);
                                    mEnterpriseAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, and the screen keeps its current
                            // state.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the same request and handles it the same way as initData. It is called after a delete
     * to reload the list.
     */
    private void initDatas() {
        mDatas = new ArrayList<AllCollectEntity.ListEntity>();
        String url = "apps/member/collect/sign/aggregation/?uuid=" + Token.get(this) + "&type=3";
        OkHttpUtils.get().url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast("数据访问失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("status");
                            if (code == 1) {
                                String list = jsonObject.getString("list");
                                if (list.length() < 1) {
                                    Toast("没有数据了哦！");
                                    goN();
                                } else {
                                    goT();
                                    allCollectEntity = JSON
                                            .parseObject(
                                                    response,
                                                    AllCollectEntity.class);

                                    mEnterpriseAdapter = new EnterpriseAdapter(Activity_enterprise_collect.this,allCollectEntity.getList());
                                    mListView.setAdapter(mEnterpriseAdapter);
                                    mEnterpriseAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Binds the views and styles the toolbar, whose navigation icon just finishes the activity.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarss);
        toolbar.setTitle("企业收藏");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        write = (Button) findViewById(R.id.writes);
        mListView = ((ListView) findViewById(R.id.enterprise_listview));
        mEnterprise_rl_bottom = (RelativeLayout) findViewById(R.id.enterprise_rl_bottom);
        mInformation_rl_gaddr = (RelativeLayout) findViewById(R.id.enterprise_rl_gaddr);
        mEnterprise_btn_gods = ((Button)findViewById(R.id.enterprise_btn_gods));
        mEnterprise_del_btn = ((FilletButton)findViewById(R.id.enterprise_del_btn));
        mCheckBox = ((CheckBox)findViewById(R.id.enterprise_cb_all));
        mEnterprise_btn_gods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores isInfo as true in shared preferences and then closes this screen.
                LSharePreference.getInstance(context).setBoolean("isInfo", true);
                finish();
            }
        });
        // Toggles edit mode on flg. Entering shows the delete bar and calls Update(true) on the
        // adapter; leaving hides the bar and calls Update(false). The adapter must already have
        // been built by a fetch.
        write.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (flg == true) {
                    write.setText("完成");
                    mEnterprise_rl_bottom.setVisibility(View.VISIBLE);
                    mEnterpriseAdapter.Update(true);
                    flg = false;
                } else if (flg == false) {
                    write.setText("编辑");
                    mEnterprise_rl_bottom.setVisibility(View.GONE);
                    mEnterpriseAdapter.Update(false);
                    flg = true;
                }
            }
        });
    }

    /**
     * Non-empty state: the list is visible, the empty panel is hidden, and Edit is enabled.
     */
    public void goT(){
        mInformation_rl_gaddr.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        write.setEnabled(true);
    }
    /**
     * Empty state: the delete bar is also hidden, so the edit controls cannot stay open over an
     * empty list.
     */
    public void goN(){
        mInformation_rl_gaddr.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        write.setEnabled(false);
        mEnterprise_rl_bottom.setVisibility(View.GONE);
    }
}
