/*
 * Opens a logistics detail screen for the order whose id comes from the intent extra "id". It
 * posts that id as "orderid" to a logistics endpoint, with the token passed as uuid. The reply is
 * only logged and errors are ignored. The id is shown as the number, and the toolbar's navigation
 * icon closes the screen.
 */
package com.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.base.BaseActivity;
import com.common.Constant;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.unionapp.fsfl.R;

public class MetailFlow_Detail extends BaseActivity {

    private TextView mTvNumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metailflow_detail);

        String id = getIntent().getStringExtra("id");

        // The path is relative, and the token is appended as the uuid query parameter.
        String url = "apps/order/logistics/sign/aggregation/?uuid="+ Token.get(this);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("orderid",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {

                    }

                    @Override
                    public void onResponse(String response,int id) {
                        // The callback's int parameter hides the outer order id inside this
                        // method.
                        Log(response+"00000000000");
                    }
                });

        // The request is asynchronous, so the view is bound first. mTvNumber stays null until
        // initView runs, so setText must come after it.
        initView();
        mTvNumber.setText(id);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbarss);
        toolbar.setTitle("物流详情");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);

        mTvNumber = (TextView) findViewById(R.id.me_number);
        
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
