/*
 * Hooks SettingActivity's five rows to its handlers. rl_general, rl_notification, rl_yinsi,
 * rl_safe and rl_back each get a debouncing click listener calling general(), notification(),
 * yinsi(), safe() and back(). There are no bound fields, so unbind() only removes listeners and
 * drops the held views.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View generalView;

  private View notificationView;

  private View yinsiView;

  private View safeView;

  private View backView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the activity window's decor view as the root for lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks the id, findRequiredView fails at bind time, naming the method in its
    // message.
    view = Utils.findRequiredView(source, R.id.rl_general, "method 'general'");
    generalView = view;
    // The debouncing listener drops clicks that arrive right after another, so a double tap does
    // not open a sub-screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.general();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notification, "method 'notification'");
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notification();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_yinsi, "method 'yinsi'");
    yinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yinsi();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_safe, "method 'safe'");
    safeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.safe();
      }
    });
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
    SettingActivity target = this.target;
    // A second unbind throws here, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners must be detached because each captures the activity; nulling the fields alone
    // would leave them set on the views.
    generalView.setOnClickListener(null);
    generalView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
    yinsiView.setOnClickListener(null);
    yinsiView = null;
    safeView.setOnClickListener(null);
    safeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
