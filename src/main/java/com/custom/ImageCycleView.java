package com.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.entity.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: a ViewPager with one image per {@link ADInfo} and a row of dots at the bottom. Images
 * are loaded by the listener's displayImage, taps go to its onImageClick. While started
 * ({@link #startImageCycle}) it moves to the next image every few seconds, until
 * {@link #pushImageCycle} stops it. Without a fixed height it takes a 1024:640 shape.
 */
public class ImageCycleView extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;

    /** Loads banner images and receives banner taps. */
    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ADInfo info, int position, View imageView);
    }

    private final ViewPager viewPager;
    private final LinearLayout dotsLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ADInfo> infos = new ArrayList<ADInfo>();
    private final List<View> dots = new ArrayList<View>();
    private ImageCycleViewListener listener;
    private boolean cycling = false;
    private boolean touching = false;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (!canCycle()) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= infos.size()) {
                viewPager.setCurrentItem(0, false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dotsLayout = new LinearLayout(context);
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotsLayout.setGravity(Gravity.CENTER);
        int pad = dp(8);
        dotsLayout.setPadding(pad, pad, pad, pad);
        addView(dotsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Replaces the banners (one page per ADInfo, back at the first one) and the listener. A
     * started cycle keeps running with the new banners.
     */
    public void setImageResources(List<ADInfo> infoList, ImageCycleViewListener imageCycleViewListener) {
        listener = imageCycleViewListener;
        infos.clear();
        if (infoList != null) {
            infos.addAll(infoList);
        }
        dotsLayout.removeAllViews();
        dots.clear();
        if (infos.size() > 1) {
            int size = dp(7);
            int margin = dp(4);
            for (int i = 0; i < infos.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                dotsLayout.addView(dot, lp);
                dots.add(dot);
            }
        }
        viewPager.setAdapter(new CycleAdapter(new ArrayList<ADInfo>(infos)));
        selectDot(0);
        scheduleCycle();
    }

    /** Starts moving to the next banner every few seconds. */
    public void startImageCycle() {
        cycling = true;
        scheduleCycle();
    }

    /** Stops the automatic cycling. */
    public void pushImageCycle() {
        cycling = false;
        handler.removeCallbacks(cycleTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            handler.removeCallbacks(cycleTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            scheduleCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 640 / 1024;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean canCycle() {
        return cycling && !touching && infos.size() > 1 && getWindowToken() != null;
    }

    private void scheduleCycle() {
        handler.removeCallbacks(cycleTask);
        if (canCycle()) {
            handler.postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.get(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** One ImageView page per banner. */
    private class CycleAdapter extends PagerAdapter {
        private final List<ADInfo> items;

        CycleAdapter(List<ADInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ADInfo info = items.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(info, position, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.displayImage(info.getThumbnail(), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
