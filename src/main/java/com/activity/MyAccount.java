/*
 * Displays the member's balance and offers a button that opens Activity_TopupPrice. The balance is
 * fetched from the member endpoint in onResume, so it is loaded again after returning from a
 * recharge. After an org.json status check, it is read by mapping the whole response onto UserInfo
 * with fastjson.
 */
package com.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.Constant;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.UserInfo;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * 我的账户: the member's balance, reloaded on every return, and the way to a recharge.
 */
public class MyAccount extends BaseActivity {

    private TextView tv_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_myaccount, true);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the balance each time the screen comes
        // back to the front.
        initData();
    }

    private void initView() {
        toolbar.setTitle("我的账户");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_balance = (TextView) findViewById(R.id.myaccount_tv_balance);
        Button btn_topup = (Button) findViewById(R.id.myaccount_btn_topup);
        btn_topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(Activity_TopupPrice.class);
            }
        });
    }

    private void initData() {
        OkHttpUtils.get().url("apps/index/member/sign/aggregation/")
                .addParams("uuid", Token.get(context))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast("访问失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 1) {
                        // A null at any step from list to member_info throws a
                        // NullPointerException; the catch only logs it, and the text keeps its old
                        // value.
                        String balance = JSON.parseObject(response, UserInfo.class)
                                .getList().getMember_info().getBalance();
                        // A null or empty balance is displayed as "0.00"; any other value is shown
                        // exactly as sent, so "12.5" stays "12.5".
                        tv_balance.setText(balance != null && balance.length() > 0 ? balance : "0.00");
                    } else {
                        Toast(jsonObject.getString("info"));
                    }
                } catch (Exception e) {
                    Log(e.getMessage());
                }
            }
        });
    }
}
