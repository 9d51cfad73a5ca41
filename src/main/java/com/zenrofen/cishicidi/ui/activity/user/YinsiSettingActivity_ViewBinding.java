/*
 * Wires the rl_back view of a YinsiSettingActivity to its back method and removes that wiring in
 * unbind. No activity fields are assigned, so the only state is the target and the one clickable
 * view.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class YinsiSettingActivity_ViewBinding implements Unbinder {
  private YinsiSettingActivity target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View view7f0902f3;

  public YinsiSettingActivity_ViewBinding(YinsiSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YinsiSettingActivity_ViewBinding(final YinsiSettingActivity target, View source) {
    this.target = target;

    View view;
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
    // target doubles as the bound flag: null means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
