/*
 * Drives a five-cell bottom tab bar in which each cell shows one of two icons from parallel
 * resource arrays. A cell shows its checked icon where its flag in isChecd is true, and the first
 * cell starts checked. The view bound at position 3 exposes its badge button through the public
 * button field. getShoppingNums fills that badge from a server request for the cart count, and
 * setShoppingNums caps the number and shows or hides the badge.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.base.BaseAdapter;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class MainTabAdapter extends BaseAdapter {
    /**
     * Both icon arrays are indexed by position and must each keep five entries, to match getCount
     * and the loops.
     */
    int[] img = {R.mipmap.news_3x, R.mipmap.company_3x, R.mipmap.product_3x, R.mipmap.cart_3x, R.mipmap.mine_3x};
    int[] checked_img = {R.mipmap.newsed_3x, R.mipmap.companyed_3x, R.mipmap.producted_3x, R.mipmap.carted_3x, R.mipmap.mineed_3x};
    private List<Map<String, Bitmap>> list;
    private Context context;
    private List<Boolean> isChecd = new ArrayList<>();
    /**
     * This stays null until getView has bound position 3, and getShoppingNums relies on it being
     * set by then.
     */
    public Button button;


    public MainTabAdapter(Context context) {
        super.BaseAdapter(context, list);
        this.context = context;
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                isChecd.add(i, true);
            } else {
                isChecd.add(i, false);
            }
        }

    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_tab_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The badge is looked up on every bind rather than kept from inflation, and only the row
        // at position 3 publishes it.
        viewHolder.shoppingnums = (Button) convertView.findViewById(R.id.shop_nums);
        if (position == 3) {
            button = viewHolder.shoppingnums;
        }
        // isChecd is read by position, so only its first five entries decide which icons show.
        if (isChecd.get(position) == true) {
            viewHolder.imageView.setImageResource(checked_img[position]);
        } else {
            viewHolder.imageView.setImageResource(img[position]);
        }


        return convertView;
    }

    private class ViewHolder {
        Button shoppingnums;
        ImageView imageView;
    }

    public void setChecdIndex(int index) {
        for (int i = 0; i < 5; i++) {
            if (i == index) {
                isChecd.add(i, true);
            } else {
                isChecd.add(i, false);
            }
        }

        // Rebinds all five cells so their icons follow the flags.
        notifyDataSetChanged();
    }

    /**
     * The uuid comes from Token for this context. When the reply's status is 1, its nums field
     * goes to the badge; errors and other statuses leave the badge as it was.
     */
    public void getShoppingNums() {
        String url = "apps/member/getCartNum/sign/aggregation/?uuid=" + Token.get(context);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                Log(s.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("status") == 1) {
                        setShoppingNums(jsonObject.getInt("nums"), button);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置购物车数量
     *
     * @param num
     */
    public void setShoppingNums(int num, Button badgeView) {
        // Counts above 99 show as "99", and counts below 1 hide the badge while keeping its space.
        // For example, 150 gives "99", 0 hides the badge and 7 gives "7".
        if (num > 99) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText("99");
        } else if (num < 1) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(num + "");
        }
    }
}
