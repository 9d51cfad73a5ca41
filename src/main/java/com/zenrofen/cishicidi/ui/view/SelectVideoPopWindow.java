/*
 * Full-screen popup that offers recording a video or picking one. Each choice calls the matching
 * listener method, takeVideo or selectVideo, and then dismisses the popup. A tap on the
 * surrounding layout only dismisses. The listener from setOnSelectVideoListener has to be set
 * before either choice is tapped.
 */
package com.zenrofen.cishicidi.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.cishicidi.R;

public class SelectVideoPopWindow extends PopupWindow {
    private OnSelectVideoListener mListener;

    public SelectVideoPopWindow(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_video, null);
        TextView tvCamera = view.findViewById(R.id.tv_camera);
        TextView tvPhoto = view.findViewById(R.id.tv_photo);
        RelativeLayout layout = view.findViewById(R.id.layout);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With no background and a full-screen size, there is no outside area to tap, so the
        // layout's own click handler below is what closes the popup on a stray tap.
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.pop_anim);

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it gets control while the popup is still
                // showing.
                mListener.takeVideo();
                dismiss();
            }
        });

        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.selectVideo();
                dismiss();
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setOnSelectVideoListener(OnSelectVideoListener listener) {
        mListener = listener;
    }

    public interface OnSelectVideoListener {
        void takeVideo();

        void selectVideo();
    }
}
