/*
 * Lets the member change the name, phone and street of one saved address and posts them to the
 * server. onCreate reads the extras into the m* fields before initView copies them into the
 * inputs. Save trims and checks the three inputs in order, then sends them with the address id and
 * the member token. Status 1 closes the screen. No region field is sent.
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
import com.common.Token;
import com.common.Until;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * Edits a delivery address opened from Address: name, phone and street, prefilled from the
 * extras. The region is shown but not changed here.
 */
public class Update_Address extends BaseActivity {
    private EditText et_name, et_phone, et_addr;
    private TextView tv_detail;
    private Button btn_save;
    /**
     * Empty defaults mean a missing bundle or extra gives empty inputs rather than null. A missing
     * id goes out as an empty address_id.
     */
    private String mname = "", mphone = "", maddr = "", detailaddr = "", addressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_update_address, true);
        // Must run before initView, which fills the inputs from these fields.
        initBundle();
        initView();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getString with a default returns "" when the key is absent or maps to null.
            mname = bundle.getString("mname", "");
            mphone = bundle.getString("mphone", "");
            maddr = bundle.getString("maddr", "");
            detailaddr = bundle.getString("detailaddr", "");
            addressId = bundle.getString("id", "");
        }
    }

    private void initView() {
        toolbar.setTitle("编辑收货地址");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_name = (EditText) findViewById(R.id.upaddr_et_name);
        et_phone = (EditText) findViewById(R.id.upaddr_et_phone);
        et_addr = (EditText) findViewById(R.id.upaddr_et_addr);
        tv_detail = (TextView) findViewById(R.id.upaddr_tv_detail);
        btn_save = (Button) findViewById(R.id.upaddr_btn_save);

        et_name.setText(mname);
        et_phone.setText(mphone);
        // The street input falls back to detailaddr when maddr is empty. For example, maddr "" and
        // detailaddr "X" show "X".
        et_addr.setText(Until.isEmpty(maddr) ? detailaddr : maddr);
        // Shown for reference only; this text is not read back or sent.
        tv_detail.setText(detailaddr);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });
    }

    private void setData() {
        // The trimmed values are used both for the checks and for the request.
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String address = et_addr.getText().toString().trim();
        // The first empty value shows its prompt and stops, so nothing is sent until all three are
        // filled. The phone's format is not checked.
        if (Until.isEmpty(name)) {
            Toast("请输入收货人姓名");
            return;
        }
        if (Until.isEmpty(phone)) {
            Toast("请输入手机号码");
            return;
        }
        if (Until.isEmpty(address)) {
            Toast("请输入详细地址");
            return;
        }
        String url = "apps/member/editAddressInfo/sign/aggregation/";
        Map<String, String> requestParams = new HashMap<String, String>();
        // address_id picks the record to change; uuid is the value Token.get gives for this
        // member.
        requestParams.put("address_id", addressId);
        requestParams.put("name", name);
        requestParams.put("phone", phone);
        requestParams.put("address", address);
        requestParams.put("uuid", Token.get(context));
        OkHttpUtils.post()
                .url(url)
                .params(requestParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure keeps the form open with its input, so the member can
                        // press save again.
                        Toast("数据访问失败！");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log(s);
                        // A reply that is not JSON or lacks status or info shows nothing and
                        // leaves the screen open.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only status 1 closes the screen. Any other status shows the server's
                            // info and keeps the form for correction.
                            if (jsonObject.getInt("status") == 1) {
                                Toast(jsonObject.getString("info"));
                                finish();
                            } else {
                                Toast(jsonObject.getString("info"));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }
}
