/*
 * Connects a VideoFragment to its layout. The constructor looks up four required views by id,
 * stores them in the fragment's fields, and makes the retry view call target.retry. unbind clears
 * those fields, removes the click listener, and can run only once.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.cishicidi.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  private View tvRetry;

  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternet'", RelativeLayout.class);
    target.noResultRl = Utils.findRequiredViewAsType(source, R.id.rl_no_result, "field 'noResultRl'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'retry'");
    tvRetry = view;
    // ButterKnife's debouncing listener drops a click that comes right after another one, so a
    // double tap runs retry only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.gridView = null;
    target.noInternet = null;
    target.noResultRl = null;

    // Removing the listener releases the anonymous class, which still points at the fragment.
    tvRetry.setOnClickListener(null);
    tvRetry = null;
  }
}
