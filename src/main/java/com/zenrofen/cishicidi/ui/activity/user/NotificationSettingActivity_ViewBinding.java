/*
 * Gives NotificationSettingActivity its one ButterKnife binding: a debounced click on the back row
 * calls the activity's back method. No view fields are assigned, so unbind only detaches that
 * listener and nulls the stored row.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class NotificationSettingActivity_ViewBinding implements Unbinder {
  private NotificationSettingActivity target;

  private View rlBackView;

  public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationSettingActivity_ViewBinding(final NotificationSettingActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationSettingActivity target = this.target;
    // A binding can be cleared once. Calling unbind again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
