/*
 * Builds a non-cancelable agreement dialog whose text contains two red, non-underlined clickable
 * ranges. Tapping the ranges calls user and yinsi. The decline and accept buttons dismiss the
 * dialog and then call cancel or accept. All four callbacks go to a listener shared by every
 * instance.
 */
package com.zenrofen.cishicidi.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.cishicidi.R;

/**
 * 项目名称：CiShiCiDi
 * 类描述：服务协议弹窗
 */
public class XieYiDialog {
    /**
     * Static, so every dialog built here reports to whichever listener was set last, even though
     * the setter is an instance method.
     */
    private static OnXieyiListener mListener;

    public Dialog create(Context context) {

        //填充布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_xieyi, null);
        RelativeLayout dialog_view = view.findViewById(R.id.dialog_view);

        TextView contentText = view.findViewById(R.id.tv_xieyi);
        final TextView cancel = view.findViewById(R.id.tv_cancel);
        TextView accept = view.findViewById(R.id.tv_confirm);

        SpannableStringBuilder str = new SpannableStringBuilder();
        // The span offsets below count characters in this exact string, including the four leading
        // spaces. Any edit before or inside the linked ranges moves them.
        str.append("    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户协议》和《隐私政策》内的所有条款，尤其是:\n" +
                " 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                " 2.约定我们的限制责任、免责条款;\n" +
                " 3.其他以颜色或加粗进行标识的重要条款。\n" +
                "如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!");
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mListener.user();
            }

            // Calls super first, then replaces the default link look with red text and no
            // underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.red));
                ds.setUnderlineText(false);
            }

        };
        // Covers characters 66 up to but not including 72, with no flags. Tapping it calls user.
        str.setSpan(clickableSpan, 66, 72, 0);
        ClickableSpan clickableSpan2 = new ClickableSpan(){
            @Override
            public void onClick(View view) {
                mListener.yinsi();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.red));
                ds.setUnderlineText(false);
            }
        };
        // Covers characters 73 up to but not including 79. Tapping it calls yinsi.
        str.setSpan(clickableSpan2, 73, 79, 0);

        // Without LinkMovementMethod the spans would be drawn but would not receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        contentText.setText(str, TextView.BufferType.SPANNABLE);

        //新建dialog并设置
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        // Neither the back key nor an outside touch closes it, so only the two buttons end the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        //点击监听
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mListener.cancel();
            }
        });
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mListener.accept();
            }
        });

        dialog.setContentView(dialog_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    public interface OnXieyiListener {
        public void cancel();
        public void accept();
        public void user();
        public void yinsi();
    }

    public void setOnXieyiListener(OnXieyiListener listener) {
        this.mListener = listener;
    }


}
