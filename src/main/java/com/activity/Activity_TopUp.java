/*
 * Fetches the current user's recharge orders and shows either the list or an empty-state layout.
 * onCreate binds the views in initView, then initData requests the list using the stored token.
 * With status 1 and an empty "list", the empty-state layout is shown and its button closes the
 * screen. Otherwise TopUpEntity is parsed and given to a new TopUpAdapter.
 */
package com.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adapter.TopUpAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.Constant;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.TopUpEntity;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

//充值订单界面
public class Activity_TopUp extends BaseActivity {
    private ListView mListView = null;
    private TopUpAdapter topUpAdapter;
    private Button mInformation_btn_gods = null;
    private RelativeLayout mInformation_rl_gaddr = null;
    private TopUpEntity topUpEntity = new TopUpEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__top_up);
        initView();
        initData();
    }

    private void initData() {
        // The token from Token.get is appended unencoded as uuid.
        String url = "apps/member/rechargeList/sign/aggregation/?uuid=" + Token.get(Activity_TopUp.this);

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast("访问失败！");
            }

            @Override
            public void onResponse(String s, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 for a missing status, so a reply without one changes neither
                    // view.
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        String list = jsonObject.optString("list");
                        // optString gives an empty string for a missing "list", which takes the
                        // empty-state branch.
                        if (list.length() < 1) {
                            mInformation_rl_gaddr.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            mInformation_rl_gaddr.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            topUpEntity = JSON.parseObject(s, TopUpEntity.class);
                            topUpAdapter = new TopUpAdapter(Activity_TopUp.this, topUpEntity.getList());
                            mListView.setAdapter(topUpAdapter);
                            topUpAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // The opt calls above do not throw, so this runs when the reply is not a JSON
                    // object at all.
                    Toast("访问失败！");
                }
            }
        });

    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarss);
        toolbar.setTitle("充值订单");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        mInformation_btn_gods = (Button) findViewById(R.id.information_btn_gods);
        mInformation_rl_gaddr = (RelativeLayout) findViewById(R.id.information_rl_gaddr);

        // The empty-state button and the toolbar back arrow both just close the screen.
        mInformation_btn_gods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.topup_listview);
    }
}
