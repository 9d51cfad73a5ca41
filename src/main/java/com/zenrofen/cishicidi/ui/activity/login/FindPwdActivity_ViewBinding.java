/*
 * Binds FindPwdActivity's phone and code inputs and three clickable views: the get-code label, the
 * next button and the back area. The get-code label is both a field and a click target. It is
 * found once, cast to TextView and stored in getCodeTv, and it is also kept in its own field so
 * its listener can be removed later. unbind() nulls the activity fields and detaches all three
 * listeners, and it throws if called a second time.
 */
package com.zenrofen.cishicidi.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  private View view7f0903d1;

  private View view7f09006f;

  private View view7f0902f3;

  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phoneEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'codeEdit'", EditText.class);
    // The description names both uses, so an error for a missing view reports the field and the
    // method together.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'getCodeTv' and method 'code'");
    // castView checks the type and fails if the view with this id is not a TextView.
    target.getCodeTv = Utils.castView(view, R.id.tv_get_code, "field 'getCodeTv'", TextView.class);
    view7f0903d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.code();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'next'");
    view7f09006f = view;
    // Debounced like the other listeners, so a second tap that arrives before the first has been
    // handled does not open FindPwd2Activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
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
    FindPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEdit = null;
    target.codeEdit = null;
    // All stored view references on the activity are dropped here, so its click methods must not
    // run after unbind.
    target.getCodeTv = null;

    // Each listener is detached before its field is nulled, so no click reaches the activity after
    // unbinding.
    view7f0903d1.setOnClickListener(null);
    view7f0903d1 = null;
    view7f09006f.setOnClickListener(null);
    view7f09006f = null;
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
