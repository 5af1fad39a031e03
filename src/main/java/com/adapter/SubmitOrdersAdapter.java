/*
 * Binds the lines of an order being submitted. Each row shows the product image, its title, a
 * price prefixed with "¥" and the quantity bought prefixed with "×". It only displays data and
 * sets no listeners, so the list it is given is read but never changed.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.BaseAdapter;
import com.entity.SubmitOrderEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.unionapp.fsfl.R;

public class SubmitOrdersAdapter extends BaseAdapter
{


	private Context context;
	private List<SubmitOrderEntity.ProduceList> list;


	public SubmitOrdersAdapter(Context context, List<SubmitOrderEntity.ProduceList> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		// The holder saved in the view's tag lets a reused row skip the findViewById lookups.
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_submitorders, null);

			holderView.imgview = (ImageView) convertView.findViewById(R.id.order_image);
			holderView.tv2_1 = (TextView) convertView.findViewById(R.id.order_tv2_1);
			holderView.tv2_2 = (TextView) convertView.findViewById(R.id.order_tv2_2);
			holderView.tv3 = (TextView) convertView.findViewById(R.id.order_tv3);

			convertView.setTag(holderView);
		}else {
			holderView = (HolderView) convertView.getTag();
		}
		// The item is stored in a field, so it always points to the row bound most recently.
		entity = list.get(position);

		ImageLoader.getInstance().displayImage(entity.getImg(), holderView.imgview, options);
		holderView.tv2_1.setText(entity.getTitle());
		holderView.tv2_2.setText("¥"+entity.getPrice());
		// Shows the quantity as, for example, "×3".
		holderView.tv3.setText("×"+entity.getBuy_nums());

		return convertView;
	}

	/**
	 * Written on every getView call and read only inside it.
	 */
	private SubmitOrderEntity.ProduceList entity;

	public static class HolderView {
		ImageView imgview;
		TextView tv2_1;
		TextView tv2_2;
		TextView tv3;
	}

}
