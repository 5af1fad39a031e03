/*
 * Binds product entries to rows showing an image, a title, a price with a currency sign and a
 * short title, and gives each row a cart button. A click acts only when MyApplication.isLogin
 * returns true. It then posts an add-to-cart request for one unit of that product. On success it
 * shows a toast and asks the main activity's tab adapter to fetch the cart count again for its
 * badge.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication;
import com.activity.MainActivity;
import com.base.BaseAdapter;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.ProducesEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class ProducesAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference, so the caller's list is what each row reads.
     */
    private List<ProducesEntity.ListBean> list;

    public ProducesAdapter(Context context, List<ProducesEntity.ListBean> list) {
        this.context = context;
        this.list = list;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_itemproduce, null);
            holderView.imgview = (ImageView) convertView.findViewById(R.id.imgview);
            holderView.tv1 = (TextView) convertView.findViewById(R.id.tv_titlep);
            holderView.tv2 = (TextView) convertView.findViewById(R.id.tv_pricep);
            holderView.tv3 = (TextView) convertView.findViewById(R.id.tv_nump);
            holderView.imgbutton = (ImageView) convertView.findViewById(R.id.imgbutton);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // This is final so that the click listener created during this bind captures this row's
        // entity.
        final ProducesEntity.ListBean entity = list.get(position);
        ImageLoader.getInstance().displayImage(entity.getImage(), holderView.imgview, options);
        holderView.tv1.setText(entity.getTitle());
        holderView.tv2.setText("￥" + entity.getPrice());
        holderView.tv3.setText(entity.getShort_title());
        //加入购物车
        holderView.imgbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLogin(context)) {
                    return;
                }
                // The request sends the product id, a quantity of 1, type 1 and the caller's uuid
                // from Token.
                String url = "apps/cart/addcart/sign/aggregation/";
                Map<String, String> requestParams = new HashMap<>();
                requestParams.put("id", entity.getId());
                requestParams.put("nums", "1");
                requestParams.put("type", "1");
                requestParams.put("uuid", Token.get(context));
                OkHttpUtils.post().url(url).params(requestParams).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast("数据访问失败！");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(s);
                            // Status 1 means the item was added; any other status shows the
                            // server's info text instead.
                            if (jsonObject.getInt("status") == 1) {
                                Toast.makeText(context, "添加到购物车成功", Toast.LENGTH_SHORT).show();
                                // Refreshes the tab badge through the static main activity
                                // reference, which must be set when the reply arrives.
                                MainActivity.mainActivity.adapter.getShoppingNums();
                            } else {
                                Toast(jsonObject.getString("info"));
                            }
                        } catch (Exception e) {

                        }

                    }
                });
            }
        });
        return convertView;
    }


    public static class HolderView {
        ImageView imgview;
        TextView tv1, tv2, tv3;
        ImageView imgbutton;
    }

}
