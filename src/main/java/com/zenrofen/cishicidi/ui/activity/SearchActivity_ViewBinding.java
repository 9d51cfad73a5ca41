/*
 * Connects SearchActivity's annotated view fields and click handlers to the inflated layout, and
 * undoes that connection. The one-argument constructor uses the activity's decor view as the root.
 * The two-argument one looks up the search box, list and refresh layout by id, failing with the
 * quoted name if a view is missing or of the wrong type, and routes clicks on the clear and cancel
 * views to clear and back. unbind nulls the fields, removes both listeners, and throws if called
 * twice.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.cishicidi.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View view7f0903b3;

  private View view7f0903b2;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'searchEdit'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'clear'");
    view7f0903b3 = view;
    // The debounced listener ignores a repeat click that comes too soon, so one tap opens one
    // clear dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'back'");
    view7f0903b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target is nulled on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    view7f0903b3.setOnClickListener(null);
    view7f0903b3 = null;
    view7f0903b2.setOnClickListener(null);
    view7f0903b2 = null;
  }
}
