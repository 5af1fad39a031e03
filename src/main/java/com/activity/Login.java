/*
 * Signs the member in with phone and password and stores the session the server returns. login
 * checks that both fields are non-empty, then posts them. On status 1 it writes uuid, rtoken, rid
 * and the login flag into LSharePreference. It then connects to the chat service when a chat token
 * came back, calls getShoppingNums on MainActivity's adapter when that activity exists, and
 * closes. A tap on the register text opens Registered instead.
 */
package com.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.BaseActivity;
import com.common.Constant;
import com.common.LSharePreference;
import com.common.Until;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.rongyun.RongYun;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * 登录: phone and password sent to register/login; on success the uuid and chat token are saved.
 */
public class Login extends BaseActivity {

    private EditText et_phone;
    private EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_login, true);
        initView();
    }

    private void initView() {
        toolbar.setTitle("登录");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_phone = (EditText) findViewById(R.id.login_et_phone);
        et_pwd = (EditText) findViewById(R.id.login_et_pwd);
        Button btn_login = (Button) findViewById(R.id.login_btn_ok);
        TextView tv_register = (TextView) findViewById(R.id.login_tv_register);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity(Registered.class);
            }
        });
    }

    private void login() {
        // Both inputs are trimmed before the emptiness checks and before they are sent.
        String phone = et_phone.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        // The checks run in order, so with both fields empty only the phone prompt appears.
        if (Until.isEmpty(phone)) {
            Toast("请输入手机号");
            return;
        }
        if (Until.isEmpty(pwd)) {
            Toast("请输入密码");
            return;
        }
        Until.isKeyboard(context, et_pwd);
        startLoad();
        // The form carries only mphone and password; the uuid used by the other screens comes back
        // in the reply.
        OkHttpUtils.post().url("apps/register/login/sign/aggregation/")
                .addParams("mphone", phone)
                .addParams("password", pwd)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopLoad();
                Toast("登录失败，请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                stopLoad();
                Log(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 1) {
                        // getJSONObject throws if "list" is missing or not an object, so nothing
                        // is saved and the screen stays open.
                        JSONObject list = jsonObject.getJSONObject("list");
                        LSharePreference preference = LSharePreference.getInstance(context);
                        preference.setString("uuid", list.optString("uuid"));
                        preference.setString("rtoken", list.optString("rtoken"));
                        preference.setString("rid", list.optString("rid"));
                        // MyApplication.isLogin tests this "login" flag; it is written after uuid,
                        // rtoken and rid.
                        preference.setBoolean("login", true);
                        //连接融云
                        if (!list.optString("rtoken").equals("")) {
                            RongYun rongYun = new RongYun(context);
                            rongYun.connect(list.optString("rtoken"));
                            //监听融云
                            rongYun.setReceive();
                        }
                        Toast(jsonObject.getString("info"));
                        // mainActivity is a static reference that can be null, so the refresh runs
                        // only when that activity exists.
                        if (MainActivity.mainActivity != null) {
                            MainActivity.mainActivity.adapter.getShoppingNums();
                        }
                        // Closing returns to the screen that opened Login, for example one that
                        // called MyApplication.isLogin.
                        finish();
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
