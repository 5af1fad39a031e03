/*
 * Pays for an order, an existing recharge record or a new recharge amount, chosen from the intent
 * extras in that order of precedence. For a new amount, recharge first creates a pending recharge
 * record and keeps the pay button disabled until its id arrives. pay then posts the uuid plus
 * either orderid or recharge_id. A successful payment closes the screen; failures of either
 * request are written into tv_state and shown as a toast.
 */
package com.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.BaseActivity;
import com.common.Constant;
import com.common.Token;
import com.common.Until;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.builder.PostFormBuilder;
import com.custom.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * 支付: pays an order (extra "orderid"), a recharge record (extra "ordid") or a new recharge amount
 * (extra "balance", first made into a pending recharge record) through pay/pay.
 */
public class PayFor extends BaseActivity {

    private TextView tv_what;
    private TextView tv_state;
    private Button btn_pay;
    /**
     * Both ids start empty; pay sends orderid when it is non-empty and rechargeId otherwise.
     */
    private String orderid = "";
    private String rechargeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_payfor, true);
        initView();
        // Must follow initView, because it writes to tv_what and, for a new amount, disables
        // btn_pay.
        initBundle();
    }

    private void initView() {
        toolbar.setTitle("支付");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_what = (TextView) findViewById(R.id.payfor_tv_what);
        tv_state = (TextView) findViewById(R.id.payfor_tv_state);
        btn_pay = (Button) findViewById(R.id.payfor_btn_pay);
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        // Checked in order: orderid wins over ordid, and balance is used only when neither is
        // present.
        if (bundle.get("orderid") != null) {
            // String.valueOf accepts any extra type, so an int order id 123 becomes "123".
            orderid = String.valueOf(bundle.get("orderid"));
            tv_what.setText("订单号 " + orderid);
        } else if (bundle.get("ordid") != null) {
            rechargeId = String.valueOf(bundle.get("ordid"));
            tv_what.setText("充值记录 " + rechargeId);
        } else {
            String balance = String.valueOf(bundle.get("balance"));
            tv_what.setText("充值金额 " + balance);
            recharge(balance);
        }
    }

    /**
     * Creates the pending recharge record that the payment is then made for.
     */
    private void recharge(String balance) {
        // Disabled until the record exists, so pay cannot start before a recharge id is known; on
        // every failure path it stays disabled.
        btn_pay.setEnabled(false);
        startLoad();
        OkHttpUtils.post().url("apps/member/recharge/sign/aggregation/")
                .addParams("uuid", Token.get(context))
                .addParams("balance", balance)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopLoad();
                tv_state.setText("充值记录创建失败");
                Toast("访问失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                stopLoad();
                Log(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 1) {
                        // This id is what pay later sends as recharge_id; it is also added as a
                        // second line under the amount.
                        rechargeId = jsonObject.getJSONObject("list").optString("recharge_id");
                        tv_what.append("\n充值记录 " + rechargeId);
                        btn_pay.setEnabled(true);
                    } else {
                        String info = jsonObject.getString("info");
                        tv_state.setText(info);
                        Toast(info);
                    }
                } catch (Exception e) {
                    Log(e.getMessage());
                }
            }
        });
    }

    private void pay() {
        startLoad();
        PostFormBuilder builder = OkHttpUtils.post()
                .url("apps/pay/pay/sign/aggregation/");
        builder.addParams("uuid", Token.get(context));
        // With orderid "123" the form carries uuid and orderid; with orderid empty and rechargeId
        // "45" it carries uuid and recharge_id.
        if (!Until.isEmpty(orderid)) {
            builder.addParams("orderid", orderid);
        } else {
            builder.addParams("recharge_id", rechargeId);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopLoad();
                tv_state.setText("支付失败，请检查网络");
                Toast("访问失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                stopLoad();
                Log(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Read with optString before the status check, so a reply without info shows
                    // an empty message in both branches.
                    String info = jsonObject.optString("info");
                    if (jsonObject.getInt("status") == 1) {
                        Toast(info);
                        // Only status 1 closes the screen; any other status leaves it open and
                        // writes the reason into tv_state.
                        finish();
                    } else {
                        tv_state.setText(info);
                        Toast(info);
                    }
                } catch (Exception e) {
                    Log(e.getMessage());
                }
            }
        });
    }
}
