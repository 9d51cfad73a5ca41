/*
 * Binds SearchResultActivity's search field, view pager and DynamicPagerIndicator into its fields,
 * and routes clicks on rl_back to cancel() through a debouncing listener. unbind clears the three
 * fields and the listener. It can run only once, since it nulls the target and throws if the
 * target is already null.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.zenrofen.cishicidi.R;

/**
 * Wires SearchResultActivity's fields and its back handler to its views. unbind reverses this.
 */
public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  /**
   * Holds the rl_back view so unbind can remove its click listener; the activity keeps no field
   * for it.
   */
  private View view7f0902f3;

  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    View view;
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'searchEdit'", EditText.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", DynamicPagerIndicator.class);
    // rl_back calls cancel(), not back(); a missing rl_back makes this throw IllegalStateException
    // naming method 'cancel'.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'cancel'");
    view7f0902f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.viewPager = null;
    target.indicator = null;

    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
