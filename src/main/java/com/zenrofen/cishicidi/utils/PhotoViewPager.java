/*
 * Wraps ViewPager's touch intercepting and handling in try/catch: an IllegalArgumentException is
 * printed and the event is reported as not taken. This keeps paging gestures while a zoomable page
 * sees multi-finger events.
 */
package com.zenrofen.cishicidi.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片浏览用的ViewPager：多指缩放时ViewPager会抛出 pointerIndex out of range，这里吞掉该异常
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false means the event is not intercepted, so it goes on to the child page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false tells the parent that the pager did not handle this event.
            return false;
        }
    }
}
