/*
 * Shows the action popup for the user's own post, with delete and "set private" items, and passes
 * each tap to one listener as an index: 0 for delete, 1 for tv_simi. The constructor inflates the
 * layout, sets the window to wrap its content, close on outside touches, take focus, use a
 * transparent background and the pop_anim animation, and routes both items' clicks to onClick.
 * onClick calls mListener directly, so setOnScreenListener must be called before the popup is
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
 * 类描述：本人动态的操作弹窗（删除、设为私密）
 */
public class UserArticleHandlePopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View view;
    private OnHandleListener mListener;

    public UserArticleHandlePopWindow(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_user_article_handle, null);
        TextView delete = view.findViewById(R.id.tv_delete);
        TextView simi = view.findViewById(R.id.tv_simi);

        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focus lets the back key close the popup.
        this.setFocusable(true);
        // A transparent background keeps the window from painting over the layout's own look.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.pop_anim);

        delete.setOnClickListener(this);
        simi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The caller dismisses the popup after handling the index.
        switch (v.getId()) {
            case R.id.tv_delete://删除
                mListener.screen(0);
                break;
            case R.id.tv_simi://设为私密
                mListener.screen(1);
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
     * pos is 0 or 1, in the order of the cases in onClick.
     */
    public interface OnHandleListener {
        void screen(int pos);
    }
}
