/*
 * Edits the user's nickname. The current value comes from the "ncname" extra and is prefilled
 * unless it holds the "请设置" placeholder. The save item sends the field text as nick_name in a GET
 * query along with the uuid, with no empty check. On status 1 it returns the text in a "name"
 * extra with result code 7 and closes. The back arrow returns "2" with result code 8, so callers
 * see different codes for the two exits.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.base.BaseActivity;
import com.common.Constant;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

//修改昵称
public class UpdateNameNc extends BaseActivity{
    private EditText et_namenc;
    private String name="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_updatenc,true);
        initBundle();
        initView();
    }

    private void initBundle() {
        //获取Intent
        Intent intent = getIntent();
        //获取Bundle
        Bundle bundle = intent.getExtras();
        if (bundle!=null){
            // The value is read from "ncname", but results go back under the key "name".
            name=bundle.getString("ncname");
        }
    }

    private void initView() {
        //设置标题
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("修改昵称");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("name","2");
                // The back arrow returns result code 8, unlike the save path below, which uses 7.
                SetResult(8,bundle);
                finish();
            }
        });

        //设置右上角的填充菜单
        toolbar.inflateMenu(R.menu.right_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Unlike the name screen, there is no empty check here, so an empty nickname is
                // sent as well.
                DataSubmit();
                return false;
            }
        });
        //获取昵称
        et_namenc = (EditText) findViewById(R.id.et_update_nc);
        if (!name.toString().contains("请设置")){
            et_namenc.setText(name);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    private void DataSubmit() {
        final String name=et_namenc.getText().toString();
        // Uri.encode escapes the nickname so spaces, Chinese characters or "&" keep the query
        // string intact.
        String url = "apps/member/editusername/sign/aggregation/?uuid="+ Token.get(this)+"&nick_name="+Uri.encode(name);
        // Only the endpoint path joined to Constant.BASE_URL is logged, without the query.
        Log(Constant.BASE_URL+"apps/member/editusername/sign/aggregation/");
        OkHttpUtils.get().url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log(response);
                JSONObject jsonObject=null;
                try {
                    jsonObject=new JSONObject(response);
                    // Status 1 shows the server message, returns the field text and closes; any
                    // other status only shows the message.
                    if (jsonObject.getInt("status")==1){
                        Toast(jsonObject.getString("info"));
                        Bundle bundle=new Bundle();
                        if(name.equals(null)) {
                            bundle.putString("name", "1");
                        }else {
                            bundle.putString("name", et_namenc.getText().toString());
                        }
                        // A successful save returns result code 7, not the 8 used by the back
                        // arrow.
                        SetResult(7,bundle);
                        finish();
                    }else{
                        Toast(jsonObject.getString("info"));
                    }
                } catch (Exception e) {

                }
            }
        });

    }
}
