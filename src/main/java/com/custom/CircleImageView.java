/*
 * Draws the ImageView's usual picture into an offscreen bitmap the size of the view. It then
 * paints only a circle of that bitmap to the screen, through a shader over it. onSizeChanged makes
 * the bitmap and shader, and onDraw draws only once both exist.
 */
package com.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture clipped to a circle (centred, diameter = the shorter side).
 * The picture is drawn as the ImageView would draw it (scaleType defaults to centerCrop) and then
 * cut out with an anti-aliased circle.
 */
public class CircleImageView extends ImageView {
    /**
     * The namespace of the platform's own XML attributes, used to see whether the layout set
     * scaleType.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // centerCrop is set only when the layout gives no scaleType, so a scaleType set in XML is
        // kept.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old bitmap is freed before one of the new size is made. At zero width or height none
        // is made, and onDraw then draws nothing.
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
        if (w > 0 && h > 0) {
            buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null || buffer == null) {
            return;
        }
        // Clearing first stops the last frame's pixels from showing where the new picture is
        // transparent.
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        super.onDraw(bufferCanvas);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The circle fits the padded area. For a 100x80 view with padding 10, the centre is
        // (50,40) and the radius 30.
        float r = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawCircle(cx, cy, r, paint);
    }
}
