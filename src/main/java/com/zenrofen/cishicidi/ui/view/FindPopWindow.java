/*
 * Filter popup for an age range and a sort order. The constructor takes the caller's current
 * minAge, maxAge and sort, selects the tab that matches sort, and lets the two-thumb seek bar
 * update the age range and its label. The tabs switch sort between "smart" and "distance". Save
 * sends the current values to the listener and then dismisses, while cancel only dismisses. The
 * seek bar is not set to the starting ages here, so if it is left untouched, save returns the
 * caller's values unchanged.
 */
package com.zenrofen.cishicidi.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.guyj.BidirectionalSeekBar;
import com.zenrofen.cishicidi.R;

public class FindPopWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private final TextView tab1Tv;
    private final TextView tab2Tv;
    /**
     * Starts as the constructor's values; only the seek bar callback changes them, and maxAge is
     * capped at 50 there.
     */
    private int minAge;
    private int maxAge;
    /**
     * Holds the caller's value until a tab click changes it to "smart" or "distance".
     */
    private String sort;
    private OnScreenListener mListener;

    public FindPopWindow(Context context, int min, int max, String sortS) {
        super(context);

        this.context = context;
        minAge = min;
        maxAge = max;
        sort = sortS;

        view = LayoutInflater.from(context).inflate(R.layout.popwindow_find, null);
        tab1Tv = view.findViewById(R.id.tv_tab1);
        tab2Tv = view.findViewById(R.id.tv_tab2);
        TextView saveTv = view.findViewById(R.id.tv_save);
        TextView cancelTv = view.findViewById(R.id.tv_cancel);
        TextView ageTv = view.findViewById(R.id.tv_age);
        BidirectionalSeekBar seekBar = view.findViewById(R.id.double_seekBar);
        seekBar.setOnSeekBarChangeListener(new BidirectionalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(int min, int max) {
                // Ages of 50 and above are shown as "50+" and stored as 50
                if (max >= 50) {
                    ageTv.setText("(" + min + "-50+)");
                    // For example, a report of (20, 63) shows "(20-50+)" and stores minAge 20,
                    // maxAge 50.
                    max = 50;
                } else {
                    ageTv.setText("(" + min + "-" + max + ")");
                }

                minAge = min;
                maxAge = max;
            }
        });

        // sortS must not be null. Any value other than "smart", such as "time", selects the second
        // tab.
        if (sortS.equals("smart")) {
            tab1Tv.setSelected(true);

        } else {
            tab2Tv.setSelected(true);

        }


        setOutsideTouchable(true);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        tab1Tv.setOnClickListener(this);
        tab2Tv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab1:
                tab1Tv.setSelected(true);
                tab2Tv.setSelected(false);
                sort = "smart";

                break;

            case R.id.tv_tab2:
                tab1Tv.setSelected(false);
                tab2Tv.setSelected(true);
                sort = "distance";

                break;

            case R.id.tv_cancel:
                // Changes made while the popup was open stay in this object but are never
                // reported.
                dismiss();
                break;

            case R.id.tv_save:
                // The listener gets the values as they are when save is tapped and must be set
                // before that tap.
                mListener.screen(minAge, maxAge, sort);
                dismiss();
                break;
        }
    }

    public void setOnScreenListener(OnScreenListener listener) {
        mListener = listener;
    }

    public interface OnScreenListener {
        void screen(int min, int max, String sort);
    }
}
