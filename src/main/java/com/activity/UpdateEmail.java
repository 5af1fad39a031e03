/*
 * Lets the user edit their email address, save it to the server and pass the outcome back to the
 * caller as a result. The current address arrives in the "email" extra and is prefilled unless it
 * contains the placeholder "请设置". The save menu item checks the input with Until.isEmail and posts
 * it with the user's uuid. On status 1 the screen returns result code 6 with the new address; the
 * back arrow also returns code 6, but with "2".
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.base.BaseActivity;
import com.common.Constant;
import com.common.Token;
import com.common.Until;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * 修改邮箱
 */
public class UpdateEmail extends BaseActivity {

    private EditText et_email;
    /**
     * The empty default keeps the contains check in initView working when the Intent carries no
     * extras.
     */
    private String email="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_updateemail,true);
        initBundle();
        initView();
    }

    private void initBundle() {
        //获取Intent
        Intent intent = getIntent();
        //获取Bundle
        Bundle bundle = intent.getExtras();
        if (bundle!=null){
           email=bundle.getString("email");
        }
    }

    private void initView() {
        //设置标题
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("修改邮箱");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //a.c相互传值
                Bundle bundle = new Bundle();
                // The back arrow returns the marker "2" instead of an address, under the same
                // result code 6 that a successful save uses.
                bundle.putString("email","2");
                SetResult(6,bundle);
                finish();
            }
        });
        //设置右上角的填充菜单
        toolbar.inflateMenu(R.menu.right_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                DataSubmit();
                return false;
            }
        });

        //获取Email
        et_email = (EditText) findViewById(R.id.et_update_email);
        // Placeholder text containing "请设置" is not copied into the field, so the user starts from
        // an empty box.
        if (!email.toString().contains("请设置")){
            et_email.setText(email);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void DataSubmit() {
        final String email = et_email.getText().toString();
        // Input that fails Until.isEmail never reaches the server; a format warning toast is shown
        // instead.
        if (Until.isEmail(email)) {
            String url = "apps/member/editemail/sign/aggregation/";
            OkHttpUtils.post().url(url)
                    .addParams("email", email.trim())
                    .addParams("uuid", Token.get(context))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    Log(response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // Status 1 shows the server message, returns the field text with result
                        // code 6 and closes; any other status only shows the message and keeps the
                        // screen open.
                        if (jsonObject.getInt("status") == 1) {
                            Toast(jsonObject.getString("info"));
                            //a.c相互传值
                            Bundle bundle = new Bundle();
                            if(email.equals(null)) {
                                bundle.putString("email", "1");
                            }else {
                                bundle.putString("email", et_email.getText().toString());
                            }
                            SetResult(6, bundle);
                            finish();
                        } else {
                            Toast(jsonObject.getString("info"));
                        }

                    } catch (Exception e) {
                        // Any JSON parse or missing-key failure shows a generic data-access
                        // failure toast.
                        Toast("数据访问失败！");
                    }
                }
            });
        } else {
            Toast("请输入正确的邮箱格式！");
        }

    }

}
