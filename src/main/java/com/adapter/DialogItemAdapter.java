/*
 * Binds category entities to single-text rows, one row per entity showing its name. A null list
 * shows as an empty list.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.BaseAdapter;
import com.entity.DialogItemEntity;

import java.util.List;

import org.unionapp.fsfl.R;

/**
 * Rows of the category dialogs: the name of each category.
 */
public class DialogItemAdapter extends BaseAdapter {

    private Context context;
    private List<DialogItemEntity.ListEntity> list;

    public DialogItemAdapter(Context context, List<DialogItemEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. The list view asks getItem and getView only for
        // positions below this count.
        return list == null ? 0 : list.size();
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
        // A recycled row is reused as is. Only its text changes, so a plain lookup by id is enough
        // here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_dialog_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.dialog_item_name);
        name.setText(list.get(position).getName());
        return convertView;
    }
}
