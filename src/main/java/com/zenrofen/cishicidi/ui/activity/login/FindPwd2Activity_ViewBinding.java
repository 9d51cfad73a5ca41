/*
 * Wires the recovery second-step layout to FindPwd2Activity by finding the phone label and the
 * password field and routing the confirm and back clicks to confirm() and back(). The
 * required-view helpers fail when the binding is built if the layout lacks one of these ids, so no
 * field is left null. unbind() reverses this work and may run only once.
 */
package com.zenrofen.cishicidi.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class FindPwd2Activity_ViewBinding implements Unbinder {
  private FindPwd2Activity target;

  /**
   * Kept only so unbind() can detach the confirm button's listener; the next field does the same
   * for the back area.
   */
  private View view7f09006b;

  private View view7f0902f3;

  public FindPwd2Activity_ViewBinding(FindPwd2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindPwd2Activity_ViewBinding(final FindPwd2Activity target, View source) {
    this.target = target;

    View view;
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTv'", TextView.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'passwordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    view7f09006b = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap does not send two reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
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
    FindPwd2Activity target = this.target;
    // target is nulled on the first call, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTv = null;
    target.passwordEdit = null;

    // Listeners are cleared before the references are dropped, so the views can no longer call
    // back into the activity.
    view7f09006b.setOnClickListener(null);
    view7f09006b = null;
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
