/*
 * Loads one user's orders of type 2 from the server and shows them in a list, or shows a
 * placeholder layout when the server returns no list. After the host activity is created, views
 * are looked up first and then the request is sent; its callback switches visibility between the
 * list and the placeholder and attaches an adapter. The request is sent again each time the page
 * becomes visible. A button stores a flag in shared preferences and closes the host activity.
 */
package com.quarevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adapter.AllOrderAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseFragment;
import com.common.LSharePreference;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.AllOrdersEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class Fragment_savegoods extends BaseFragment {

    private ListView listView;
    private AllOrdersEntity allOrdersEntity = new AllOrdersEntity();
    private List<AllOrdersEntity.ListEntity.OrderInfoEntity> list = new ArrayList<>();
    private AllOrderAdapter allOrderAdapter;
    private Button btn_ba;
    /**
     * Placeholder layout, shown instead of the list when the response carries an empty list.
     */
    private RelativeLayout rl_gssat4;

    public Fragment_savegoods() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setView(R.layout.fragment_savegoods, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because the request callback uses listView and rl_gssat4.
        initView();
        initData();

    }

    public static Fragment_savegoods newInstance() {
        Fragment_savegoods fragment = new Fragment_savegoods();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        // Views are found through the activity rather than the inflated view, so this can only run
        // once the fragment's layout is attached, which is why it is called from
        // onActivityCreated.
        listView = (ListView) getActivity().findViewById(R.id.lv_savegoods);
        btn_ba = (Button) getActivity().findViewById(R.id.btn_4);
        btn_ba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before finishing, so that whatever reads "isMain" after this
                // activity closes sees true.
                LSharePreference.getInstance(context).setBoolean("isMain", true);
                context.finish();
            }
        });
        rl_gssat4 = (RelativeLayout) getActivity().findViewById(R.id.rl_gssat4);
    }

    private void initData() {
        list.clear();
        // The path is relative and carries the token as uuid; type is fixed at 2.
        String url = "apps/order/index/sign/aggregation/?uuid=" + Token.get(getActivity()) + "&type=2";
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            // Failure only shows a toast, and the list and placeholder keep whatever state they
            // had.
            @Override
            public void onError(Call call, Exception e, int id) {
                //这里处理错误
                Toast("数据访问失败！");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("status");
                    // Any status other than 1 leaves the views unchanged.
                    if (code == 1) {
                        // getString turns any value into text, so an empty array gives "[]"
                        // (length 2) and takes the list branch; only an empty string shows the
                        // placeholder, and a missing key throws into the catch below.
                        String listsize = jsonObject.getString("list");
                        if (listsize.length() < 1) {
                            gvTwo();
                        } else {
                            gvOne();
                            // The whole response is parsed again with fastjson into the entity,
                            // whose list feeds a new adapter on every load.
                            allOrdersEntity = JSON.parseObject(response, AllOrdersEntity.class);
                            allOrderAdapter = new AllOrderAdapter(Fragment_savegoods.this, allOrdersEntity.getList());
                            listView.setAdapter(allOrderAdapter);

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }
    /**
     * Exactly one of the list and the placeholder is visible after each successful response.
     */
    private void gvOne() {
        listView.setVisibility(View.VISIBLE);
        rl_gssat4.setVisibility(View.GONE);
    }
    private void gvTwo() {
        listView.setVisibility(View.GONE);
        rl_gssat4.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on every switch to this page, so the list is fetched again each time it becomes
        // visible, on top of the first load from onActivityCreated. Before that first load (a pager
        // can show the page before it is attached) its views are not looked up yet, and it waits.
        super.setUserVisibleHint(isVisibleToUser);
        // 切换到这个界面的时候
        if (isVisibleToUser && listView != null) {
            initData();
        }
    }
}
