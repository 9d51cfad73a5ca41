/*
 * Builds a cancelable dialog with a single confirm button, and that button only dismisses it.
 * Unlike AddTagDialog, create is an instance method and no listener is involved, so a caller
 * cannot learn whether the user confirmed or cancelled.
 */
package com.zenrofen.cishicidi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.cishicidi.R;

public class NoFindDialog {
    public Dialog create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_find, null);
        RelativeLayout viewLayout = view.findViewById(R.id.dialog_view);
        TextView confirmTv = view.findViewById(R.id.tv_confirm);

        //定义Dialog布局和参数
        Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The dialog_view subtree fills the dialog in both directions.
        dialog.setContentView(viewLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }
}
