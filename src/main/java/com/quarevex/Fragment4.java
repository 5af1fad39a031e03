/*
 * Shopping cart screen: loads the user's cart, flattens its grouped items into one list, and lets
 * the user select items to check out or delete. initData posts the login token and shows either
 * the cart with its action bar or the empty-cart panel; setData builds the flat list and a new
 * ShoppingCarAdapter that is given the select-all box, action button and total label. The edit
 * button toggles modes only by relabelling the action button, and the action button's handler
 * branches on that label text: checkout opens the order screen with the chosen map, delete asks
 * for confirmation and posts the chosen keys. The cart is reloaded when the fragment is created
 * for a logged-in user, after a successful delete, and whenever the fragment becomes visible.
 */
package com.quarevex;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.activity.MainActivity;
import com.activity.Submit_Orders;
import com.adapter.ShoppingCarAdapter;
import com.alibaba.fastjson.JSON;
import com.base.BaseFragmentTwo;
import com.common.Constant;
import com.common.Token;
import com.custom.CustomDialog;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.ShoppingCarEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class Fragment4 extends BaseFragmentTwo {

    private ListView listshop;

    private List<ShoppingCarEntity.ListShoppingCarDetail> list;

    private ShoppingCarAdapter adapter;
    private TextView totalprice;
    private Button operate;
    private CheckBox selectall;
    private RelativeLayout relativeLayout, fragment;
    private Button fragmentbtn;
    private Button write;
    /**
     * true is normal mode, where the action button reads 结算 (checkout); false is edit mode, where
     * it reads 删除 (delete).
     */
    private Boolean flg = true;
    /**
     * Selection taken from adapter.choose() when the action button is pressed; its keys become the
     * ids sent for deletion.
     */
    private Map<Integer, Integer> lists;

    private ShoppingCarEntity shoppingCarEntity = new ShoppingCarEntity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setView(R.layout.fragment_4, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The cart is fetched only for a logged-in user, since the request carries the token from
        // Token.get.
        if (MyApplication.isLogin(context)) {
            initData();
        }

    }

    public void add() {

    }

    private void initView() {
        listshop = (ListView) getActivity().findViewById(R.id.lv_list_shop);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbars);
        toolbar.setTitle("购物车");
        // Left inset is one tenth of the screen width, e.g. 1080 px gives 108 px.
        toolbar.setContentInsetsRelative(context.getWindowManager().getDefaultDisplay().getWidth() / 10, 0);
        toolbar.setTitleTextColor(getResources().getColor(R.color.app_light));
        toolbar.setBackgroundColor(Color.parseColor(Constant.COLOR_BAR));
        totalprice = (TextView) getActivity().findViewById(R.id.total_price);
        operate = (Button) getActivity().findViewById(R.id.shop_operate);
        selectall = (CheckBox) getActivity().findViewById(R.id.shop_selectall);
        relativeLayout = (RelativeLayout) getActivity().findViewById(R.id.operate);
        fragment = (RelativeLayout) getActivity().findViewById(R.id.fragment4_relativelayout);
        fragmentbtn = (Button) getActivity().findViewById(R.id.fragment4_btn);
        fragmentbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-cart button switches the main activity to fragment index 2 and
                // highlights tab 2.
                MainActivity.mainActivity.switchFragment(MainActivity.mainActivity.fragments[2], "2");
                MainActivity.mainActivity.adapter.setChecdIndex(2);
            }
        });
        write = (Button) getActivity().findViewById(R.id.write);
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels set here must match the exact strings the action button's handler
                // compares against.
                if (flg) {
                    write.setText("完成");
                    operate.setText("删除");
                    flg = false;
                } else if (!flg) {
                    write.setText("编辑");
                    operate.setText("结算");
                    flg = true;
                }
            }
        });
        selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indices 0 to list.size()-1 are positions in the flattened list built by setData.
                if (selectall.isChecked()) {
                    for (int i = 0; i < list.size(); i++) {
                        adapter.getIsSelected().put(i, true);
                        operate.setEnabled(true);
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        adapter.getIsSelected().put(i, false);
                        operate.setEnabled(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured at click time and reused by the confirm callback below.
                lists = adapter.choose();
                if (operate.getText().equals("结算")) {
                    Intent intent = new Intent(getActivity(), Submit_Orders.class);
                    // The map is wrapped so it can go into the Bundle as a Serializable extra.
                    SerializableMap tmpmap = new SerializableMap();
                    tmpmap.setMap(lists);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", tmpmap);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (operate.getText().equals("删除")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    // The button labeled 确定 (confirm) is set as the negative button and performs
                    // the delete; the one labeled 取消 (cancel) only dismisses.
                    builder.setTitle("").setMessage("您真的要删除选中的商品吗？").setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String id = "";
                                    // Keys are joined with a trailing comma: keys 12 and 15 give
                                    // "12,15,", in the map's iteration order.
                                    for (Map.Entry<Integer, Integer> entry : lists.entrySet()) {
                                        id += String.valueOf(entry.getKey()) + ",";
                                    }
                                    // The token goes in the query string and the ids in the POST
                                    // body.
                                    String url = "apps/cart/delcart/sign/aggregation/?uuid=" + Token.get(context);
                                    OkHttpUtils.post().url(url).addParams("id", id).build().execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Log(response);
                                            // Only status 1 counts as success. The totals and
                                            // select-all are reset, the main adapter's
                                            // getShoppingNums is called, and the cart is reloaded.
                                            if (JSON.parseObject(response).getIntValue("status") != 1) {
                                                Toast.makeText(context, "删除失败！", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
                                            totalprice.setText("¥ 0.00");
                                            selectall.setChecked(false);
                                            MainActivity.mainActivity.adapter.getShoppingNums();
                                            initData();
                                        }
                                    });
                                    // The dialog closes as soon as the request is sent, without
                                    // waiting for the reply.
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    builder.create().show();
                }
            }
        });
        listshop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int i = 0;
                for (i = 0; i < list.size(); i++) {
                    // A row click only ever unchecks select-all, when any row is unselected; it
                    // never checks it.
                    if (!adapter.getIsSelected().get(i)) {
                        selectall.setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * Posts the token, then rebuilds the list on success or shows the empty-cart panel; any
     * exception in parsing shows the failure toast.
     */
    public void initData() {
        startLoad();
        OkHttpUtils.post().
                url("apps/cart/index/sign/aggregation/")
                .addParams("uuid", Token.get(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopLoad();
                        Toast("数据访问失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopLoad();
                        try {
                            Log(response);
                            JSONObject jsonObject = new JSONObject(
                                    response);
                            // A non-1 status shows the server's "info" text instead of changing
                            // the screen.
                            if (jsonObject.getInt("status") == 1) {
                                // A missing "list" throws here and lands in the catch below, which
                                // says the load failed; nothing on screen changes.
                                if (jsonObject.opt("list").toString().
                                        length() > 0) {
                                    shoppingCarEntity = JSON.parseObject(
                                            response, ShoppingCarEntity.class);
                                    write.setVisibility(View.VISIBLE);
                                    fragment.setVisibility(View.GONE);
                                    relativeLayout.setVisibility(View.VISIBLE);
                                    setData();
                                } else {
                                    write.setVisibility(View.INVISIBLE);
                                    fragment.setVisibility(View.VISIBLE);
                                    // 购物车首次加载即为空时列表尚未创建
                                    if (list != null) {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    relativeLayout.setVisibility(View.GONE);
                                }
                            } else Toast(jsonObject.getString("info"));
                        } catch (Exception e) {
                            Toast("数据访问失败");
                        }
                    }
                });
    }

    public void setData() {
        // A new flat list each load: groups of 2 and 3 items give 5 rows in group order, and
        // adapter indices refer to this order.
        list = new ArrayList<ShoppingCarEntity.ListShoppingCarDetail>();
        for (int i = 0; i < shoppingCarEntity.getList().size(); i++) {
            for (int j = 0; j < shoppingCarEntity.getList().get(i).size(); j++)
                list.add(shoppingCarEntity.getList().get(i).get(j));
        }
        // A new adapter per load, so selection state from the previous load is not kept.
        adapter = new ShoppingCarAdapter(getActivity(), list,
                selectall, operate, totalprice);
        listshop.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log(hidden + "");
        if (!hidden) {
            initData();
            // Totals, select-all and the action button are reset at once, while the cart itself
            // reloads asynchronously.
            totalprice.setText("¥0.00");
            selectall.setChecked(false);
            operate.setEnabled(false);
        }
    }
}
