/*
 * Binds company entities to rows showing a logo, a name and a business line, reusing recycled rows
 * through a holder kept in each row's tag. The list is typed with a wildcard so subclasses can
 * pass lists of entity subtypes. Logos load through the shared ImageLoader with the options
 * inherited from BaseAdapter.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.BaseAdapter;
import com.entity.EnterproseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.unionapp.fsfl.R;

/**
 * Company rows (Aenterprise, and through its subclasses AenterpriseTest and Anearby): logo, name
 * and main business of each company.
 */
public class EnterprisesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list reference and only reads it. Changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private List<? extends EnterproseEntity.ListEntity> list;

    public EnterprisesAdapter(Context context, List<? extends EnterproseEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        HolderView holderView;
        // The holder is built once per inflated row. Recycled rows fetch it from the tag instead
        // of searching for their views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_company_row, parent, false);
            holderView = new HolderView();
            holderView.image = (ImageView) convertView.findViewById(R.id.company_row_image);
            holderView.name = (TextView) convertView.findViewById(R.id.company_row_name);
            holderView.business = (TextView) convertView.findViewById(R.id.company_row_business);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        EnterproseEntity.ListEntity entity = list.get(position);
        // Runs on every bind, so a recycled row's image view is pointed at the current company's
        // logo.
        ImageLoader.getInstance().displayImage(entity.getImage(), holderView.image, options);
        holderView.name.setText(entity.getName());
        // A null business leaves the line empty. Otherwise the prefix is added, for example "主营" +
        // "Steel" gives "主营Steel".
        holderView.business.setText(entity.getBusiness() == null ? "" : "主营" + entity.getBusiness());
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class HolderView {
        ImageView image;
        TextView name, business;
    }
}
