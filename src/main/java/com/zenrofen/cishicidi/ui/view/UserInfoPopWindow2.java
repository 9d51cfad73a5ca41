/*
 * Shows a full-width popup with block, report, user-profile and cancel entries, and routes them
 * through one onClick by view ID. Block and report call the OnHandleListener and leave the popup
 * open. Profile calls the listener and then dismisses, and cancel only dismisses.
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
 * 类描述：用户操作自定义弹窗2（用户主页使用）
 */
public class UserInfoPopWindow2 extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View view;
    private OnHandleListener mListener;

    public UserInfoPopWindow2(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_user_info2, null);
        TextView addBlack = view.findViewById(R.id.tv_lahei);
        TextView jubao = view.findViewById(R.id.tv_jubao);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        // The profile entry is what sets this popup apart from UserInfoPopWindow. It is wired to
        // the same onClick as the other entries.
        TextView userInfo = view.findViewById(R.id.tv_user_info);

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
        userInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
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
            // The only entry that both calls the listener and closes the popup, in that order.
            case R.id.tv_user_info://用户资料
                mListener.userInfo();
                dismiss();
                break;
        }
    }

    /**
     * A listener must be set before any entry other than cancel is tapped.
     */
    public interface OnHandleListener {
        public void addBlack();
        public void toReport();
        public void userInfo();
    }

    public void setOnHandleListener(OnHandleListener listener) {
        this.mListener = listener;
    }
}
