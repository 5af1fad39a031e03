/*
 * Binds demand entries to rows that show a title, a short title, a buyer name, a cropped main
 * image and a logo image. Both images load through the shared ImageLoader using options from the
 * base class. The data list and a position-to-flag map are static, so every instance shares them
 * and each new adapter replaces them.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.BaseAdapter;
import com.entity.AneedEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.unionapp.fsfl.R;

public class NeedAdapter extends BaseAdapter {
    private Context context;
    /**
     * This field is static, so the most recently constructed adapter's list is what all instances
     * and outside readers see.
     */
    public static List<AneedEntity.ListEntity> mDatas;
    private static HashMap<Integer, Boolean> isSelected;
    public static List<String> mIds = new ArrayList<>();

    public NeedAdapter(Context context, List<AneedEntity.ListEntity> mDatas) {
        this.context = context;
        this.mDatas = mDatas;

        isSelected = new HashMap<Integer, Boolean>();

        initData();
    }

    /**
     * Puts one false flag for each row present at construction; the flags are exposed through
     * getIsSelected().
     */
    private void initData() {
        for (int i = 0; i < mDatas.size(); i++) {

            getIsSelected().put(i, false);
        }

    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Children are looked up once per inflated view and kept in the tag holder for later
        // reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listview_need_item, null);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.need_tv1);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.need_tv2);
            viewHolder.textViewname = (TextView) convertView.findViewById(R.id.need_tvname);
            viewHolder.imageViewt = (ImageView) convertView.findViewById(R.id.need_image_t);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.need_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The entry is read fresh on each bind, and every text and image is set from it, so a
        // recycled row shows only this position's data.
        final AneedEntity.ListEntity productCollect = mDatas.get(position);
        viewHolder.textView1.setText(productCollect.getTitle());
        viewHolder.textView2.setText(productCollect.getShort_title());
        viewHolder.textViewname.setText(productCollect.getBuy_name());
        ImageLoader.getInstance().displayImage(productCollect.getImg(), viewHolder.imageView, options);
        ImageLoader.getInstance().displayImage(productCollect.getLogo(), viewHolder.imageViewt, options);
        // Only the main image is center-cropped; the logo keeps the scale type it already has.
        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return convertView;
    }

    class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textViewname;
        TextView tvr;
        CheckBox checkBox;
        ImageView imageView;
        ImageView imageViewt;

    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

}
