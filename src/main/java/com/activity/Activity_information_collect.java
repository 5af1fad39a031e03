/*
 * Lists the user's saved information entries and opens a tapped one in WebActivity. In an edit
 * mode, the user can tick entries and delete them on the server. onCreate binds the views, starts
 * the asynchronous type=1 fetch, and then attaches the listeners, so the adapter field is null
 * until that fetch's callback assigns it. The selection map, data list and id list are static
 * members of InformationAdapter, and this activity reads and writes them directly. A delete that
 * gets a response calls initDatas, which reloads the list, builds a new adapter and hides the
 * delete bar.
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

import com.adapter.InformationAdapter;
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
 * 我的收藏 - 资讯收藏
 */

public class Activity_information_collect extends BaseActivity {

    private Button write = null;
    private Button mInformation_btn_gods = null;
    /**
     * Edit-mode toggle. It is true while not editing and false while the delete bar is shown. The
     * delete callback sets it back to true.
     */
    private Boolean flg = true;
    private ListView mListView = null;
    /**
     * Built anew by each fetch that returns status 1 with a non-empty list, and null before the
     * first one.
     */
    public InformationAdapter mInformationAdapter;
    /**
     * Holds the parsed result of the latest successful fetch. Item clicks read it by row position.
     */
    private AllCollectEntity allCollectEntity = new AllCollectEntity();
    /**
     * Empty-state panel, shown by goN and hidden by goT.
     */
    private RelativeLayout mInformation_rl_gaddr = null;
    /**
     * Delete bar. Edit mode shows it; goN and the non-empty path of initDatas hide it.
     */
    private LinearLayout mInformation_rl_bottom = null;
    private FilletButton mInformation_del_btn;
    private CheckBox mCheckBox = null;
    /**
     * Written only by the select-all checkbox. It decides whether the delete ids come from the
     * ticked rows or from the adapter's mIds list.
     */
    private boolean isDelCheckedAllId = false;// 是否是删除全部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView calls findViewById.
        setContentView(R.layout.activity_information_collect);
        initView();
        // Only starts the request. The adapter is assigned later in its callback, after the
        // listeners below are in place.
        initData();
        initListener();
    }

    private void initListener() {
        // Opens the tapped row in WebActivity with its url, title, the uuid token and type 1.
        // Position i must index the same list the adapter shows.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String url = allCollectEntity.getList().get(i).getUrl();
                String title = allCollectEntity.getList().get(i).getTitle();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("uuid", Token.get(getApplicationContext()));
                bundle.putString("title", title);
                bundle.putString("type", "1");
                Intent intent = new Intent(getApplicationContext(), WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 全选
        mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checking select-all sets every key from 0 to size-1 in the selection map to
                // true, and unchecking sets them all to false. The list is then redrawn so the row
                // boxes follow.
                if (mCheckBox.isChecked()) {

                    // 全部选择的监听
                    isDelCheckedAllId = true;
                    for (int i = 0; i < InformationAdapter
                            .getIsSelected().size(); i++) {

                        InformationAdapter.getIsSelected().put(i,
                                true);
                    }

                } else {
                    // 全部不选择的监听
                    isDelCheckedAllId = false;
                    for (int i = 0; i < InformationAdapter
                            .getIsSelected().size(); i++) {
                        InformationAdapter.getIsSelected().put(i, false);
                    }
                }
                // 更新数据
                mInformationAdapter.notifyDataSetChanged();
            }
        });

        // 删除
        mInformation_del_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 全部id
                final List<String> CheckedAllId = new ArrayList<String>();
                // Every ticked row's aid is collected up front; it is used for ids only when
                // select-all is on.
                for (int j = 0; j < InformationAdapter.mDatas.size(); j++) {
                    // The map is read with indices from the data list, so every row index needs an
                    // entry. The Boolean is unboxed directly in the condition.
                    if (InformationAdapter.getIsSelected().get(j)) {
                        CheckedAllId.add(InformationAdapter.mDatas.get(j).getAid());
                    }
                }

                // Finds the first ticked row and sends one request from there, then stops. With no
                // row ticked, no request is made.
                for (int i = 0; i < InformationAdapter.getIsSelected().size(); i++) {
                    if (InformationAdapter.getIsSelected().get(i)) {

                        // Same delete endpoint and uuid token as the list fetch, with type telling
                        // the server which category the ids belong to.
                        String url = "apps/member/favoriteDel/sign/aggregation/?uuid=" + Token.get(context);
                        Map<String, String> req = new HashMap<String, String>();
                        // With select-all on, the aids of the ticked rows, collected above, are
                        // concatenated with commas into ids.
                        if (isDelCheckedAllId == true) {
                            // 是否有checkbox全选操作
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
                            // With select-all off, ids are concatenated from the adapter's mIds
                            // list instead.
                            String id = "";
                            for (int k = 0; k < InformationAdapter.mIds
                                    .size(); k++) {
                                if (k == CheckedAllId.size()) {
                                    id += InformationAdapter.mIds.get(k);
                                } else {
                                    id += InformationAdapter.mIds.get(k) + ",";
                                }
                            }
                            Log(id + "----000000");
                            req.put("ids", id);
                        }
                        // Type 1 matches the type=1 of the list fetch and the type given to
                        // WebActivity.
                        req.put("type", "1");
                        Log(InformationAdapter.mIds + "--000--" + CheckedAllId);
                        // Sent as a GET, with ids and type passed as parameters.
                        OkHttpUtils
                                .get().url(url)
                                .params(req).build()
                                .execute(new StringCallback() {

                                    @Override
                                    public void onError(Call call, Exception e,
                                                        int id) {

                                    }

                                    @Override
                                    public void onResponse(String response,
                                                           int id) {
                                        // Unlike the enterprise screen, no toast is shown here.
                                        // The response is only logged, and the list is reloaded
                                        // from the server.
                                        Log(response + "---0909");
                                        InformationAdapter.mDatas
                                                .remove(InformationAdapter.mDatas);
                                        mInformationAdapter
                                                .notifyDataSetChanged();
                                        // The bottom bar is not hidden in this callback. initDatas
                                        // hides it either through goN for an empty list or
                                        // directly for a non-empty one.
                                        initDatas();
                                        // The label goes back to Edit and flg to true, so the next
                                        // toggle enters edit mode again.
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

    /**
     * Fetches the type=1 favourites and picks the list view or the empty panel.
     */
    private void initData() {
        String url = "apps/member/collect/sign/aggregation/?uuid=" + Token.get(this) + "&type=1";
        OkHttpUtils.get().url(url).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast("数据访问失败！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The raw body is logged before parsing.
                        Log(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("status");
                            // Only status 1 changes the screen. Other statuses leave it untouched.
                            if (code == 1) {
                                String list = jsonObject.getString("list");
                                // An empty list value shows the empty panel through goN, which
                                // also disables Edit and hides the delete bar.
                                if (list.length() < 1) {
                                    Toast("没有数据了哦！");
                                    goN();
                                } else {
                                    goT();
                                    // fastjson maps the full response onto AllCollectEntity. The
                                    // org.json object is used only for status and list.
                                    allCollectEntity = JSON
                                            .parseObject(
                                                    response,
                                                    AllCollectEntity.class);
                                    // A fresh adapter replaces the previous one on the ListView
                                    // each time. Setting an adapter redraws the list, so no
                                    // explicit notify is made.
                                    mInformationAdapter = new InformationAdapter(Activity_information_collect.this,allCollectEntity.getList());
                                    mListView.setAdapter(mInformationAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, and nothing on screen changes.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same request as initData, but used after a delete. On a non-empty result it also hides the
     * delete bar, so edit mode's controls close.
     */
    private void initDatas() {
        String url = "apps/member/collect/sign/aggregation/?uuid=" + Token.get(this) + "&type=1";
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
                                    mInformation_rl_bottom.setVisibility(View.GONE);
                                    allCollectEntity = JSON
                                            .parseObject(
                                                    response,
                                                    AllCollectEntity.class);
                                    mInformationAdapter = new InformationAdapter(Activity_information_collect.this,allCollectEntity.getList());
                                    mListView.setAdapter(mInformationAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Binds the views and styles the toolbar, whose navigation icon finishes the activity.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarss);
        toolbar.setTitle("资讯收藏");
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
        mListView = (ListView) findViewById(R.id.information_collect_listview);
        mInformation_rl_gaddr = (RelativeLayout) findViewById(R.id.information_rl_gaddr);
        mInformation_rl_bottom = (LinearLayout) findViewById(R.id.information_rl_bottom);
        mInformation_del_btn = ((FilletButton) findViewById(R.id.information_del_btn));
        mInformation_btn_gods = (Button) findViewById(R.id.information_btn_gods);
        mInformation_btn_gods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores isMain as true in shared preferences before closing this screen.
                LSharePreference.getInstance(context).setBoolean("isMain", true);
                finish();
            }
        });
        mCheckBox = ((CheckBox) findViewById(R.id.information_cb_all));

        // Toggles edit mode on flg, showing or hiding the delete bar and passing the new mode to
        // the adapter through Update. It needs an adapter built by a finished fetch.
        write.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (flg == true) {
                    write.setText("完成");
                    flg = false;
                    mInformation_rl_bottom.setVisibility(View.VISIBLE);
                    mInformationAdapter.Update(true);
                    //刷新
                    dataChanged();
                } else if (flg == false) {
                    write.setText("编辑");
                    mInformation_rl_bottom.setVisibility(View.GONE);
                    mInformationAdapter.Update(false);
                    //刷新
                    dataChanged();
                    flg = true;
                }
            }
        });
    }
    //刷新
    private void dataChanged(){
        // Asks the current adapter to redraw its rows. It assumes the adapter has already been
        // built.
        mInformationAdapter.notifyDataSetChanged();
    }

    /**
     * Non-empty state: the list is shown, the empty panel is hidden, and Edit is enabled.
     */
    public void goT(){
        mInformation_rl_gaddr.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        write.setEnabled(true);
    }
    /**
     * Empty state: the list is hidden, Edit is disabled, and the delete bar is closed.
     */
    public void goN(){
        mInformation_rl_gaddr.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        write.setEnabled(false);
        mInformation_rl_bottom.setVisibility(View.GONE);
    }
}
