/*
 * Connects FansAndFollowActivity's annotated fields and click handlers to views found by id, and
 * undoes this in unbind. The constructor looks up each id under source and fails if a required
 * view is absent or has the wrong type. It then attaches debounced click listeners that call
 * noInternet and back. Both clicked views are kept in fields so unbind can detach their listeners;
 * unbind nulls target first, so a second call throws.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.cishicidi.R;

public class FansAndFollowActivity_ViewBinding implements Unbinder {
  private FansAndFollowActivity target;

  private View view7f090192;

  private View view7f0902f3;

  public FansAndFollowActivity_ViewBinding(FansAndFollowActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FansAndFollowActivity_ViewBinding(final FansAndFollowActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'searchEdit'", EditText.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'numTv'", TextView.class);
    // The no-internet view is both a bound field and a click target, so it is looked up once and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.no_internet, "field 'noInternet' and method 'noInternet'");
    target.noInternet = Utils.castView(view, R.id.no_internet, "field 'noInternet'", RelativeLayout.class);
    view7f090192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noInternet();
      }
    });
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
    FansAndFollowActivity target = this.target;
    // Guards against unbinding twice; target is cleared before the fields, so the guard holds on
    // any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.titleTv = null;
    target.searchEdit = null;
    target.numTv = null;
    target.noInternet = null;

    // Detaching the listeners releases the anonymous classes, which hold a reference to target.
    view7f090192.setOnClickListener(null);
    view7f090192 = null;
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
