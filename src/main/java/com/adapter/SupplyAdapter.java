/*
 * Shows a list of supply entries using the product-collection row layout. Each row gets a title, a
 * short title, a price prefixed with "￥" and an image loaded through the shared ImageLoader with
 * the inherited display options. The data list is public, and each call reads it afresh, so
 * callers can swap or edit entries and then refresh the adapter.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.BaseAdapter;
import com.entity.AsupplyEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.unionapp.fsfl.R;

public class SupplyAdapter extends BaseAdapter {
    private Context context;//上下文对象
    /**
     * Public so the owning screen can add to or replace the entries. getCount and getView read it
     * on every call.
     */
    public List<AsupplyEntity.ListEntity> mDatas;//数据源

    /*在构造方法中进行初始化*/
    public SupplyAdapter(Context context,List<AsupplyEntity.ListEntity> mDatas) {
        this.context = context ;
        this.mDatas = mDatas ;
    }

    /*获取所有数据条数*/
    @Override
    public int getCount() {
        return mDatas.size();
    }

    /*获取指定位置的Item数据*/
    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    /*获取指定位置的Item数据的Id*/
    @Override
    public long getItemId(int position) {
        // The id is the position and does not come from the entry itself.
        return position;
    }


    /*为每个Item创建View视图并设置数据*/

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder ;


        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflated with no parent, and only when there is no view to reuse. Reused rows come
            // with their holder in the tag.
            convertView  = View.inflate(context, R.layout.listview_product_collcet_item, null);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.product_collect_tv1);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.product_collect_tv2);
            viewHolder.textView3 = (TextView) convertView.findViewById(R.id.product_collect_tv3);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.product_collect_image);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Takes the entry at this position from mDatas as it is now, so edits made through the
        // public field show on the next bind.
        AsupplyEntity.ListEntity productCollect = mDatas.get(position);


        viewHolder.textView1.setText(productCollect.getTitle());
        viewHolder.textView2.setText(productCollect.getShort_title());
        // A price of "15" shows as "￥15".
        viewHolder.textView3.setText("￥" + productCollect.getPrice());


        ImageLoader.getInstance().displayImage(productCollect.getImage(),viewHolder.imageView,options);
        // Set on every bind, so the image fills its box and the overflow is cropped, whatever the
        // layout says.
        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);



        return convertView;
    }



    /*ViewHolder，ListView的优化*/
    class ViewHolder{
        TextView textView1;
        TextView textView2;
        TextView textView3;
        ImageView imageView;
    }
}
