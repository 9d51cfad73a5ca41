/*
 * Builds a cancelable dialog with a text field and cancel and confirm buttons. Confirm does
 * nothing while the field is empty. Otherwise it closes the dialog and passes the text to the
 * listener in the static mListener. That field is set through the instance method
 * setOnAddTagListener, so every dialog that create builds uses whichever listener was set last.
 */
package com.zenrofen.cishicidi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.cishicidi.R;

public class AddTagDialog {
    /**
     * Static, so one listener is shared by every instance and every dialog.
     */
    public static OnAddTagListener mListener;

    public static Dialog create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_tag, null);
        // Only the dialog_view subtree is used as the dialog's content, not the inflated root.
        RelativeLayout viewLayout = view.findViewById(R.id.dialog_view);
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        TextView confirmTv = view.findViewById(R.id.tv_confirm);
        EditText editText = view.findViewById(R.id.edit_text);

        //定义Dialog布局和参数
        Dialog dialog = new Dialog(context, R.style.dialog_style);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = editText.getText().toString();
                // Only an exactly empty string is rejected, so " " still reaches the listener
                // unchanged.
                if (tag.isEmpty()) {
                    return;
                }

                // The dialog closes before the listener runs, so the listener sees it already
                // dismissed.
                dialog.dismiss();
                mListener.confirm(tag);
            }
        });

        dialog.setContentView(viewLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * This instance method writes the static field, which changes the listener for every
     * AddTagDialog.
     */
    public void setOnAddTagListener(OnAddTagListener listener) {
        mListener = listener;
    }


    public interface OnAddTagListener {
        void confirm(String tag);
    }
}
