/*
 * A form for a new delivery address: name, phone, a region picked on ProviceInfoPlace, and a
 * street address, posted to the server with the user's token. Tapping the region field opens the
 * picker for a result with request code 1. onActivityResult keeps the returned province, city and
 * country ids, and setData later sends them as one comma-joined region. The toolbar button saves
 * and the form closes only on status 1. The delete icon clears the phone field.
 */
package com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.BaseActivity;
import com.common.Constant;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class AddAddress extends BaseActivity implements View.OnClickListener {
    private Button write;
    private EditText et_men, et_menphone, et_shen, et_xiang;
    private String men, menphone, shen, xiang;
    private ImageView iv_del;
    /**
     * These three ids stay null until the picker returns a choice. Java string joining turns a
     * null into the text "null", so a province "11", a city "1101" and no country are sent as
     * "11,1101,null".
     */
    private String countryID = null;
    private String provinceID = null;
    private String cityID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_addadress, false);
        initView();
    }


    private void initView() {
        et_men = (EditText) findViewById(R.id.et_men);
        et_menphone = (EditText) findViewById(R.id.et_menphone);
        et_shen = (EditText) findViewById(R.id.et_shen);
        et_xiang = (EditText) findViewById(R.id.et_xiang);
        iv_del = (ImageView) findViewById(R.id.iv_del);

        toolbar = (Toolbar) findViewById(R.id.toolbarssa);
        toolbar.setTitle("新增收货地址");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        write = (Button) findViewById(R.id.writesa);
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });
        iv_del.setOnClickListener(this);

        // Tapping the region field opens the picker, which fills in this field.
        et_shen.setOnClickListener(this);
    }


    /**
     * Reads all four fields when the save button is tapped, so whatever was typed last is what
     * gets sent.
     */
    private void setData() {
        men = et_men.getText().toString();
        menphone = et_menphone.getText().toString();
        shen = et_shen.getText().toString();
        xiang = et_xiang.getText().toString();
        // (姓名：name、手机号：phone、省市区：region、地址：address、用户TOKEN：uuid)
        String url = "apps/member/addAddressInfo/sign/aggregation/";
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("name", men);
        requestParams.put("phone", menphone);
        requestParams.put("region", provinceID + "," + cityID + "," + countryID);
        requestParams.put("address", xiang);
        requestParams.put("uuid", Token.get(context));
        // The logged text shows name, phone and region, but not the street address or uuid.
        Log("apps/member/addAddressInfo/sign/aggregation/&name=" + men + "&phone=" + menphone +
                "&region=" + provinceID + "," + cityID + "," + countryID);
        OkHttpUtils.post()
                .url(url)
                .params(requestParams)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast("数据访问失败！");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log(s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only status 1 closes the form. Otherwise the server's info text is
                            // shown and the input is kept. A reply that can't be read says so.
                            if (jsonObject.getInt("status") == 1) {
                                Toast(jsonObject.getString("info"));
                                finish();
                            } else {
                                Toast(jsonObject.getString("info"));
                            }
                        } catch (Exception e) {
                            Toast("数据访问失败！");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These are two separate checks, and a view id can match at most one of them.
        if (id == R.id.iv_del) {
            et_menphone.setText(null);
        }
        if (id == R.id.et_shen) {
            Intent intent = new Intent(this, ProviceInfoPlace.class);
            // Request code 1 is the only case onActivityResult handles.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // An erID of "0" from the picker clears all three ids but leaves the text already
                // in the region field.
                if (!data.getExtras().getString("erID").equals("0")) {
                    String name = data.getExtras().getString("name");
                    et_shen.setText(name);
                    provinceID = data.getExtras().getString("pid");
                    cityID = data.getExtras().getString("cityid");
                    // If no countryid comes back, countryID is set to null, and it is sent as
                    // "null" in the region string.
                    if (data.getExtras().getString("countryid") == null) {
                        countryID = null;
                    } else {
                        countryID = data.getExtras().getString("countryid");
                    }
                } else {
                    provinceID = null;
                    cityID = null;
                    countryID = null;
                }
                break;
        }
    }
}
