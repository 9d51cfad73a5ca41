/*
 * Builds a two-button prompt from a layout with message, confirm and cancel text. Each button
 * first dismisses the dialog and then calls the matching OnTipsListener method. The caller calls
 * create, shows the returned Dialog and sets the listener before a button can be tapped.
 */
package com.zenrofen.cishicidi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.cishicidi.R;

/**
 * 项目名称：CiShiCiDi
 * 类描述：提示弹窗
 */
public class TipsDialog {
    /**
     * Each TipsDialog has its own listener, set after create and read when a button is tapped.
     */
    public OnTipsListener mListener;

    /**
     * isCancel governs both the back key and outside touches. The returned dialog is not yet
     * shown.
     */
    public Dialog create(Context context, String contentStr, String confirmStr, String cancelStr, boolean isCancel) {
        //填充布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        RelativeLayout dialog_view = view.findViewById(R.id.dialog_view);

        TextView content,cancel,confirm;
        content = view.findViewById(R.id.tv_xieyi);
        cancel = view.findViewById(R.id.tv_cancel);
        View line = view.findViewById(R.id.line);
        confirm = view.findViewById(R.id.tv_confirm);
        content.setText(contentStr);
        confirm.setText(confirmStr);
        cancel.setText(cancelStr);

        // An empty cancelStr hides the cancel button and its divider, leaving only confirm.
        // cancelStr must not be null here.
        if (cancelStr.isEmpty()){
            cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        //新建dialog并设置
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setCancelable(isCancel);
        dialog.setCanceledOnTouchOutside(isCancel);
        //点击监听
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first and the listener runs afterwards, in both handlers.
                dialog.dismiss();
                mListener.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mListener.accept();
            }
        });

        // Only the inner dialog_view becomes the content, sized to fill the dialog window.
        dialog.setContentView(dialog_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    public interface OnTipsListener {
       void cancel();
       void accept();
    }

    public void setOnTipsListener(OnTipsListener listener) {
        this.mListener = listener;
    }


}
