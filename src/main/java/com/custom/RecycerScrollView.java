package com.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the home page, which holds its RecyclerViews.
 */
public class RecycerScrollView extends ScrollView {

    public RecycerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
