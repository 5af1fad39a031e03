/*
 * Measures a vertical grid so that it holds every item at once. Each item is bound, measured in an
 * equal-width cell, then recycled, and rows add up by their tallest cell. Vertical scrolling is
 * off, so an enclosing scroll view moves the whole grid.
 */
package com.custom;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical GridLayoutManager that measures every item, so the RecyclerView is as tall as all its
 * rows together (each row as tall as its tallest cell). Inside a ScrollView all rows show and the
 * ScrollView does the scrolling.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    private final Rect decorInsets = new Rect();

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returning false makes RecyclerView call this class's onMeasure instead of auto-measuring.
     */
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
        int spanCount = getSpanCount();
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int cellSpec;
        if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            cellSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        } else {
            // Width is shared out equally and the remainder is dropped. For example, 1080 wide
            // with 40 padding and 4 spans gives cells of 260.
            int cellWidth = Math.max(0, View.MeasureSpec.getSize(widthSpec) - paddingH) / spanCount;
            cellSpec = View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY);
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        int rowHeight = 0;
        int rowWidth = 0;
        int width = 0;
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // One Rect is reused for every child. Decoration insets and margins are taken off the
            // cell, then added back to the item's size.
            calculateItemDecorationsForChild(view, decorInsets);
            int insetsH = decorInsets.left + decorInsets.right + lp.leftMargin + lp.rightMargin;
            int insetsV = decorInsets.top + decorInsets.bottom + lp.topMargin + lp.bottomMargin;
            view.measure(ViewGroup.getChildMeasureSpec(cellSpec, insetsH, lp.width),
                    ViewGroup.getChildMeasureSpec(unspecified, insetsV, lp.height));
            rowHeight = Math.max(rowHeight, view.getMeasuredHeight() + insetsV);
            rowWidth += view.getMeasuredWidth() + insetsH;
            recycler.recycleView(view);
            // Each item counts as one cell. A row closes at its last span or at the last item, so
            // 5 items in 2 spans close rows at 1, 3 and 4.
            if (i % spanCount == spanCount - 1 || i == count - 1) {
                height += rowHeight;
                width = Math.max(width, rowWidth);
                rowHeight = 0;
                rowWidth = 0;
            }
        }
        // The height spec is never read, so the height is always all rows plus padding. With no
        // items it is the padding alone.
        setMeasuredDimension(FullyLinearLayoutManager.resolveCross(widthSpec, width + paddingH),
                height + paddingV);
    }
}
