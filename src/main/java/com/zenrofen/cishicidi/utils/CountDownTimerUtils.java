/*
 * Drives a verification-code resend button. Once started, each tick disables the TextView and
 * shows the remaining seconds, and finish re-enables it with its resend label. The constructor's
 * type picks the styling: 1 swaps backgrounds, and any other value changes the text color only.
 */
package com.zenrofen.cishicidi.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenrofen.cishicidi.R;

/**
 * 验证码倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;
    private int type;
    private Context context;

    public CountDownTimerUtils(Context context, TextView textView, long millisInFuture, long countDownInterval, int type) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        mTextView = textView;
        this.type= type;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 59,400 ms left shows 59.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重发");
        if(type ==1){
            mTextView.setTextColor(context.getResources().getColor(R.color.black_9));
            mTextView.setBackground(context.getResources().getDrawable(R.drawable.shape_stoke_black_9_17));
        }else{
            mTextView.setTextColor(context.getResources().getColor(R.color.black_9));
        }

    }

    @Override
    public void onFinish() {
        // The label always says 60s, whatever millisInFuture was.
        mTextView.setText("发送验证码(60s)");
        mTextView.setClickable(true);

        if(type ==1){
            // Type 1 keeps the black_9 text color set during ticks.
            mTextView.setBackground(context.getResources().getDrawable(R.drawable.shape_stoke_red_17));
        }else{
            mTextView.setTextColor(context.getResources().getColor(R.color.blue));
        }

    }
}
