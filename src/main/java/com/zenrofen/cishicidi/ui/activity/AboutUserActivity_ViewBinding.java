/*
 * Binds AboutUserActivity's rl_back view to back() through a debouncing click listener; unbind
 * removes that listener and drops the target, and a second unbind throws IllegalStateException.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class AboutUserActivity_ViewBinding implements Unbinder {
  private AboutUserActivity target;

  private View backView;

  public AboutUserActivity_ViewBinding(AboutUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutUserActivity_ViewBinding(final AboutUserActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException mentioning method 'back' if the layout has no rl_back view.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AboutUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the listener so a repeated unbind fails at the check above.
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
