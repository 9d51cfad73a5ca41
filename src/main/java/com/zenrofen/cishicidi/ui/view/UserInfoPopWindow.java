/*
 * Shows a full-width popup with block, report and cancel entries. A single onClick handles all
 * three, telling them apart by view ID. Block and report go to an OnHandleListener and leave the
 * popup open, while cancel dismisses it.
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
 * 类描述：用户操作自定义弹窗
 */
public class UserInfoPopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View view;
    private OnHandleListener mListener;

    public UserInfoPopWindow(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_user_info, null);
        TextView addBlack = view.findViewById(R.id.tv_lahei);
        TextView jubao = view.findViewById(R.id.tv_jubao);
        TextView cancel = view.findViewById(R.id.tv_cancel);

        // Same window setup as the share popup: outside touches close it and a semi-transparent
        // black background dims what lies under the content.
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.pop_anim);

        //点击监听事件
        addBlack.setOnClickListener(this);
        jubao.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Block and report do not dismiss the popup, so the listener decides whether to close it.
        // Any other view ID is ignored.
        switch (v.getId()) {
            case R.id.tv_lahei://拉黑
                mListener.addBlack();
                break;
            case R.id.tv_jubao://举报
                mListener.toReport();
                break;
            case R.id.tv_cancel://取消
                dismiss();
                break;
        }
    }

    /**
     * setOnHandleListener must be called before block or report is tapped, as both call straight
     * into this interface.
     */
    public interface OnHandleListener {
        public void addBlack();
        public void toReport();
    }

    public void setOnHandleListener(OnHandleListener listener) {
        this.mListener = listener;
    }
}
