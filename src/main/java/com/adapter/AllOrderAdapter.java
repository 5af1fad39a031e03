/*
 * Shows a user's orders as rows, each with its order number, total price, status text and a nested
 * list of its goods, and turns the status into one or two action buttons. Some clicks only open
 * another screen: payment, review, logistics page or product detail. Other clicks store the row
 * position, an action code and the order id in the shared fields pid, tag and ordid, then call
 * initData. initData maps the code to an endpoint and posts the order id with the user token. On a
 * success status it changes that order's state, or removes the order, and refreshes, so the next
 * bind draws the buttons for the new state.
 */
package com.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.Appriase;
import com.activity.PayFor;
import com.activity.ProductDetail;
import com.activity.WebActivity;
import com.base.BaseAdapter;
import com.base.BaseFragment;
import com.common.Token;
import com.custom.CustomDialog;
import com.custom.IlistView;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.AllOrdersEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class AllOrderAdapter extends BaseAdapter {
    /**
     * The fragment supplies the activity used for inflating, starting screens and reading the
     * token, and the resources for button colors and backgrounds.
     */
    private BaseFragment fragment;
    /**
     * Kept by reference: the constructor reverses it in place and initData's responses edit it, so
     * the caller's list changes too.
     */
    private List<AllOrdersEntity.ListEntity> list;
    /**
     * ordid, pid and tag carry a click's order id, row position and action code into initData;
     * every click that calls initData sets all three first, because initData reads them at once.
     */
    private String ordid;
    private int pid;
    /**
     * Action codes: 1 finishes a refund, 2 cancels a refund, 3 deletes the order from the
     * cancel-order dialog, 4 confirms receipt and 5 applies for a refund; 7 is set by the pay
     * button, which opens a screen and does not call initData.
     */
    private int tag;

    public AllOrderAdapter(BaseFragment fragment, List<AllOrdersEntity.ListEntity> list) {
        this.fragment = fragment;
        this.list = list;
        // Reverses the given list in place, so with [A, B, C] both this adapter and the caller now
        // see [C, B, A], and the rows display in the opposite order to the list as received.
        Collections.reverse(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View.setBackground first appeared in API 16, the level this annotation declares for the
     * method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // On first use the row is inflated and its views are cached in a ViewHolder; a recycled
        // row returns that holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.listview_allorderitem, null);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_nnums);
            viewHolder.tv_states = (TextView) convertView.findViewById(R.id.tv_dstate);
            viewHolder.tv_allmoney = (TextView) convertView.findViewById(R.id.tv_hejs);
            viewHolder.listviews = (IlistView) convertView.findViewById(R.id.ilistvew);
            viewHolder.btn_see = (Button) convertView.findViewById(R.id.btn_dddd);
            viewHolder.btn_del = (Button) convertView.findViewById(R.id.btn_sed);
            viewHolder.ly_dingdan = (LinearLayout) convertView.findViewById(R.id.ly_bainh);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both buttons are hidden first because a recycled row keeps the visibility, text and
        // listeners of the order it last showed; each matching branch then shows only the buttons
        // it needs.
        viewHolder.btn_see.setVisibility(View.GONE);
        viewHolder.btn_del.setVisibility(View.GONE);
        // States are matched by exact string in separate ifs, and getOrder_state must not be null.
        // A state that matches none of them (已退款) leaves both buttons hidden and shows the state.
        final AllOrdersEntity.ListEntity entity = list.get(position);
        final List<AllOrdersEntity.ListEntity.OrderInfoEntity> itemlist = entity.getOrder_info();
        viewHolder.tv_number.setText(entity.getOrder_id());
        // The price is prefixed with a yuan sign, so a price of 12.5 shows as ￥12.5.
        viewHolder.tv_allmoney.setText("￥" + entity.getOrder_price());
        viewHolder.tv_states.setText(entity.getOrder_state());


        //待发货
        if (entity.getOrder_state().equals("待发货")) {
            viewHolder.tv_states.setText("待发货");
            viewHolder.btn_del.setText("申请退款");
            viewHolder.btn_del.setTextColor(fragment.getResources().getColor(R.color.app_text_dark));
            viewHolder.btn_del.setBackground(fragment.getResources().getDrawable(R.drawable.btn_wt));
            viewHolder.btn_del.setVisibility(View.VISIBLE);
            viewHolder.btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures this bind's position and entity, so the values it
                    // stores are those of the row as it was drawn.
                    pid = position;
                    tag = 5;
                    ordid = entity.getOrder_id();
                    initData();
                }
            });
        }
        //待评价
        if (entity.getOrder_state().equals("待评价")) {
            viewHolder.tv_states.setText("待评价");
            viewHolder.btn_del.setText("去评价");
            viewHolder.btn_del.setTextColor(fragment.getResources().getColor(R.color.app_red));
            viewHolder.btn_del.setBackground(fragment.getResources().getDrawable(R.drawable.btn_add));
            viewHolder.btn_del.setVisibility(View.VISIBLE);
            viewHolder.btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pid = position;
                    ordid = entity.getOrder_id();
                    Intent intent = new Intent(fragment.getActivity(), Appriase.class);
                    fragment.startActivity(intent);
                }
            });
        }
        //待收货
        if (entity.getOrder_state().equals("待收货")) {
            viewHolder.tv_states.setText("待收货");
            viewHolder.btn_del.setText("确认收货");
            viewHolder.btn_see.setText("查看物流");
            viewHolder.btn_del.setBackground(fragment.getResources().getDrawable(R.drawable.btn_add));
            viewHolder.btn_del.setTextColor(fragment.getResources().getColor(R.color.app_red));
            viewHolder.btn_see.setVisibility(View.VISIBLE);
            viewHolder.btn_del.setVisibility(View.VISIBLE);
            //确认收货
            viewHolder.btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pid = position;
                    tag = 4;
                    ordid = entity.getOrder_id();
                    initData();
                }
            });
            //物流详情
            viewHolder.btn_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This request does not go through initData: the token is sent in the URL
                    // query instead of as a form field, the order id is sent as "orderid", and
                    // pid, tag and ordid are left untouched.
                    String url = "apps/order/logistics/sign/aggregation/?uuid=" + Token.get(fragment.getActivity());
                    OkHttpUtils
                            .post()
                            .url(url)
                            .addParams("orderid", entity.getOrder_id().toString())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                }
                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        // Only status 1 opens the page, and it uses the response's
                                        // "info" as the address; any other status, a network error
                                        // or unparsable JSON does nothing visible.
                                        if (obj.getInt("status") == 1) {
                                            String url = obj.optString("info");
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", url);
                                            bundle.putString("uuid", Token.get(fragment.getActivity()));
                                            bundle.putString("title", "物流详情");
                                            bundle.putString("type", "0");
                                            Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
                                            // The order id is passed as its own "id" extra next to
                                            // the bundle extras, which set the title and type "0"
                                            // for the web screen.
                                            intent.putExtra("id", entity.getOrder_id().toString());
                                            intent.putExtras(bundle);
                                            fragment.startActivity(intent);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                }
            });
        }
        //待付款
        if (entity.getOrder_state().equals("待付款")) {
            viewHolder.tv_states.setText("待付款");
            viewHolder.btn_del.setText("立即付款");
            viewHolder.btn_see.setText("取消订单");
            viewHolder.btn_see.setVisibility(View.VISIBLE);
            viewHolder.btn_del.setVisibility(View.VISIBLE);
            //支付
            viewHolder.btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pid = position;
                    tag = 7;
                    ordid = entity.getOrder_id();
                    // Payment happens on a separate screen: the bundle carries typesid "2" and
                    // this order's id, no request is made here, and tag becomes 7 without initData
                    // being called.
                    Intent intent = new Intent(fragment.getActivity(), PayFor.class);
                    Bundle build = new Bundle();
                    build.putString("typesid", "2");
                    build.putString("orderid", ordid);
                    intent.putExtras(build);
                    fragment.startActivity(intent);
                }
            });
            //取消订单
            viewHolder.btn_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog's negative button, labelled "确定", runs action 3, which calls the
                    // delOrder endpoint and removes the order on success; the positive button,
                    // labelled "取消", only closes the dialog.
                    CustomDialog.Builder builder = new CustomDialog.Builder(fragment.getActivity());
                    builder.setTitle("")
                            .setMessage("确定取消该订单吗？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    pid = position;
                                    tag = 3;
                                    ordid = entity.getOrder_id();
                                    initData();
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    CustomDialog noticeDialog = builder.create();
                    noticeDialog.show();
                }
            });
        }
        //退款中
        if (entity.getOrder_state().equals("退款中")) {
            viewHolder.tv_states.setText("退款中");
            viewHolder.btn_see.setVisibility(View.GONE);
            viewHolder.btn_see.setText("取消退款");
            viewHolder.btn_del.setText("完成退款");
            viewHolder.btn_del.setVisibility(View.VISIBLE);
            viewHolder.btn_see.setVisibility(View.VISIBLE);
            //完成退款
            viewHolder.btn_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pid = position;
                    tag = 1;
                    ordid = entity.getOrder_id();
                    initData();
                }
            });
            //取消退款
            viewHolder.btn_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pid = position;
                    tag = 2;
                    ordid = entity.getOrder_id();
                    initData();
                }
            });
        }
        // A new ItemAdapter is built on every bind, so the nested list always shows the current
        // order's goods; itemlist must not be null, because the nested adapter reads its size.
        ItemAdapter adapter = new ItemAdapter(fragment.getActivity(), itemlist);
        viewHolder.listviews.setAdapter(adapter);
        return convertView;

    }
    //-------------------------------网络请求----------------------------------------
    private void initData() {
        fragment.getResources();
        // url stays null for any tag outside 1 to 5, which is why every caller sets one of those
        // codes before calling.
        String url = null;
        switch (tag) {
            case 1:
                //完成退款
                url = "apps/order/surerefund/sign/aggregation/";
                break;
            case 2:
                //取消退款（恢复订单）
                url = "apps/order/cancelrefund/sign/aggregation/";
                break;
            case 3:
                //删除订单
                url = "apps/order/delOrder/sign/aggregation/";
                break;
            case 4:
                //确认收货
                url = "apps/order/delivery/sign/aggregation/";
                break;
            case 5:
                //申请退款
                url = "apps/order/refund/sign/aggregation/";
                break;
        }
        Log(url + "--" + ordid);
        // Both parameters are read when the request is built, so they are the values from the
        // click that triggered it; so are the action and the row that its answer is handled for.
        final int action = tag;
        final AllOrdersEntity.ListEntity row = list.get(pid);
        // Here the token is a form field, unlike in the logistics request, and is sent next to the
        // order id.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("uuid",Token.get(fragment.getActivity()))
                .addParams("orderid", ordid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // action and row are those of this request, whatever was clicked since.
                        switch (action) {
                            case 1:
                                //完成退款
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    int flag = obj.getInt("status");
                                    if (flag == 1) {
                                        Toast.makeText(fragment.getActivity(), "已完成退款", Toast.LENGTH_SHORT).show();
                                        row.setOrder_state("已退款");
                                        notifyDataSetChanged();
                                    } else {
                                        // Only this case shows the server's "info" text when it
                                        // fails; if "info" is absent, getString throws and the
                                        // catch only prints it.
                                        String mess = obj.getString("info");
                                        Toast.makeText(fragment.getActivity(), mess, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                //取消退款
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    int flag = obj.getInt("status");
                                    if (flag == 1) {
                                        Toast.makeText(fragment.getActivity(), "取消退款成功", Toast.LENGTH_SHORT).show();
                                        // Back in "待发货", the row shows its refund-application
                                        // button again.
                                        row.setOrder_state("待发货");
                                        notifyDataSetChanged();
                                    } else {
                                        // Unlike case 1, this failure shows a fixed message and
                                        // does not read the server's "info".
                                        Toast.makeText(fragment.getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 3:
                                //删除订单
                                try {
                                    Log(response);
                                    JSONObject obj = new JSONObject(response);
                                    int flag = obj.getInt("status");
                                    if (flag == 1) {
                                        Toast.makeText(fragment.getActivity(), "数据已删除", Toast.LENGTH_SHORT).show();
                                        // Removes this request's order itself, wherever it now is.
                                        list.remove(row);
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(fragment.getActivity(), "数据删除失败", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 4:
                                //确认收货
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    int flag = obj.getInt("status");
                                    if (flag == 1) {
                                        Toast.makeText(fragment.getActivity(), "确认收货", Toast.LENGTH_SHORT).show();
                                        // For example, a "待收货" order confirmed here becomes "待评价",
                                        // so the refresh replaces its two buttons with the single
                                        // review button.
                                        row.setOrder_state("待评价");
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(fragment.getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 5:
                                //申请退款
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    int flag = obj.getInt("status");
                                    if (flag == 1) {
                                        Toast.makeText(fragment.getActivity(), "申请退款成功", Toast.LENGTH_SHORT).show();
                                        // In "退款中" the row next offers the finish-refund and
                                        // cancel-refund buttons.
                                        row.setOrder_state("退款中");
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(fragment.getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                });
    }

    //------------------二级ListViewItem---------------------
    private class ItemAdapter extends android.widget.BaseAdapter {
        /**
         * Nested adapter for one order's goods; as an inner class it reaches the enclosing
         * fragment and that adapter's image options.
         */
        private Context con;
        private List<AllOrdersEntity.ListEntity.OrderInfoEntity> lists = null;

        public ItemAdapter(Context context, List<AllOrdersEntity.ListEntity.OrderInfoEntity> lists) {
            con = context;
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewItemHolder viewHolders = null;
            // The goods rows are inflated and cached the same way as the order rows, but in a
            // ViewItemHolder.
            if (convertView == null) {
                viewHolders = new ViewItemHolder();
                convertView = LayoutInflater.from(con).inflate(R.layout.item_orderitem, null);
                viewHolders.img = (ImageView) convertView.findViewById(R.id.img_da);
                viewHolders.ly_items = (LinearLayout) convertView.findViewById(R.id.ly_ooo);
                viewHolders.tv_m = (TextView) convertView.findViewById(R.id.tv_mmma);
                viewHolders.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolders.tv_n = (TextView) convertView.findViewById(R.id.tv_nnnnua);
                convertView.setTag(viewHolders);
            } else {
                viewHolders = (ViewItemHolder) convertView.getTag();
            }
            final AllOrdersEntity.ListEntity.OrderInfoEntity ient = lists.get(position);
            // options resolves to the enclosing adapter's field, because
            // android.widget.BaseAdapter declares none.
            ImageLoader.getInstance().displayImage(ient.getGpic(), viewHolders.img, options);
            viewHolders.tv_m.setText("￥" + ient.getUnitprice());
            viewHolders.tv_n.setText("X" + ient.getNums());

            // Tapping a goods row opens its product page with the goods id as "id", started from
            // the fragment's activity rather than con.
            viewHolders.ly_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", ient.getGoodid());
                    Intent intent = new Intent(fragment.getActivity(), ProductDetail.class);
                    intent.putExtras(bundle);
                    fragment.getActivity().startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches one order row's views and is kept as the row's tag, so a recycled row skips the
     * lookups.
     */
    private class ViewHolder {
        public LinearLayout ly_dingdan;
        public TextView tv_number;
        public TextView tv_states;
        public TextView tv_allmoney;
        public IlistView listviews;
        public Button btn_see;
        public Button btn_del;

    }

    /**
     * Caches one goods row's views inside the nested list.
     */
    private class ViewItemHolder {
        public TextView tv_name;
        public TextView tv_m;
        public TextView tv_n;
        public ImageView img;
        public LinearLayout ly_items;
    }

}
