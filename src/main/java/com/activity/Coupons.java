/*
 * Shows the member's coupons as two-line rows, title above "¥" plus money, loaded once when the
 * activity is created. The intent extra isChoose sets the title and decides what a tap does. In
 * choose mode the tapped coupon's id and money are returned as an OK result and the screen closes;
 * otherwise taps are ignored. The rows are kept in mDatas, which feeds both the SimpleAdapter and
 * the click lookup, so a list position indexes both.
 */
package com.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.base.BaseActivity;
import com.common.Constant;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * 优惠券: the member's coupons; with the extra isChoose a tap hands the coupon's id and money back.
 */
public class Coupons extends BaseActivity {

    private ListView lv_coupons;
    private TextView tv_empty;
    private boolean isChoose = false;
    /**
     * Each map holds the keys id, money, title and text; only title and text are displayed, while
     * id and money are what a chosen coupon returns.
     */
    private List<Map<String, String>> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_coupons, true);
        // Must be read before initView, because the toolbar title depends on it.
        isChoose = getIntent().getBooleanExtra("isChoose", false);
        initView();
        initData();
    }

    private void initView() {
        toolbar.setTitle(isChoose ? "选择优惠券" : "我的优惠券");
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_coupons = (ListView) findViewById(R.id.coupons_listview);
        tv_empty = (TextView) findViewById(R.id.coupons_tv_empty);
        lv_coupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside choose mode a tap does nothing, and no result is set.
                if (!isChoose) {
                    return;
                }
                Map<String, String> item = mDatas.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("id", item.get("id"));
                bundle.putString("money", item.get("money"));
                // The caller receives id and money as plain strings exactly as the server sent
                // them, e.g. "10" rather than the displayed "¥10".
                SetResult(Activity.RESULT_OK, bundle);
                finish();
            }
        });
    }

    private void initData() {
        // Each startLoad is paired with a stopLoad in both callbacks, so the loading state ends on
        // success and on failure.
        startLoad();
        OkHttpUtils.get().url("apps/member/coupon/sign/aggregation/?uuid=" + Token.get(context))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopLoad();
                Toast("访问失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                stopLoad();
                Log(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") != 1) {
                        Toast(jsonObject.getString("info"));
                        return;
                    }
                    mDatas.clear();
                    // An empty "list" string shows the empty text; a missing "list" key throws and
                    // is only logged.
                    if (jsonObject.getString("list").length() < 1) {
                        showEmpty();
                        return;
                    }
                    // getJSONArray throws if "list" is not an array, for example an object, and
                    // the catch then only logs the message.
                    JSONArray list = jsonObject.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject coupon = list.getJSONObject(i);
                        Map<String, String> item = new HashMap<>();
                        // optString returns "" for a missing field, so a coupon without money is
                        // displayed as "¥".
                        item.put("id", coupon.optString("id"));
                        item.put("money", coupon.optString("money"));
                        item.put("title", coupon.optString("title"));
                        item.put("text", "¥" + coupon.optString("money"));
                        mDatas.add(item);
                    }
                    // Reached when "list" is an empty array: its text "[]" has length 2, so it
                    // passes the earlier check, yet it yields no coupons.
                    if (mDatas.isEmpty()) {
                        showEmpty();
                        return;
                    }
                    tv_empty.setVisibility(View.GONE);
                    lv_coupons.setVisibility(View.VISIBLE);
                    // The adapter is created only here, after rows exist, so the list has no
                    // adapter until the first non-empty load.
                    lv_coupons.setAdapter(new SimpleAdapter(context, mDatas,
                            android.R.layout.simple_list_item_2,
                            new String[]{"title", "text"},
                            new int[]{android.R.id.text1, android.R.id.text2}));
                } catch (Exception e) {
                    Log(e.getMessage());
                }
            }
        });
    }

    private void showEmpty() {
        lv_coupons.setVisibility(View.GONE);
        tv_empty.setVisibility(View.VISIBLE);
    }
}
