/*
 * Builds an upgrade prompt whose update button dismisses the dialog and then calls a listener
 * shared by every instance. Its cancel button only dismisses. The type argument decides whether
 * the user may skip the upgrade.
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
 * 类描述：升级弹窗
 */
public class UpdateDialog {
    /**
     * Static, so one listener serves every dialog create returns, and the last one set applies to
     * all. setOnUpdateListener is an instance method but writes this shared field.
     */
    private static OnUpdateListener mListener;

    public static Dialog create(Context context, String versionName, int type) {
        Dialog dialog;
        //填充对话框的布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        //初始化控件
        RelativeLayout dialog_view = view.findViewById(R.id.dialog_view);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView versionNameTv = view.findViewById(R.id.version_name);
        TextView update = view.findViewById(R.id.update);

        dialog = new Dialog(context, R.style.dialog_style);
        // type 1 forces the update: the back key cannot close the dialog, and the cancel button
        // keeps whatever visibility the layout gives it. Any other type makes the dialog
        // cancelable and shows cancel.
        if (type == 1) {//强制更新
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
            cancel.setVisibility(View.VISIBLE);
        }
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The shared listener must be set before update is tapped.
                mListener.update();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialog_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    public interface OnUpdateListener {
        void update();
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.mListener = listener;
    }


}
