/*
 * Builds an order confirmation screen from a goods-id to quantity map passed in the launching
 * Intent, then lets a signed-in user place the order. initData flattens the map into two
 * comma-joined strings, id and num, posts them to the confirm-order endpoint and hands the parsed
 * reply to setData. setData fills the address block, totals and goods list, and records the
 * default address id. onActivityResult can replace that address id, or set a coupon id, after the
 * address and coupons pickers return. The submit button posts id, num, addId, couId and the buyer
 * message to the add-order endpoint; on success it opens PayFor with the new order id and closes
 * this screen.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyApplication;
import com.adapter.SubmitOrdersAdapter;
import com.base.BaseActivity;
import com.common.Token;
import com.custom.IlistView;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.SubmitOrderEntity;
import com.entity.SubmitOrderRequestEntity;
import com.quarevex.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

/**
 * 提交订单
 */

public class Submit_Orders extends BaseActivity {

    private TextView name, phone, address, nums, price, finalprice;
    /**
     * Address id sent with the order. It is filled from the confirm reply's default address or
     * from the address picker, and stays empty when neither supplies one.
     */
    private String addId = "";
    /**
     * Coupon id sent with the order. It is set only when the coupons picker returns; otherwise it
     * is posted as an empty string.
     */
    private String couId = "";
    private IlistView ilistView;
    private SubmitOrdersAdapter adapter;
    /**
     * Flat goods list shown in ilistView, rebuilt by setData from the nested goods_arr groups.
     */
    private List<SubmitOrderEntity.ProduceList> list;
    private SubmitOrderEntity submitOrderEntity;
    private Button submit;
    private RelativeLayout addaddress;
    private LinearLayout orderaddress;
    private EditText editText;
    /**
     * Comma-joined goods ids and quantities built together in one pass of initData, so the nth id
     * pairs with the nth quantity; both requests send them unchanged.
     */
    private String id= "";
    private String num= "";
    /**
     * Goods id to quantity pairs unpacked from the SerializableMap extra.
     */
    private Map<Integer, Integer> data;
    private SerializableMap map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_submit_orders, true);
        // initView must run before initData, because setData, called from the confirm response,
        // writes into the views found there.
        initView();
        initData();
    }

    private void initView() {
        toolbar.setTitle("提交订单");
        toolbar.setBackgroundColor(getResources().getColor(R.color.app_white));
        toolbar.setNavigationIcon(R.mipmap.right_too);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_text_dark));
        name = (TextView) findViewById(R.id.tv_amenn);
        phone = (TextView) findViewById(R.id.tv_amp);
        address = (TextView) findViewById(R.id.tv_addrsa);
        ilistView = (IlistView) findViewById(R.id.order_ilistvew);
        nums = (TextView) findViewById(R.id.tv_snus);
        price = (TextView) findViewById(R.id.tv_js);
        finalprice = (TextView) findViewById(R.id.tv_azf);
        addaddress = (RelativeLayout) findViewById(R.id.rl_a);
        orderaddress = (LinearLayout) findViewById(R.id.ordersss);
        editText = (EditText) findViewById(R.id.et_please_num);
        submit = (Button) findViewById(R.id.btn_alljs);
        //提交订单生成订单
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log("ssss");
                // The order is posted only when MyApplication reports the user as logged in;
                // otherwise the tap does nothing.
                if (MyApplication.isLogin(context)) {
                    Log("ddd");
                    Log(editText.getText().toString()+"---address");
                    String url = "apps/order/addorder/sign/aggregation/";
                    // All values go as form parameters; address_id and coupon_id may be empty
                    // strings when nothing was chosen.
                    Map<String,String> req=new HashMap<>();
                    req.put("goodsid",id);
                    req.put("nums",num);
                    req.put("address_id",addId);
                    req.put("coupon_id",couId);
                    req.put("buyermsg",editText.getText().toString());
                    req.put("uuid", Token.get(context));
                    Log(addId+"---addresssss");
                    OkHttpUtils.post().url(url)
                            .params(req)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log(e+"---0");
                            stopLoad();
                        }

                        @Override
            public void onResponse(String response, int id) {
                Log(response+"---for");
                            JSONObject jsonObject=null;
                            try {
                                jsonObject=new JSONObject(response);
                                // Status 1 means the order was created; any other status shows the
                                // server's info text and keeps the user on this screen.
                                if (jsonObject.getInt("status")==1){
                                    SubmitOrderRequestEntity entity=com.alibaba.fastjson.JSONObject.parseObject(response, SubmitOrderRequestEntity.class);
                                    // When fragment index 3 of the main activity is attached, it
                                    // is told it is no longer hidden, so it can update after the
                                    // new order.
                                    if(MainActivity.mainActivity.fragments[3].isAdded()){
                                        MainActivity.mainActivity.fragments[3].onHiddenChanged(false);
                                    }
                                    Intent intent=new Intent(context, PayFor.class);
                                    // The order id from the parsed reply is the only extra PayFor
                                    // receives.
                                    intent.putExtra("orderid", entity.getList().getOrderid());
                                    startActivity(intent);
                                    // Finishing removes this screen from the back stack, so
                                    // leaving the payment screen does not return to an order that
                                    // was already placed.
                                    finish();
                                }else{
                                    Toast(jsonObject.getString("info"));
                                }

                            } catch (Exception e) {
                                // A parse failure or missing field is only logged; stopLoad still
                                // runs below.
                                Log(e.getMessage());
                            }
                            stopLoad();
                        }
                    });
                }

            }
        });
    }

    private void initData() {
        // The launching Intent must carry a "map" extra holding a SerializableMap; with no extras
        // at all, getExtras() returns null and this line throws.
        map = (SerializableMap) getIntent().getExtras().get("map");
        data = map.getMap();
        for (Map.Entry<Integer, Integer> entry : data.entrySet()) {
            Log(String.valueOf(entry.getKey()) + ":" + String.valueOf(entry.getValue()));
            // The first entry sets each string and later ones append after a comma; for example,
            // entries 12→2 then 15→1 give id "12,15" and num "2,1".
            if(!id.equals("")) {
                id = id + "," + String.valueOf(entry.getKey());
            }else{
                id=entry.getKey().toString();
            }

            if(!num.equals("")) {
                num = num + "," +String.valueOf(entry.getValue());
            }else{
                num=entry.getValue().toString();
            }
        }
        // Shows the loading indicator; both callbacks below hide it.
        startLoad();
                Map<String,String> params=new HashMap<>();
        params.put("goodsid",id);
        params.put("nums",num);
        params.put("uuid",Token.get(context));
        OkHttpUtils.post().url("apps/order/confirmorder/sign/aggregation/")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopLoad();
            }

            @Override
            public void onResponse(String response, int id) {
                stopLoad();
                Log(response+"-----0000");
                JSONObject jsonObject=null;
                try {
                    jsonObject=new JSONObject(response);
                    // On status 1 the whole reply is parsed with fastjson into SubmitOrderEntity
                    // and rendered; otherwise the server's info message is shown.
                    if (jsonObject.getInt("status")==1){
                        submitOrderEntity=com.alibaba.fastjson.JSONObject.parseObject(response,SubmitOrderEntity.class);
                        setData(submitOrderEntity);
                    }else{
                        Toast(jsonObject.getString("info"));
                    }
                } catch (Exception e) {
                    Log(e.getMessage());
                }
            }
        });
    }


    public void setData(SubmitOrderEntity submitOrderEntity) {
        // When the reply includes address_info, the filled address block replaces the add-address
        // prompt and its id becomes addId; otherwise the prompt shows and addId keeps its previous
        // value.
        if(submitOrderEntity.getList().getAddress_info()!= null) {
            orderaddress.setVisibility(View.VISIBLE);
            addaddress.setVisibility(View.GONE);
            name.setText(submitOrderEntity.getList().getAddress_info().getName());
            phone.setText(submitOrderEntity.getList().getAddress_info().getPhone());
            address.setText(submitOrderEntity.getList().getAddress_info().getAddress_detail());
            addId = submitOrderEntity.getList().getAddress_info().getAddress_id();
            Log(addId + "--addId");
        }else {
            orderaddress.setVisibility(View.GONE);
            addaddress.setVisibility(View.VISIBLE);
        }
        nums.setText(submitOrderEntity.getList().getTotal_num() + "");
        // Subtotal and final price both show total_price after the yuan sign, so choosing a coupon
        // does not change these labels.
        price.setText("¥" + submitOrderEntity.getList().getTotal_price());
        finalprice.setText("¥" + submitOrderEntity.getList().getTotal_price());
        list = new ArrayList<>();
        // goods_arr is a list of groups; the double loop copies every item of every group, in
        // order, into one flat list for the adapter.
        for (int i = 0; i < submitOrderEntity.getList().getGoods_arr().size(); i++) {
            for (int j = 0; j < submitOrderEntity.getList().getGoods_arr().get(i).size(); j++) {
                list.add(submitOrderEntity.getList().getGoods_arr().get(i).get(j));
            }

        }
        // A new adapter is built on each call, replacing any earlier one.
        adapter = new SubmitOrdersAdapter(context, list);
        ilistView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from address() and 1 from coupons(). A null result Intent leaves
        // the current address and coupon unchanged.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // The picker's id replaces addId, so the next submit uses this address instead
                    // of the default from the confirm reply.
                    addId = bundle.getString("id");
                    orderaddress.setVisibility(View.VISIBLE);
                    addaddress.setVisibility(View.GONE);
                    name.setText(bundle.getString("name"));
                    address.setText(bundle.getString("address"));
                    phone.setText(bundle.getString("phone"));
                }
                break;
            case 1:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // The coupon id is kept for the next submit; the money value is only shown in
                    // a toast.
                    couId=bundle.getString("id");
                    String money=bundle.getString("money");
                    Toast(couId+money );
                }
                break;
        }

    }

    /**
     * Opens the address list in choose mode with request code 0; onActivityResult handles what it
     * returns.
     */
    public void address(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChoose", true);
        StartActivityForResult(Address.class, bundle, 0);
    }
    /**
     * Opens the coupon list in choose mode with request code 1; the chosen id is stored as couId
     * in onActivityResult.
     */
    public void coupons(View v){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChoose", true);
        StartActivityForResult(Coupons.class, bundle, 1);
    }
}
