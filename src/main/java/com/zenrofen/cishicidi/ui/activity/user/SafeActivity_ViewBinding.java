/*
 * Binds SafeActivity: four display fields (phoneTv, wxTv, qqTv, and aSwitch for switch_login) and
 * five rows. The rows' debouncing click listeners call wxBind(), qqBind(), password(), phone() and
 * back(). No click listener is set on the switch here. unbind() clears all fields and listeners
 * once and throws on a second call.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class SafeActivity_ViewBinding implements Unbinder {
  private SafeActivity target;

  private View rlWxView;

  private View rlQqView;

  private View rlPasswordView;

  private View rlPhoneView;

  private View rlBackView;

  public SafeActivity_ViewBinding(SafeActivity target) {
    // Binds under the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  public SafeActivity_ViewBinding(final SafeActivity target, View source) {
    this.target = target;

    View view;
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTv'", TextView.class);
    target.wxTv = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'wxTv'", TextView.class);
    target.qqTv = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'qqTv'", TextView.class);
    // The switch is only looked up and typed here; any reaction to toggling is left to the
    // activity.
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.switch_login, "field 'aSwitch'", Switch.class);
    // Each row follows the same steps: a required lookup, then keeping the view for unbind, then
    // attaching a listener that forwards to the named method.
    view = Utils.findRequiredView(source, R.id.rl_wx, "method 'wxBind'");
    rlWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qq, "method 'qqBind'");
    rlQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqBind();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_password, "method 'password'");
    rlPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.password();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone, "method 'phone'");
    rlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phone();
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
    SafeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeat call hits the check above.
    this.target = null;

    target.phoneTv = null;
    target.wxTv = null;
    target.qqTv = null;
    target.aSwitch = null;

    // Listener removal and nulling run in the same order as binding, row by row.
    rlWxView.setOnClickListener(null);
    rlWxView = null;
    rlQqView.setOnClickListener(null);
    rlQqView = null;
    rlPasswordView.setOnClickListener(null);
    rlPasswordView = null;
    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
