/*
 * Connects FindFragment's views by id. Each required lookup fails at bind time if the view is
 * absent or of the wrong type. The tv_screen view is stored as screenTv and also given a click
 * listener that calls screen(). unbind nulls the fields, removes that listener and can run only
 * once.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  private View tvScreenView;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    target.screenTv = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_screen, "field 'screenTv' and method 'screen'"), R.id.tv_screen, "field 'screenTv'", TextView.class);
    tvScreenView = view;
    // A debouncing listener guards against repeated taps calling screen() in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screen();
      }
    });
    target.nullTv = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'nullTv'", TextView.class);
    target.noResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'noResult'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.screenTv = null;
    target.nullTv = null;
    target.noResult = null;

    // tvScreenView is kept only so its listener can be removed here.
    tvScreenView.setOnClickListener(null);
    tvScreenView = null;
  }
}
