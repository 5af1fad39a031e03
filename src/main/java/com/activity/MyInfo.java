/*
 * Shows the member's name, nickname, email and phone from the member endpoint, loaded once at
 * creation, and lets the first three be edited in separate screens. Each editable row passes its
 * current text to its edit screen and waits for a result. onActivityResult matches the request
 * code, checks the result code that screen answers with, and writes the returned value into the
 * same TextView. That write goes through show, which puts a placeholder in place of a null or
 * empty value.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
 * 个人信息: name, nickname, email and phone of the member; the first three open their edit screens.
 */
public class MyInfo extends BaseActivity {

    /**
     * These request codes tie each result back to the row that started it; they are only compared
     * in onActivityResult.
     */
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_NICK_NAME = 2;
    private static final int REQUEST_EMAIL = 3;

    private TextView tv_name;
    private TextView tv_nick_name;
    private TextView tv_email;
    private TextView tv_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_myinfo, true);
        initView();
        // Loaded once here, not in onResume, so changes made in the edit screens appear only
        // through onActivityResult.
        initData();
    }

    private void initView() {
        toolbar.setTitle("个人信息");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name = (TextView) findViewById(R.id.myinfo_tv_name);
        tv_nick_name = (TextView) findViewById(R.id.myinfo_tv_nc);
        tv_email = (TextView) findViewById(R.id.myinfo_tv_email);
        tv_phone = (TextView) findViewById(R.id.myinfo_tv_phone);
        findViewById(R.id.myinfo_ll_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current text is sent as is, so when no name is set the edit screen receives
                // the placeholder "请设置姓名".
                bundle.putString("name", tv_name.getText().toString());
                StartActivityForResult(UpdateName.class, bundle, REQUEST_NAME);
            }
        });
        findViewById(R.id.myinfo_ll_nc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ncname", tv_nick_name.getText().toString());
                StartActivityForResult(UpdateNameNc.class, bundle, REQUEST_NICK_NAME);
            }
        });
        findViewById(R.id.myinfo_ll_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("email", tv_email.getText().toString());
                StartActivityForResult(UpdateEmail.class, bundle, REQUEST_EMAIL);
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
                        // NullPointerException; the catch only logs it, and all four rows keep
                        // their old text.
                        UserInfo.Member_Info info = JSON.parseObject(response, UserInfo.class)
                                .getList().getMember_info();
                        show(tv_name, info.getName(), "请设置姓名");
                        show(tv_nick_name, info.getNick_name(), "请设置昵称");
                        show(tv_email, info.getEmail(), "请设置邮箱");
                        // Phone has an empty placeholder, so a missing value leaves the row blank;
                        // it also has no edit row.
                        show(tv_phone, info.getMphone(), "");
                    } else {
                        Toast(jsonObject.getString("info"));
                    }
                } catch (Exception e) {
                    Log(e.getMessage());
                }
            }
        });
    }

    /**
     * A null or empty value is replaced by the placeholder, e.g. show(tv_email, "", "请设置邮箱")
     * displays 请设置邮箱.
     */
    private void show(TextView view, String value, String placeholder) {
        view.setText(value != null && value.length() > 0 ? value : placeholder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving an edit screen without a result intent gives null data, so no row changes.
        if (data == null) {
            return;
        }
        // "2" is what the edit screens send when left without saving: the old value stays.
        switch (requestCode) {
            case REQUEST_NAME:
                String name = data.getStringExtra("name");
                // The name screen answers with result code 7; any other code keeps the old text.
                if (resultCode == 7 && name != null && !name.equals("2")) {
                    show(tv_name, name, "请设置姓名");
                }
                break;
            case REQUEST_NICK_NAME:
                // The nickname comes back under the key "name", although it was sent under
                // "ncname".
                String nickName = data.getStringExtra("name");
                if (resultCode == 7 && nickName != null && !nickName.equals("2")) {
                    show(tv_nick_name, nickName, "请设置昵称");
                }
                break;
            case REQUEST_EMAIL:
                String email = data.getStringExtra("email");
                // Email results use result code 6 instead of 7, and the value comes back under
                // "email".
                if (resultCode == 6 && email != null && !email.equals("2")) {
                    show(tv_email, email, "请设置邮箱");
                }
                break;
        }
    }
}
