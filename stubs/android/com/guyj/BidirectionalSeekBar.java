// Stand-in for com.guyj.BidirectionalSeekBar (no registry serves it): a bar with a low and a high
// thumb. The range comes from the layout's android:min and android:max (0 and 100 by default);
// each move of a thumb reports both values.
package com.guyj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BidirectionalSeekBar extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final int minValue;
    private final int maxValue;
    private int low;
    private int high;
    /** The thumb being dragged: -1 low, 1 high, 0 none. */
    private int thumb;
    private OnSeekBarChangeListener listener;

    public BidirectionalSeekBar(Context context) {
        this(context, null);
    }

    public BidirectionalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
        minValue = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        maxValue = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        low = minValue;
        high = maxValue;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    private float xOf(int value) {
        float width = getWidth() - 2 * radius;
        return radius + width * (value - minValue) / Math.max(1, maxValue - minValue);
    }

    private int valueAt(float x) {
        float width = Math.max(1, getWidth() - 2 * radius);
        int value = minValue + Math.round((x - radius) / width * (maxValue - minValue));
        return Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(0xffdddddd);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(0xffff4a4a);
        canvas.drawLine(xOf(low), y, xOf(high), y, paint);
        canvas.drawCircle(xOf(low), y, radius, paint);
        canvas.drawCircle(xOf(high), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                thumb = Math.abs(event.getX() - xOf(low)) <= Math.abs(event.getX() - xOf(high)) ? -1 : 1;
                if (low == high) {
                    thumb = value < low ? -1 : 1;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (thumb < 0) {
                    low = Math.min(value, high);
                } else if (thumb > 0) {
                    high = Math.max(value, low);
                }
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(low, high);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                thumb = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(int min, int max);
    }
}
