/*
 * Quantity picker made of a minus button, a centre Button showing the count and a plus button,
 * keeping the count between 1 and 999. Each tap updates choose_num and the shown text together,
 * then reports the new value as a string to the listener. Handler messages and setNum change the
 * count without notifying the listener.
 */
package com.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.unionapp.fsfl.R;

public class NumChangeButton extends LinearLayout {

	public interface OnNumChangeListener {
		void OnNumChange(String number);
	}
	private OnNumChangeListener numChangeListener = null;
	/**
	 * Current count; starts at 1 and is copied into et_num's text on each change.
	 */
	private int choose_num = 1;
	private Button et_num;

	public NumChangeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated without a parent, then added as this layout's only child at the end of the
		// constructor.
		View v = inflate(context, R.layout.style_numbutton, null);
		Button btn_l = (Button) v.findViewById(R.id.btn_l);
		Button btn_r = (Button) v.findViewById(R.id.btn_r);
		et_num = (Button) v.findViewById(R.id.et_num);
		et_num.setText(choose_num + "");

		btn_l.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At 1 the tap does nothing and the listener is not called; without one only the
				// count changes.
				if (choose_num > 1) {
					choose_num--;
					et_num.setText(choose_num + "");
					if (numChangeListener != null) {
						numChangeListener.OnNumChange(et_num.getText().toString());
					}
				}
			}
		});
		btn_r.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upper bound: at 999 the tap is ignored and no listener call happens.
				if (choose_num < 999) {
					choose_num++;
					et_num.setText(choose_num + "");
					if (numChangeListener != null) {
						numChangeListener.OnNumChange(et_num.getText().toString());
					}
				}
			}
		});
		this.addView(v);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public int getNum() {
		return choose_num;
	}

	public void setOnNumChangeListener(OnNumChangeListener numChangeListener) {
		this.numChangeListener = numChangeListener;
	}

	private boolean isAdd = true;

	private int index = 500;
	/**
	 * Bound to the Looper of the thread that builds the view; what 0 adds one and what 1 subtracts
	 * one, within the same 1 to 999 bounds, and any other code changes nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 这里即执行添加操作
				if (choose_num < 999) {
					choose_num++;
					et_num.setText(choose_num + "");
				}
			} else if (msg.what == 1) {
				if (choose_num > 1) {
					choose_num--;
					et_num.setText(choose_num + "");
				}
			}
			super.handleMessage(msg);
		}
	};

	public void setNum(String num) {

		// The text is set before parsing, so a non-numeric string such as "abc" is shown but
		// parseInt throws NumberFormatException and choose_num keeps its old value; numbers
		// outside 1 to 999 are stored as given.
		et_num.setText(num);
		choose_num=Integer.parseInt(num);
	}

}
