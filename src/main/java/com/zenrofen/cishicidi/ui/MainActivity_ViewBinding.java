/*
 * Connects MainActivity's five tab views to it. Each tab is looked up under the source view, four
 * are also cast and stored in target fields, and all five get one shared debouncing click
 * listener. unbind undoes both, clearing the target's fields and every listener, and may be called
 * only once per binding.
 */
package com.zenrofen.cishicidi.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

/**
 * Binds MainActivity's tab views; every tab calls tab(View).
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private MainActivity target;

  private View homeTvView;

  private View findTvView;

  private View applyTvView;

  private View messageTvView;

  private View meTvView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // One listener serves all tabs and passes the clicked view on, so tab(View) must tell the tabs
    // apart by that view. ButterKnife's debouncing drops a further click that arrives before its
    // posted re-enable runs.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab(p0);
      }
    };
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'homeTv' and method 'tab'");
    target.homeTv = Utils.castView(view, R.id.tv_home, "field 'homeTv'", TextView.class);
    homeTvView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.tv_find, "field 'findTv' and method 'tab'");
    target.findTv = Utils.castView(view, R.id.tv_find, "field 'findTv'", TextView.class);
    findTvView = view;
    view.setOnClickListener(listener);
    // tv_apply is bound for clicks only and has no target field, which is why unbind clears four
    // fields but five listeners.
    view = Utils.findRequiredView(source, R.id.tv_apply, "method 'tab'");
    applyTvView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.tv_message, "field 'messageTv' and method 'tab'");
    target.messageTv = Utils.castView(view, R.id.tv_message, "field 'messageTv'", TextView.class);
    messageTvView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.tv_me, "field 'meTv' and method 'tab'");
    target.meTv = Utils.castView(view, R.id.tv_me, "field 'meTv'", TextView.class);
    meTvView = view;
    view.setOnClickListener(listener);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeTv = null;
    target.findTv = null;
    target.messageTv = null;
    target.meTv = null;

    homeTvView.setOnClickListener(null);
    homeTvView = null;
    findTvView.setOnClickListener(null);
    findTvView = null;
    applyTvView.setOnClickListener(null);
    applyTvView = null;
    messageTvView.setOnClickListener(null);
    messageTvView = null;
    meTvView.setOnClickListener(null);
    meTvView = null;
  }
}
