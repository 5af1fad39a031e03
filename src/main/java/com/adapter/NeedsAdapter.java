/*
 * Lists collected demand entries with a title, a short title, a buyer name, a cropped image and a
 * logo, plus a checkbox that shows only after Update(true). Selection is static state shared by
 * all instances: a position-to-flag map and the list mIds of selected aid values, and the
 * constructor resets both. Toggling a box writes to both, and getView restores the box from the
 * map on each bind, so choices survive scrolling and recycled views. Other code reads mIds to act
 * on the selection.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.BaseAdapter;
import com.entity.AllCollectEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.unionapp.fsfl.R;

public class NeedsAdapter extends BaseAdapter {
    private Context context;
    /**
     * This field is static, so the last constructed adapter decides what every reader sees.
     */
    public static List<AllCollectEntity.ListEntity> mDatas;
    private static HashMap<Integer, Boolean> isSelected;
    public static List<String> mIds = new ArrayList<>();

    public NeedsAdapter(Context context, List<AllCollectEntity.ListEntity> mDatas) {
        this.context = context;
        this.mDatas = mDatas;

        // A new adapter starts with nothing selected: the flags are replaced and mIds is emptied.
        isSelected = new HashMap<Integer, Boolean>();
        mIds.clear();

        initData();
    }

    /**
     * Puts a false flag for each row present now. Rows added later would have no flag for getView
     * to unbox, so the list must not grow after construction.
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

    private Boolean fg = false;

    /**
     * Only getView reads fg, so the change shows on rows bound after this call.
     */
    public void Update(Boolean fg) {
        this.fg = fg;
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listview_need_item, null);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.need_tv1);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.need_tv2);
            viewHolder.textViewname = (TextView) convertView.findViewById(R.id.need_tvname);
            viewHolder.imageViewt = (ImageView) convertView.findViewById(R.id.need_image_t);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.need_image);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.need_s_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AllCollectEntity.ListEntity productCollect = mDatas.get(position);
        viewHolder.textView1.setText(productCollect.getTitle());
        viewHolder.textView2.setText(productCollect.getShort_title());
        viewHolder.textViewname.setText(productCollect.getBuy_name());
        ImageLoader.getInstance().displayImage(productCollect.getImage(), viewHolder.imageView, options);
        ImageLoader.getInstance().displayImage(productCollect.getLogo(), viewHolder.imageViewt, options);
        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Hiding with GONE removes the box's space from the row as well as hiding it.
        if (fg) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }


        // The listener is set before setChecked below, so state changes fired while rebinding a
        // recycled view update this position and its aid, not the previous row's.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getIsSelected().put(position, true);
                    // setChecked on a rebound row calls this again, so an id is added only once.
                    if (!mIds.contains(productCollect.getAid())) {
                        mIds.add(productCollect.getAid());
                    }

                } else {
                    getIsSelected().put(position, false);
                    mIds.remove(productCollect.getAid());
                }
            }
        });

        // Restores the box from the map. With the listener already in place, this writes the same
        // flag back and leaves mIds as it was.
        viewHolder.checkBox.setChecked(getIsSelected().get(position));

        return convertView;
    }

    class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textViewname;
        CheckBox checkBox;

        ImageView imageView;
        ImageView imageViewt;

    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

}
