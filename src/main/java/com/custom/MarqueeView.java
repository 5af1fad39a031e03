/*
 * Vertical ticker built on ViewFlipper: each article in a list becomes a clickable TextView, and
 * the views slide up and fade in turn at a set interval. init reads the XML attributes for
 * interval, animation time, text size and colour before it builds the in and out animations.
 * startWithList or start then rebuilds the children from the stored list. A click passes that
 * article's id and url to the registered listener.
 */
package com.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.entity.FoneTopEntity;

import java.util.ArrayList;
import java.util.List;

import org.unionapp.fsfl.R;

public class MarqueeView extends ViewFlipper {
	private boolean isSetAnimDuration = false;
	private Context mContext;
	/**
	 * Milliseconds between flips; 3000 unless mvInterval is set.
	 */
	private int interval = 3000;
	private int animDuration = 500;

	/**
	 * Held in sp, the unit TextView.setTextSize takes; only mvTextSize, converted from px, changes
	 * it.
	 */
	private int textSize = 14;
	private int textColor = Color.BLACK;
	private OnItemClickLitener mOnItemClickLitener;
	/**
	 * Receives the id and url captured when the clicked item's view was built.
	 */
	public static interface OnItemClickLitener {
		void OnItemClick(String articleId,String url);
	}
	public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener)
	{
		mOnItemClickLitener = onItemClickLitener;
	}

	/**
	 * Only stores the list; the views are not rebuilt until start() is called.
	 */
	public void setNotices(List<FoneTopEntity.ListBean.ArticleListBean> notices) {
		this.notices = notices;
	}

	private List<FoneTopEntity.ListBean.ArticleListBean> notices;
	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		mContext = context;
		// The field has no initializer, so it is null at this point; the empty list makes start()
		// return false until real data is given.
		if (notices == null) {
			notices = new ArrayList<FoneTopEntity.ListBean.ArticleListBean>();
		}
		// 获取自定义属性，并设置默认值
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);
		interval = a.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
		
		// Records whether mvAnimDuration was supplied, so the fixed 500 ms duration is overridden
		// only in that case.
		isSetAnimDuration = a.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
		animDuration = a.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
		
		if (a.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
			textSize = (int) a.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
			// Example: 42 px at a scaledDensity of 3.0 gives 42 / 3 + 0.5 = 14.5, stored as 14 sp.
			textSize = px2sp(mContext, textSize);
		}
		this.textColor = a.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);

		// A TypedArray must not be read after recycle, so every attribute read comes before this
		// call.
		a.recycle();
		
		setFlipInterval(interval);
		
		AnimationSet set;
		TranslateAnimation translateAnimation;
		AlphaAnimation alphaAnimation;

		set = new AnimationSet(true);
		// The incoming item starts one parent height below and moves up into place while fading
		// from 0 to 1; the true flag makes both child animations share one interpolator.
		translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		
		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

		set.setDuration(500);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		if (isSetAnimDuration) {
			set.setDuration(animDuration);
		}
		setInAnimation(set);
		

		set = new AnimationSet(true);
		// The outgoing item moves up one parent height while fading out, so items scroll upward.
		translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);

		alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

		set.setDuration(500);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		if (isSetAnimDuration) {
			set.setDuration(animDuration);
		}
		setOutAnimation(set);
	}


	/**
	 * 启动MarqueeView
	 * @param notices
	 */
	public void startWithList(List<FoneTopEntity.ListBean.ArticleListBean> notices) {
		setNotices(notices);
		start();
	}
	/**
	 * 启动MarqueeView
	 */
	public boolean start() {
		boolean isSetList = false;
		// A null or empty list leaves the current children untouched and returns false.
		if (notices != null && notices.size() != 0) {
			removeAllViews();
			for (int i = 0; i < notices.size(); i++) {
				// Children are added in list order from each item's title, article id and url.
				addView(createTextView(notices.get(i).getTitle(),notices.get(i).getArticle_id(),notices.get(i).getUrl()));
			}
			// A single item is shown without flipping.
			if (notices.size() > 1) {
				startFlipping();
			}
			isSetList = true;
		}
		return isSetList;
	}

	/**
	 * 为MarqueeView创建条目
	 * @param text
     * @return
     */
	private TextView createTextView(String text,final String articleId,final String url) {
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setText(text);
		tv.setTextColor(textColor);
		tv.setTextSize(textSize);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after start() still receives
				// clicks.
				if (mOnItemClickLitener != null) {
					mOnItemClickLitener.OnItemClick(articleId,url);
				}
			}
		});
		return tv;
	}


	/**
	 * 根据当前屏幕的字体缩放比例，将px值转换为sp值
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds to the nearest value, e.g. 40 px / 3.0 = 13.33,
		// plus 0.5 is 13.83, cast to 13.
		return (int) (pxValue / fontScale + 0.5f);
	}
	
}
