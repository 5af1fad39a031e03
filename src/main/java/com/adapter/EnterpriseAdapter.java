/*
 * Shows collected enterprise entries as rows with a title, a short title, a cropped image and a
 * checkbox that appears only in edit mode. Selection lives in static state shared by every
 * instance: a position-to-flag map and a list of the selected entries' aid values, and both are
 * reset when an adapter is built. The checkbox listener keeps the map and the id list in step, and
 * getView restores each row's check state from the map, so selection survives view recycling.
 * Other code reads mIds and getIsSelected() to act on the chosen entries.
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

public class EnterpriseAdapter extends BaseAdapter {
    private Context context;
    /**
     * This field is static, so the last adapter constructed decides what every reader of mDatas
     * sees.
     */
    public static List<AllCollectEntity.ListEntity> mDatas;
    private static HashMap<Integer, Boolean> isSelected;
    public static List<String> mIds = new ArrayList<>();

    public EnterpriseAdapter(Context context, List<AllCollectEntity.ListEntity> mDatas) {
        this.context = context;
        this.mDatas = mDatas;

        // A new adapter starts with nothing selected: the flags are replaced and mIds is emptied.
        isSelected = new HashMap<Integer, Boolean>();
        mIds.clear();

        initData();
    }

    /**
     * Puts one false flag for each row present at construction. The list must not grow afterwards,
     * because getView unboxes the flag for each position.
     */
    private void initData() {
        for (int i = 0; i < mDatas.size(); i++) {

            getIsSelected().put(i, false);
        }

    }

    private Boolean fg = false;

    /**
     * Only getView reads fg, so the change takes effect on rows bound after this call.
     */
    public void Update(Boolean fg) {
        this.fg = fg;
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.listview_enterprise_collcet_item, null);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.enterprise_collect_tv1);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.enterprise_collect_tv2);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.enterprise_collect_image_checkbox);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.enterprise_collect_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AllCollectEntity.ListEntity productCollect = mDatas.get(position);
        viewHolder.textView1.setText(productCollect.getTitle());
        viewHolder.textView2.setText(productCollect.getShort_title());
        ImageLoader.getInstance().displayImage(productCollect.getImage(), viewHolder.imageView, options);
        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (fg) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }


        // The listener is replaced before setChecked below. When a recycled row's box changes
        // state, the change is then recorded against this position and entity, not against the row
        // the view showed before.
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

        viewHolder.checkBox.setChecked(getIsSelected().get(position));

        return convertView;
    }

    class ViewHolder {
        TextView textView1;
        TextView textView2;
        CheckBox checkBox;
        ImageView imageView;

    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

}
