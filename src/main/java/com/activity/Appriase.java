/*
 * Lists the items of every order awaiting a comment as one flat list, reloaded from the server
 * each time the screen resumes. Each response is read twice: org.json checks status and whether
 * "list" is empty, then fastjson maps it onto AppriaseEntity. The order_info lists of all orders
 * are joined into the field list, which the adapter was given at creation. After each successful
 * load the adapter is notified and showState switches between the list and the empty text.
 */
package com.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.AppriaseAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.common.Constant;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.AppriaseEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * 待评价: the goods of the orders waiting for a comment, one row per item; a row opens the product
 * and its button the comment page.
 */
public class Appriase extends BaseActivity {
    private ListView listView;
    private TextView tv_empty;
    /**
     * Shared with AppriaseAdapter by reference, so it is cleared and refilled in place rather than
     * replaced; a new list object would leave the adapter showing the old rows.
     */
    private List<AppriaseEntity.ListBean.OrderInfoBean> list = new ArrayList<>();
    private AppriaseAdapter appriaseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_appriase, true);
        initView();
    }

    private void initView() {
        toolbar.setTitle("待评价");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.appriase_listview);
        tv_empty = (TextView) findViewById(R.id.appriase_tv_empty);
        appriaseAdapter = new AppriaseAdapter(this, list);
        listView.setAdapter(appriaseAdapter);
    }

    /**
     * Loads on every return, so an item commented on the web page leaves the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // The uuid is appended straight into the query string rather than added as a builder
        // parameter.
        String url = "apps/order/appraise/sign/aggregation/?uuid=" + Token.get(this);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast("数据访问失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                Log(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 1) {
                        // Cleared only on status 1, so a reply with another status keeps the
                        // previous rows on screen.
                        list.clear();
                        // An empty "list" value has text length 0, which skips parsing and leaves
                        // the list empty; a missing "list" key throws and ends in the catch.
                        if (jsonObject.getString("list").length() > 0) {
                            AppriaseEntity entity = JSON.parseObject(response, AppriaseEntity.class);
                            if (entity.getList() != null) {
                                // Orders are flattened: two orders with 2 and 3 items give 5 rows,
                                // and an order whose order_info is null adds none.
                                for (AppriaseEntity.ListBean bean : entity.getList()) {
                                    if (bean.getOrder_info() != null) {
                                        list.addAll(bean.getOrder_info());
                                    }
                                }
                            }
                        }
                        appriaseAdapter.notifyDataSetChanged();
                        showState();
                    } else {
                        Toast(jsonObject.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showState() {
        // Switches on the size after each successful load, so the empty text appears only once a
        // status 1 reply has produced no rows.
        if (list.size() < 1) {
            listView.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
        }
    }
}
