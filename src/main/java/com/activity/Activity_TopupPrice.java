/*
 * Collects a recharge amount and passes it to PayFor. An empty entry shows a prompt toast.
 * Otherwise the trimmed text goes under "balance" and this screen closes.
 */
package com.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.base.BaseActivity;
import com.common.Constant;
import com.common.Until;

import org.unionapp.fsfl.R;

//充值界面
public class Activity_TopupPrice extends BaseActivity {
    private Button mooney_btn_surepay = null;
    private EditText mEdit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup_price);
        initView();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarss);
        toolbar.setTitle("账户充值");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        mooney_btn_surepay = (Button) findViewById(R.id.mooney_btn_surepay);
        mEdit = (EditText) findViewById(R.id.price_num_edit);
        mooney_btn_surepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Until.isEmpty(mEdit.getText().toString().trim())) {
                    Toast("请输入充值金额");
                } else {
                    Bundle bundle = new Bundle();
                    // The amount goes on as typed text and is not parsed here.
                    bundle.putString("balance", mEdit.getText().toString().trim());
                    StartActivity(PayFor.class, bundle);
                    // Finishing here means going back from PayFor skips this screen.
                    finish();
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
