/*
 * Connects `LinkUserActivity`'s annotated fields to views found by id under a root view, and sends
 * clicks on two views to the activity's `noInternet` and `back` methods. It keeps those two
 * clickable views so that `unbind` can detach their listeners. `unbind` also nulls the activity's
 * view fields and its own reference to the activity. `DebouncingOnClickListener` wraps each click
 * so that a burst of taps calls the method once.
 */
package com.zenrofen.cishicidi.ui.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.cishicidi.R;

public class LinkUserActivity_ViewBinding implements Unbinder {
  private LinkUserActivity target;

  private View view7f090192;

  private View view7f0902f3;

  public LinkUserActivity_ViewBinding(LinkUserActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LinkUserActivity_ViewBinding(final LinkUserActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` fails with an exception naming the field if the id is missing or
    // the view has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'searchEdit'", EditText.class);
    // `no_internet` is both a bound field and a click target, so it is looked up once, cast, and
    // also kept in `view7f090192` for `unbind`.
    view = Utils.findRequiredView(source, R.id.no_internet, "field 'noInternet' and method 'noInternet'");
    target.noInternet = Utils.castView(view, R.id.no_internet, "field 'noInternet'", RelativeLayout.class);
    view7f090192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noInternet();
      }
    });
    // `rl_back` only gets a click handler; no field holds it.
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
    LinkUserActivity target = this.target;
    // A second `unbind` throws, because `target` is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.searchEdit = null;
    target.noInternet = null;

    // Removing the listeners drops their hold on the activity, since each one references `target`.
    view7f090192.setOnClickListener(null);
    view7f090192 = null;
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
