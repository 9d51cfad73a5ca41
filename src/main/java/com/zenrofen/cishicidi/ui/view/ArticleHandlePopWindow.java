/*
 * Shows a small action menu (share, report, shield) as a popup and turns each tap into an index
 * for one listener: 0 for share, 1 for report and 2 for shield. The constructor inflates the
 * layout, sets the window to wrap its content, close on outside touches, take focus, use a
 * transparent background and the pop_anim animation, and routes the three items' clicks to
 * onClick. onClick calls mListener directly, so setOnScreenListener must be called before the
 * popup is shown.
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
 * 类描述：他人动态的操作弹窗（分享、举报、屏蔽）
 */
public class ArticleHandlePopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View view;
    private OnHandleListener mListener;

    public ArticleHandlePopWindow(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_article_handle, null);
        TextView share = view.findViewById(R.id.tv_share);
        TextView report = view.findViewById(R.id.tv_report);
        TextView shield = view.findViewById(R.id.tv_shield);

        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focus lets the popup receive key events, so the back key closes it instead of reaching
        // the activity underneath.
        this.setFocusable(true);
        // A fully transparent drawable gives the window a background without painting over the
        // layout's own look.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.pop_anim);

        share.setOnClickListener(this);
        report.setOnClickListener(this);
        shield.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The caller dismisses the popup after handling the index.
        switch (v.getId()) {
            case R.id.tv_share://分享
                mListener.screen(0);
                break;
            case R.id.tv_report://举报
                mListener.screen(1);
                break;
            case R.id.tv_shield://屏蔽
                mListener.screen(2);
                break;
        }
    }

    /**
     * One listener slot; a later call replaces the earlier listener.
     */
    public void setOnScreenListener(OnHandleListener listener) {
        this.mListener = listener;
    }

    /**
     * pos is 0, 1 or 2, in the order of the cases in onClick.
     */
    public interface OnHandleListener {
        void screen(int pos);
    }
}
