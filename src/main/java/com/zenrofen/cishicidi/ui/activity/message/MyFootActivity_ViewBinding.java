/*
 * Connects `MyFootActivity`'s annotated fields to views found by id under a root view, and sends
 * clicks on `no_internet` and `rl_back` to the activity's `noInternet` and `back` methods. Those
 * two clickable views are kept in fields so that `unbind` can remove their listeners. `unbind`
 * nulls the activity's five view fields and its own reference to the activity.
 * `DebouncingOnClickListener` makes a burst of taps call the target method once.
 */
package com.zenrofen.cishicidi.ui.activity.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.cishicidi.R;

public class MyFootActivity_ViewBinding implements Unbinder {
  private MyFootActivity target;

  private View view7f090192;

  private View view7f0902f3;

  public MyFootActivity_ViewBinding(MyFootActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MyFootActivity_ViewBinding(final MyFootActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the field's name if the id is absent or the view has
    // another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'noResult'", RelativeLayout.class);
    // `no_internet` is both a field and a click target, so the single lookup is cast for the field
    // and kept in `view7f090192`.
    view = Utils.findRequiredView(source, R.id.no_internet, "field 'noInternet' and method 'noInternet'");
    target.noInternet = Utils.castView(view, R.id.no_internet, "field 'noInternet'", RelativeLayout.class);
    view7f090192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noInternet();
      }
    });
    // `finishTv` is only bound as a field; it gets no click handler here.
    target.finishTv = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'finishTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    view7f0902f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    MyFootActivity target = this.target;
    // A second `unbind` throws, because `target` was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.noResult = null;
    target.noInternet = null;
    target.finishTv = null;

    // Clearing the listeners drops their hold on the activity, since each one calls through
    // `target`.
    view7f090192.setOnClickListener(null);
    view7f090192 = null;
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
