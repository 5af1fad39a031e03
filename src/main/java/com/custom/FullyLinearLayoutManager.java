/*
 * Measures a linear list so that it holds every item at once. Each item is bound, measured, then
 * recycled. Sizes add up along the orientation, and the largest one is taken across it. Vertical
 * scrolling is off, so an enclosing scroll view moves the list. The grid manager also uses
 * resolveCross.
 */
package com.custom;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * LinearLayoutManager that measures every item, so the RecyclerView is as long as all its rows
 * together. Inside a ScrollView all rows show and the ScrollView does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    private final Rect decorInsets = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        boolean vertical = getOrientation() == VERTICAL;
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = 0;
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            calculateItemDecorationsForChild(view, decorInsets);
            int insetsH = decorInsets.left + decorInsets.right + lp.leftMargin + lp.rightMargin;
            int insetsV = decorInsets.top + decorInsets.bottom + lp.topMargin + lp.bottomMargin;
            // Across the orientation the child gets the parent's spec less padding, insets and
            // margins. Along it, the child gets an unspecified spec, so it takes its full length.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(vertical ? widthSpec : unspecified,
                    paddingH + insetsH, lp.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(vertical ? unspecified : heightSpec,
                    paddingV + insetsV, lp.height);
            view.measure(childWidthSpec, childHeightSpec);
            int w = view.getMeasuredWidth() + insetsH;
            int h = view.getMeasuredHeight() + insetsV;
            recycler.recycleView(view);
            // In a vertical list, rows 50, 60 and 40 high give a height of 150 and the widest
            // row's width. A horizontal list swaps these roles.
            if (vertical) {
                height += h;
                width = Math.max(width, w);
            } else {
                width += w;
                height = Math.max(height, h);
            }
        }
        // Padding is added once for the whole list. Only the size across the list is fitted to the
        // parent's spec; the length along it never is.
        width += paddingH;
        height += paddingV;
        if (vertical) {
            width = resolveCross(widthSpec, width);
        } else {
            height = resolveCross(heightSpec, height);
        }
        setMeasuredDimension(width, height);
    }

    /** The size across the list: what the parent fixes, else the widest item within the limit. */
    static int resolveCross(int spec, int content) {
        // With a limit of 500, EXACTLY gives 500, AT_MOST gives the smaller of content and 500 (so
        // 620 becomes 500), and UNSPECIFIED gives the content.
        int size = View.MeasureSpec.getSize(spec);
        switch (View.MeasureSpec.getMode(spec)) {
            case View.MeasureSpec.EXACTLY:
                return size;
            case View.MeasureSpec.AT_MOST:
                return Math.min(content, size);
            default:
                return content;
        }
    }
}
