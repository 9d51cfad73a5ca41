/*
 * Wires HuDongDetailsActivity's views for ButterKnife. It looks up the refresh layout and the list
 * and sends debounced rl_back clicks to back(). unbind() clears the fields and the listener, and
 * may run only once.
 */
package com.zenrofen.cishicidi.ui.activity.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.cishicidi.R;

public class HuDongDetailsActivity_ViewBinding implements Unbinder {
  private HuDongDetailsActivity target;

  private View rlBackView;

  public HuDongDetailsActivity_ViewBinding(HuDongDetailsActivity target) {
    // The search starts from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HuDongDetailsActivity_ViewBinding(final HuDongDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if either view is missing or has the wrong type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    HuDongDetailsActivity target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    // Removing the listener drops its reference to the activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
