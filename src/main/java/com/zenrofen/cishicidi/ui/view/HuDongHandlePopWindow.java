/*
 * Shows a one-item popup whose only action is delete, set up the same way as the other handle
 * popups: it wraps its content, closes on outside touches, takes focus, has a transparent
 * background and uses the pop_anim animation. A tap on the item is passed to the listener as flag
 * 0. onClick calls mListener directly, so setOnScreenListener must be called before the popup is
 * shown.
 */
package com.zenrofen.cishicidi.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrofen.cishicidi.R;

/**
 * 项目名称：CiShiCiDi
 * 类描述：互动、足迹的操作弹窗（删除）
 */
public class HuDongHandlePopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View view;
    private OnHandleListener mListener;

    public HuDongHandlePopWindow(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_hudong_handle, null);
        // Only this view gets a click listener, so taps anywhere else in the layout do nothing.
        TextView delete = view.findViewById(R.id.tv_delete);

        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.pop_anim);

        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 0 is delete; the caller dismisses the popup.
        if (v.getId() == R.id.tv_delete) {
            mListener.screen(0);
        }
    }

    /**
     * One listener slot; a later call replaces the earlier listener.
     */
    public void setOnScreenListener(OnHandleListener listener) {
        this.mListener = listener;
    }

    /**
     * flag is 0 for delete, the only value onClick sends.
     */
    public interface OnHandleListener {
        void screen(int flag);
    }
}
