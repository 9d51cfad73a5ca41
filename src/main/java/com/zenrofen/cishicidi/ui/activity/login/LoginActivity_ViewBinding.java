/*
 * Binds LoginActivity's phone and password inputs and routes six clickable views to the matching
 * activity methods: the login button, the forget-password, register and code-login links, and the
 * WeChat and QQ icons. Each lookup uses the required-view helpers, so a layout missing one of
 * these ids fails when the binding is built. Each clickable view is kept in its own field so that
 * unbind() can remove its listener later.
 */
package com.zenrofen.cishicidi.ui.activity.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f09006e;

  private View view7f0903cd;

  private View view7f0903f8;

  private View view7f0903b4;

  private View view7f090143;

  private View view7f090133;

  /**
   * Binds against the activity's decor view, so setContentView must already have run, as it does
   * in onCreate before ButterKnife.bind.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phoneEdit'", EditText.class);
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passwordEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    view7f09006e = view;
    // A debounced listener drops a tap that arrives before the previous one has been handled, so a
    // double tap does not send two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'forgetPassword'");
    view7f0903cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'register'");
    view7f0903f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code_login, "method 'codeLogin'");
    view7f0903b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.codeLogin();
      }
    });
    // The WeChat and QQ icons use the same debounced path, so a quick double tap does not start
    // two authorizations.
    view = Utils.findRequiredView(source, R.id.iv_wx, "method 'wx'");
    view7f090143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wx();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "method 'qq'");
    view7f090133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qq();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEdit = null;
    target.passwordEdit = null;

    // Each of the six listeners is removed before its reference is dropped, so no click reaches
    // the activity after unbinding.
    view7f09006e.setOnClickListener(null);
    view7f09006e = null;
    view7f0903cd.setOnClickListener(null);
    view7f0903cd = null;
    view7f0903f8.setOnClickListener(null);
    view7f0903f8 = null;
    view7f0903b4.setOnClickListener(null);
    view7f0903b4 = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
    view7f090133.setOnClickListener(null);
    view7f090133 = null;
  }
}
