/*
 * Sort menu with four tabs, which map to the keys "smart", "time", "distance" and "follow". The
 * constructor selects the tab whose key equals screen; any other string leaves no tab selected.
 * Any tab click clears all four tabs, selects the one clicked, and passes its key and visible
 * label to the listener. The popup is then dismissed.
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

public class HomeScreenPopWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private final TextView tab1Tv;
    private final TextView tab2Tv;
    private final TextView tab3Tv;
    private final TextView tab4Tv;
    private OnHandleListener mListener;

    public HomeScreenPopWindow(Context context, String screen) {
        super(context);

        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_home_screen, null);
        tab1Tv = view.findViewById(R.id.tv_tab1);
        tab2Tv = view.findViewById(R.id.tv_tab2);
        tab3Tv = view.findViewById(R.id.tv_tab3);
        tab4Tv = view.findViewById(R.id.tv_tab4);
        // screen must not be null, because a switch on a null String throws NullPointerException.
        switch (screen) {
            case "smart":
                tab1Tv.setSelected(true);
                break;
            case "time":
                tab2Tv.setSelected(true);
                break;
            case "distance":
                tab3Tv.setSelected(true);
                break;
            case "follow":
                tab4Tv.setSelected(true);
                break;
        }

        setOutsideTouchable(true);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background, so nothing behind the menu is darkened, unlike the other
        // popups.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        tab1Tv.setOnClickListener(this);
        tab2Tv.setOnClickListener(this);
        tab3Tv.setOnClickListener(this);
        tab4Tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clearing all four before selecting one means exactly one tab stays selected after any
        // click.
        tab1Tv.setSelected(false);
        tab2Tv.setSelected(false);
        tab3Tv.setSelected(false);
        tab4Tv.setSelected(false);

        // The empty defaults would only be sent for a view other than the four tabs, and this
        // listener is attached to those four alone.
        String text = "";
        String sort = "";
        switch (view.getId()) {
            case R.id.tv_tab1:
                text = tab1Tv.getText().toString();
                sort = "smart";

                tab1Tv.setSelected(true);
                break;

            case R.id.tv_tab2:
                text = tab2Tv.getText().toString();
                sort = "time";

                tab2Tv.setSelected(true);
                break;

            case R.id.tv_tab3:
                text = tab3Tv.getText().toString();
                sort = "distance";

                tab3Tv.setSelected(true);
                break;

            case R.id.tv_tab4:
                text = tab4Tv.getText().toString();
                sort = "follow";

                tab4Tv.setSelected(true);
                break;
        }

        // Both the key and the tab's label go to the listener, for example "time" together with
        // the second tab's text.
        mListener.screen(sort, text);
        dismiss();
    }

    public void setOnScreenListener(OnHandleListener listener) {
        mListener = listener;
    }

    public interface OnHandleListener {
        void screen(String sort, String text);
    }
}
