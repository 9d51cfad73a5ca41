/*
 * Binds HomeFragment's views after its layout is inflated. The constructor looks up the page
 * indicator, the view pager and the screen text view by id and stores them in the fragment's
 * fields. It also wires debounced taps on the screen text and the search row to screen() and
 * search(). It keeps those two clicked views itself so unbind() can remove their listeners after
 * clearing the fragment's fields.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.zenrofen.cishicidi.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View screenTvView;

  private View rlSearchView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, and the quoted text names the field in that error.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", DynamicPagerIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_screen, "field 'screenTv' and method 'screen'");
    target.screenTv = Utils.castView(view, R.id.tv_screen, "field 'screenTv'", TextView.class);
    screenTvView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so screen() is not run twice for one
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screen();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'search'");
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind() fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicator = null;
    target.viewPager = null;
    target.screenTv = null;

    screenTvView.setOnClickListener(null);
    screenTvView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
  }
}
