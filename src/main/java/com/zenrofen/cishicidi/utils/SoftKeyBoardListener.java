/*
 * Tells a listener when the soft keyboard appears or goes away, by watching the height of the
 * activity's visible window area on every global layout of the decor view. setListener builds an
 * instance whose global-layout listener stays on the view tree, and the first layout only records
 * a baseline height. Later changes past the threshold call keyBoardShow or keyBoardHide with the
 * size of the change and move the baseline. The listener is called directly, so it must not be
 * null.
 */
package com.zenrofen.cishicidi.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：比较窗口可见区域的高度变化
 */
public class SoftKeyBoardListener {

    private View rootView;
    /**
     * Last visible height seen; 0 means no baseline has been taken yet.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // A change of more than 200 px is taken as the keyboard opening or closing.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    // Example: with a baseline of 1800 and a visible height of 1000 the drop is
                    // 800, so keyBoardShow(800) is called and 1000 becomes the baseline. A later
                    // return to 1800 calls keyBoardHide(800).
                    mListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    mListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The caller keeps no reference; the instance stays alive through the listener registered
        // on the decor view.
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.mListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
