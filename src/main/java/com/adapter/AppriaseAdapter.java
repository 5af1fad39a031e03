/*
 * Lists order items as rows showing the order number, paid amount, quantity and goods image.
 * Tapping a row opens the product page with the item's URL, the user token, the goods id and type
 * "1". The row's button opens a web screen at the item's comment URL. Each row is inflated once
 * and its views are cached in a HolderView tag.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.ProductDetail;
import com.activity.WebUrl;
import com.base.BaseAdapter;
import com.common.Token;
import com.entity.AppriaseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.unionapp.fsfl.R;

public class AppriaseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and read by position, so the position must stay below the list's size.
     */
    private List<AppriaseEntity.ListBean.OrderInfoBean> list;
    public AppriaseAdapter(Context context, List<AppriaseEntity.ListBean.OrderInfoBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_appriaseitem, null);
            holderView.tv1 = (TextView) convertView.findViewById(R.id.tv_dnum);
            holderView.tv2 = (TextView) convertView.findViewById(R.id.tv_mmm);
            holderView.tv3 = (TextView) convertView.findViewById(R.id.tv_nnnnu);
            holderView.img_d = (ImageView) convertView.findViewById(R.id.img_d);
            holderView.ly_ccc = (LinearLayout) convertView.findViewById(R.id.ly_xxx);
            holderView.btn_sed = (Button) convertView.findViewById(R.id.btn_sed);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        final  AppriaseEntity.ListBean.OrderInfoBean oentity = list.get(position);
        holderView.tv1.setText(oentity.getOrderid());
        holderView.tv2.setText("￥" + oentity.getPaymoney());
        holderView.tv3.setText("X" + oentity.getNums());
        // options and Log are not declared here, so they come from the BaseAdapter superclass.
        ImageLoader.getInstance().displayImage(oentity.getGpic(), holderView.img_d, options);
        // Both listeners are replaced on every bind and capture this bind's entity, so a recycled
        // row always acts on the item it currently shows.
        holderView.ly_ccc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = oentity.getUrl();
                String itemid = oentity.getGoodid();
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                // The token is read when the row is tapped, not when it is bound.
                bundle.putString("uuid", Token.get(context));
                bundle.putString("id", itemid);
                bundle.putString("type", "1");
                Intent intent = new Intent(context, ProductDetail.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holderView.btn_sed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebUrl.class);
                String url = oentity.getComment();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("uuid", Token.get(context));
                Log(url+"---url");
                // The bundle is not merged into the intent but stored as one Bundle extra named
                // "url", so the web screen reads it with getBundleExtra("url"), while the product
                // screen receives plain string extras.
                intent.putExtra("url",bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public static class HolderView {
        TextView tv1, tv2, tv3;
        ImageView img_d;
        LinearLayout ly_ccc;
        Button btn_sed;

    }
}
