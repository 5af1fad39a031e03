/*
 * Edits the user's name. The field is prefilled from the "name" extra unless that value holds the
 * "请设置" placeholder. The save item refuses an empty field, then sends the name and uuid as a GET
 * query to the edit-name endpoint. On status 1 the field text goes back in the "name" extra with
 * result code 7 and the screen closes; the back arrow returns "2" under the same code.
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

/**
 * 修改姓名
 */
public class UpdateName extends BaseActivity{

    private EditText et_name;
    /**
     * The empty default keeps the contains check in initView working when the Intent carries no
     * extras.
     */
    private String name="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activty_updatename,true);
        initBundle();
        initView();
    }

    private void initBundle() {
        //获取Intent
        Intent intent = getIntent();
        //获取Bundle
        Bundle bundle = intent.getExtras();
        if (bundle!=null){
            name=bundle.getString("name");
        }
    }

    private void initView() {
        //设置标题
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("修改名称");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The marker "2" signals a back-arrow exit, which shares result code 7 with a
                // successful save.
                bundle.putString("name","2");
                SetResult(7,bundle);
                finish();
            }
        });

        //设置右上角的填充菜单
        toolbar.inflateMenu(R.menu.right_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only a non-empty field is submitted; text made only of spaces still passes,
                // since it is not trimmed.
                if (!et_name.getText().toString().equals("")) {
                        DataSubmit();
                    }else {
                        Toast("请输入姓名");
                    }
                return false;
            }
        });
        //获取姓名
        et_name = (EditText) findViewById(R.id.et_update_name);
        if (!name.toString().contains("请设置")){
            et_name.setText(name);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    private void DataSubmit() {
        final String name=et_name.getText().toString();
        // Both values travel in the query string. Uri.encode escapes the name so spaces, Chinese
        // characters or "&" keep the URL intact, while the uuid is appended as it is.
        String url = "apps/member/editname/sign/aggregation/?uuid="+ Token.get(this)+"&name="+Uri.encode(name);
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
                    // Status 1 shows the server message, returns the current field text with
                    // result code 7 and closes; any other status shows the message and stays open.
                    if (jsonObject.getInt("status")==1){
                        Toast(jsonObject.getString("info"));
                        Bundle bundle=new Bundle();
                        if(name.equals(null)) {
                            bundle.putString("name", "1");
                        }else {
                            bundle.putString("name", et_name.getText().toString());
                            }
                        SetResult(7,bundle);
                        finish();
                    }else {
                        Toast(jsonObject.getString("info"));
                    }
                } catch (Exception e) {

                }
            }
        });

    }
}
