/*
 * Connects a SearchUserFragment to its inflated layout. The constructor looks up the refresh
 * layout, list and no-internet views by id and stores them in the fragment's fields, then routes a
 * debounced click on the retry text to retry(). unbind() reverses both steps. Each required lookup
 * fails with an exception that quotes the field or method name when the id is absent or the view
 * has the wrong type.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.cishicidi.R;

public class SearchUserFragment_ViewBinding implements Unbinder {
  private SearchUserFragment target;

  /**
   * Held only so that unbind() can detach the retry click listener.
   */
  private View view7f0903fa;

  public SearchUserFragment_ViewBinding(final SearchUserFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternet'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'retry'");
    view7f0903fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    SearchUserFragment target = this.target;
    // Bindings can be cleared only once, because target is nulled right after this check and a
    // second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.noInternet = null;

    view7f0903fa.setOnClickListener(null);
    view7f0903fa = null;
  }
}
