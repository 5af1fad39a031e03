/*
 * Shows the user's orders in a ListView, switching to a placeholder layout when the server reports
 * none. After the activity is created, it looks up the list, a back button and the placeholder in
 * the activity's view tree. It then requests the order list once and fills the list with an
 * AllOrderAdapter built from the parsed response.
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

/**
 * @描述 订单列表
 */
public class Fragment_orders extends BaseFragment {
    /**
     * Starts as an empty entity and is replaced by the parsed response on each non-empty load.
     */
    private AllOrdersEntity allOrdersEntity = new AllOrdersEntity();
    private List<AllOrdersEntity.ListEntity.OrderInfoEntity> list = new ArrayList<>();
    private ListView listView;
    private AllOrderAdapter allOrderAdapter;
    private Button btn_ba;
    private RelativeLayout rl_gssat1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setView(R.layout.fragment_orders,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();

    }

    /**
     * Attaches an empty arguments bundle, so getArguments returns a bundle rather than null.
     */
    public static Fragment_orders newInstance() {
        Fragment_orders fragment = new Fragment_orders();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        // These views are found through the hosting activity, so the fragment's layout must
        // already be attached, which is why this runs from onActivityCreated.
        listView = (ListView) getActivity().findViewById(R.id.lv_allorders);
        btn_ba=(Button) getActivity().findViewById(R.id.btn_1);
        btn_ba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LSharePreference.getInstance(context).setBoolean("isMain",true);
                context.finish();
            }
        });
        rl_gssat1 = (RelativeLayout) getActivity().findViewById(R.id.rl_gssat1);
    }


    private void initData() {
        startLoad();
        list.clear();
        // The uuid is appended directly to the query string here rather than passed as a
        // parameter.
        String url="apps/order/index/sign/aggregation/?uuid="+ Token.get(getActivity());
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a transport failure a message is shown, and the list and placeholder
                        // keep their current visibility.
                        Toast("数据访问失败！");
                        stopLoad();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        stopLoad();
                        Log(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("status");
                            // A status other than 1 does nothing, leaving the views as the
                            // previous load set them.
                            if (code == 1) {
                                String listsize = jsonObject.getString("list");
                                // Only a list value whose string form is empty, such as "", counts
                                // as no orders; a missing list key throws JSONException, which is
                                // only printed.
                                if (listsize.length() < 1) {
                                    gvTwo();
                                } else {
                                    gvOne();
                                    allOrdersEntity = JSON.parseObject(response, AllOrdersEntity.class);
                                    // A new adapter is built and set on each load, replacing the
                                    // previous one.
                                    allOrderAdapter = new AllOrderAdapter(Fragment_orders.this, allOrdersEntity.getList());
                                    listView.setAdapter(allOrderAdapter);
                                }

                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //执行此方法隐藏缺省图
    private void gvOne() {
        listView.setVisibility(View.VISIBLE);
        rl_gssat1.setVisibility(View.GONE);
    }

    //执行此方法出现缺省图
    private void gvTwo() {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space while the other one
        // shows.
        listView.setVisibility(View.GONE);
        rl_gssat1.setVisibility(View.VISIBLE);
    }
}
