/*
 * Lists the user's recharge records with ID, state, amount and time. A record in state "0" is
 * shown as awaiting payment, and its pay button opens the payment screen with the record ID as
 * "ordid". Any other state is shown as done and the pay button is hidden. The delete button posts
 * the record ID to the server, and only a reply with status 1 removes the record from the shared
 * list and redraws the rows.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.activity.PayFor;
import com.base.BaseAdapter;
import com.common.Token;
import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.StringCallback;
import com.entity.TopUpEntity;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.unionapp.fsfl.R;

public class TopUpAdapter extends BaseAdapter
{
	private Context context;
	private List<TopUpEntity.ListEntity> list;

	public TopUpAdapter(Context context, List<TopUpEntity.ListEntity> list)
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The holder comes from the view's tag when a row is reused, so the lookups run once for
		// each inflated view.
		ViewHolder holderView = null;
		if (convertView == null) {
			holderView = new ViewHolder();

			convertView = View.inflate(context,R.layout.listview_topup_item,null);
			holderView.tv1 = (TextView) convertView.findViewById(R.id.topup_mark);
			holderView.tv2 = (TextView) convertView.findViewById(R.id.topup_non_payment);
			holderView.tv3 = (TextView) convertView.findViewById(R.id.topup_money);
			holderView.tv4 = (TextView) convertView.findViewById(R.id.topup_date);
			holderView.btn1 = (Button) convertView.findViewById(R.id.topup_btn_de);
			holderView.btn2 = (Button) convertView.findViewById(R.id.topup_btn_payment);

			convertView.setTag(holderView);

		}else {

			holderView = (ViewHolder) convertView.getTag();
		}

		// Final so the button listeners act on this record even if the row is later reused for
		// another one.
		final TopUpEntity.ListEntity listEntity = list.get(position);
		holderView.tv1.setText(listEntity.getId());
		// This raw state is replaced by one of the two labels just below.
		holderView.tv2.setText(listEntity.getState());
		// Only the exact string "0" counts as unpaid. Every other value, empty text included,
		// shows as done.
		if (listEntity.getState().equals("0")){
			holderView.tv2.setText("待支付");

			//未完成时需要显示继续支付按钮
			holderView.btn2.setVisibility(View.VISIBLE);

			//跳转到支付界面
			holderView.btn2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context,PayFor.class);
					intent.putExtra("ordid",listEntity.getId());
					context.startActivity(intent);
				}
			});
		}else {
			holderView.tv2.setText("已完成");

			//已完成时需要隐藏
			holderView.btn2.setVisibility(View.GONE);

		}
		holderView.tv3.setText(listEntity.getPay_money());
		holderView.tv4.setText(listEntity.getAdd_time());

		// This listener is set for every state. It can only be pressed when the button is visible,
		// that is, for pending records.
		holderView.btn2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context,PayFor.class);
				intent.putExtra("ordid",listEntity.getId());
				context.startActivity(intent);
			}
		});

		holderView.btn1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The session token goes in the query string, and the record ID is sent as the
				// form field "recharge_id".
				String url = "apps/member/delRecharge/sign/aggregation/?uuid=" + Token.get(context);
				OkHttpUtils.post().url(url).addParams("recharge_id", listEntity.getId()).build().execute(new StringCallback()
				{
					@Override
					public void onError(Call call, Exception e, int id)
					{
						Toast("访问失败！");
					}

					@Override
					public void onResponse(String s, int i)
					{
						try {
							JSONObject job = new JSONObject(s);
							// optInt gives 0 when "status" is missing, so the list is left
							// unchanged unless the server returns status 1.
							if (job.optInt("status")==1){//删除成功

								// Removes this row's record itself, wherever it now is.
								list.remove(listEntity);
								// Redraws the list, so the rows after the removed one move up.
								notifyDataSetChanged();
							}

						} catch (JSONException e) {
						}

					}
				});

			}
		});

		return convertView;
	}

	public class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		Button btn1 ;
		Button btn2;
	}
}
