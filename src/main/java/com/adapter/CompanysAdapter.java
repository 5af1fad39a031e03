/*
 * Binds a list of company entries to list rows, inflating one row layout per entry and reusing row
 * views through a holder kept in the view's tag. getView loads the entry's image through the
 * shared ImageLoader and fills three text views, putting a fixed label in front of the business
 * text.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.BaseAdapter;
import com.entity.CompanysEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.unionapp.fsfl.R;

public class CompanysAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, so changes to it show once the list view rebinds its
     * rows.
     */
    private List<CompanysEntity.ListEntity> list;

    public CompanysAdapter(Context context, List<CompanysEntity.ListEntity> list) {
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
        // Ids are row positions, so an entry's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A new view is inflated and its children are looked up only once; a recycled view gets
        // its holder back from the tag.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_itemzxs, null);
            holderView.imgview = (ImageView) convertView.findViewById(R.id.ly_img1);
            holderView.tv1 = (TextView) convertView.findViewById(R.id.ts_tv);
            holderView.tv2 = (TextView) convertView.findViewById(R.id.ts_tv2);
            holderView.ts_tv3 = (TextView) convertView.findViewById(R.id.ts_tv3);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        CompanysEntity.ListEntity entity = list.get(position);
        ImageLoader.getInstance().displayImage(entity.getImage(), holderView.imgview);
        holderView.tv1.setText(entity.getName());
        holderView.tv2.setText("主营"+entity.getBusiness());
        holderView.ts_tv3.setText(entity.getView());
        // The view is made visible on every bind, so the row shows it whatever the layout's
        // default visibility is.
        holderView.ts_tv3.setVisibility(View.VISIBLE);
        return convertView;
    }

    public static class HolderView {
        ImageView imgview;
        TextView tv1, tv2, ts_tv3;
    }

}
