/*
 * Connects GuideActivity's button and tv_num views to its fields and forwards button clicks to its
 * onClick; unbind detaches them again.
 */
package com.zenrofen.cishicidi.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    private View buttonView;

    public GuideActivity_ViewBinding(GuideActivity target) {
        // Views are looked up from the window's decor view, the root of the whole layout.
        this(target, target.getWindow().getDecorView());
    }

    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id; the text names the field in that error.
        view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
        target.button = Utils.castView(view, R.id.button, "field 'button'", LinearLayout.class);
        buttonView = view;
        // The debouncing listener ignores a click that comes right after another, so a double tap
        // runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.numTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'numTv'", TextView.class);
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button = null;
        target.numTv = null;

        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
