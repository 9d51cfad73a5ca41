/*
 * A loading dialog with no title that shows a spinning image. It is not closed by tapping outside
 * it. The animation is loaded once and starts each time the dialog is shown, and it is cleared on
 * dismiss so it does not keep running while hidden.
 */
package com.zenrofen.cishicidi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenrofen.cishicidi.R;

public class LoadingDialog extends Dialog {

    private ProgressDrawable mProgressDrawable;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        initView(context);
    }

    private void initView(Context context) {
        // Android requires requestWindowFeature before setContentView; calling it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // Only taps outside are disabled; the back key can still cancel the dialog, because
        // setCancelable is left as it is.
        setCanceledOnTouchOutside(false);
        ImageView ivLoading = findViewById(R.id.iv_loading);
        ivLoading.setImageDrawable(context.getDrawable(R.mipmap.ic_loading));
        // The same Animation object is reused for every show.
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.load_animation);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ivLoading.startAnimation(loadAnimation);
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ivLoading.clearAnimation();
            }
        });
    }

}
