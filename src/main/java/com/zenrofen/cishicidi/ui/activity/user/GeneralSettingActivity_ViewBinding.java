/*
 * Connects GeneralSettingActivity's size label and two clickable rows for ButterKnife. The
 * constructor finds the views under the given root and stores sizeTv on the activity. It keeps the
 * size and back rows itself so that unbind can detach their debounced click listeners. With one
 * argument, the window's decor view serves as the root.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class GeneralSettingActivity_ViewBinding implements Unbinder {
  private GeneralSettingActivity target;

  private View rlSizeView;

  private View rlBackView;

  public GeneralSettingActivity_ViewBinding(GeneralSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GeneralSettingActivity_ViewBinding(final GeneralSettingActivity target, View source) {
    this.target = target;

    View view;
    target.sizeTv = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'sizeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_size, "method 'size'");
    rlSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.size();
      }
    });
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
    GeneralSettingActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling the views a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sizeTv = null;

    rlSizeView.setOnClickListener(null);
    rlSizeView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
