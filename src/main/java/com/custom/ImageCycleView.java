package com.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.entity.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: a ViewPager with one image per {@link ADInfo}. Images are loaded by the listener's
 * displayImage, taps go to its onImageClick. While started ({@link #startImageCycle}) it moves to
 * the next image every few seconds, until {@link #pushImageCycle} stops it. While it is off the
 * screen it keeps its image, and it goes on cycling when it is back.
 */
public class ImageCycleView extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;

    /** Loads banner images and receives banner taps. */
    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ADInfo info, int position, View imageView);
    }

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageCycleViewListener listener;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1 && getWindowToken() != null) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Replaces the banners (one page per ADInfo, back at the first one) and the listener. */
    public void setImageResources(List<ADInfo> infoList, ImageCycleViewListener imageCycleViewListener) {
        listener = imageCycleViewListener;
        List<ADInfo> items = new ArrayList<ADInfo>();
        if (infoList != null) {
            items.addAll(infoList);
        }
        viewPager.setAdapter(new CycleAdapter(items));
    }

    /** Starts moving to the next banner every few seconds. */
    public void startImageCycle() {
        handler.removeCallbacks(cycleTask);
        handler.postDelayed(cycleTask, CYCLE_DELAY);
    }

    /** Stops the automatic cycling. */
    public void pushImageCycle() {
        handler.removeCallbacks(cycleTask);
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
