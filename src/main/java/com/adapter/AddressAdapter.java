/*
 * Binds a list of address entries to rows, showing each entry's name, phone and detailed address
 * in three text views. Each row is inflated once and its view lookups are cached in a HolderView
 * kept as the row's tag, so recycled rows skip findViewById.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.BaseAdapter;
import com.entity.AddressEntity;

import java.util.List;

import org.unionapp.fsfl.R;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference and not copied, so changes made to it show after the
     * owner refreshes the adapter.
     */
    private List<AddressEntity.ListEntity> list;
    private Boolean editMode = false;

    public AddressAdapter(Context context, List<AddressEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void Update(Boolean flag) {
        editMode = flag;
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
        // Ids are row positions, so a given id belongs to a different entry once the list order
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // A null convertView means there is no row to recycle, so a row is inflated and its views
        // are cached; otherwise the tag returns the cached holder.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_addritem, null);
            holderView.tv1 = (TextView) convertView.findViewById(R.id.tv_amenn);
            holderView.tv2 = (TextView) convertView.findViewById(R.id.tv_amp);
            holderView.tv3 = (TextView) convertView.findViewById(R.id.tv_addrsa);
            holderView.container = (LinearLayout) convertView.findViewById(R.id.kk);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // The position must be below getCount, which is the list's current size.
        final AddressEntity.ListEntity entity = list.get(position);
        holderView.tv1.setText(entity.getName());
        holderView.tv2.setText(entity.getPhone());
        holderView.tv3.setText(entity.getAddress_detail());
        return convertView;
    }

    public static class HolderView {
        TextView tv1, tv2, tv3;
        LinearLayout container;
    }
}
