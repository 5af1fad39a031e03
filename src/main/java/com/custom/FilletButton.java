package com.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button with rounded corners: a plain colour background becomes a rounded shape of that colour.
 */
public class FilletButton extends Button {

    public FilletButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) {
            GradientDrawable rounded = new GradientDrawable();
            rounded.setColor(((ColorDrawable) getBackground()).getColor());
            rounded.setCornerRadius(5 * context.getResources().getDisplayMetrics().density);
            setBackground(rounded);
        }
    }
}
