package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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

/**
 * Information favourites with a check box on each row in edit mode. The data, the selection flags
 * (by position) and the selected aids are static, shared by every instance and by ProductAdapter.
 */
public class InformationAdapter extends BaseAdapter {

    protected Context context;
    public static List<AllCollectEntity.ListEntity> mDatas;
    private static HashMap<Integer, Boolean> isSelected;
    public static List<String> mIds = new ArrayList<>();
    private Boolean fg = false;

    public InformationAdapter(Context context, List<AllCollectEntity.ListEntity> mDatas) {
        this.context = context;
        InformationAdapter.mDatas = mDatas;
        // A new adapter starts with nothing selected.
        isSelected = new HashMap<Integer, Boolean>();
        mIds.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Turns edit mode on or off: the check boxes are shown only in edit mode.
     */
    public void Update(Boolean fg) {
        this.fg = fg;
        notifyDataSetChanged();
    }

    /**
     * The row layout; it holds the views collect_item_checkbox, collect_item_image,
     * collect_item_title and collect_item_subtitle.
     */
    protected int getRowLayout() {
        return R.layout.listview_information_item;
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
            convertView = LayoutInflater.from(context).inflate(getRowLayout(), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.collect_item_checkbox);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.collect_item_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.collect_item_title);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.collect_item_subtitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AllCollectEntity.ListEntity item = mDatas.get(position);
        viewHolder.title.setText(item.getTitle());
        viewHolder.subtitle.setText(item.getShort_title());
        ImageLoader.getInstance().displayImage(item.getImage(), viewHolder.imageView, options);
        viewHolder.checkBox.setVisibility(fg ? View.VISIBLE : View.GONE);

        // The listener is replaced before setChecked, so a recycled check box writes only into
        // the row it shows now.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSelected.put(position, isChecked);
                if (isChecked) {
                    if (!mIds.contains(item.getAid())) {
                        mIds.add(item.getAid());
                    }
                } else {
                    mIds.remove(item.getAid());
                }
            }
        });
        Boolean checked = isSelected.get(position);
        viewHolder.checkBox.setChecked(checked != null && checked);
        return convertView;
    }

    static class ViewHolder {
        CheckBox checkBox;
        ImageView imageView;
        TextView title;
        TextView subtitle;
    }
}
