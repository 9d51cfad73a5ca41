/*
 * Full-width popup on a translucent dark background with photo, video and close options. Each
 * option dismisses the popup first. Photo then calls applyArticle and video calls applyVideo on
 * the listener given to setOnApplyListener, which has to be set before either of those taps. Close
 * only dismisses.
 */
package com.zenrofen.cishicidi.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenrofen.cishicidi.R;

public class ApplyPopWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private OnApplyListener mListener;

    public ApplyPopWindow(Context context) {
        super(context);

        this.context = context;

        view = LayoutInflater.from(context).inflate(R.layout.popwindow_apply, null);
        LinearLayout photoLl = view.findViewById(R.id.ll_photo);
        LinearLayout videoLl = view.findViewById(R.id.ll_video);
        ImageView closeIv = view.findViewById(R.id.iv_close);

        // With outside touches and focus enabled, a tap outside the popup or the back key closes
        // it.
        setOutsideTouchable(true);
        setContentView(view);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A semi-transparent black background (alpha 0xb0 out of 0xff) darkens what is behind the
        // popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.pop_anim);

        photoLl.setOnClickListener(this);
        videoLl.setOnClickListener(this);
        closeIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click from any other view falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.ll_photo:
                dismiss();
                // The popup is dismissed before the callback runs, so the listener can open a new
                // screen without closing the popup itself.
                mListener.applyArticle();
                break;

            case R.id.ll_video:
                dismiss();
                mListener.applyVideo();
                break;

            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void setOnApplyListener(OnApplyListener listener) {
        mListener = listener;
    }

    public interface OnApplyListener {
        void applyArticle();

        void applyVideo();
    }
}
