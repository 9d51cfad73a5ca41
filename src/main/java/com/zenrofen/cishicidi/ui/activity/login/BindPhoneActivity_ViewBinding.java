/*
 * Connects a BindPhoneActivity to its layout. The constructor finds nine views under the given
 * root and assigns them to the activity's fields. It also attaches debounced click listeners that
 * pass taps on the avatar, get-code text, save button, birthday row, both gender rows and back row
 * to head(), code(), save(), birthday(), man(), woman() and back(). The one-argument constructor
 * uses the window's decor view. unbind() nulls the fields, removes all seven listeners and throws
 * if called again.
 */
package com.zenrofen.cishicidi.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind(); a null value marks the bindings as already released.
   */
  private BindPhoneActivity target;

  /**
   * Each View field below holds a clicked view only so unbind() can remove its listener later.
   */
  private View headIvView;

  private View getCodeTvView;

  private View saveView;

  private View birthdayView;

  private View manView;

  private View womanView;

  private View backView;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If a view is missing from the given root, the lookup throws with the quoted field or method
   * description.
   */
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.manIv = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'manIv'", ImageView.class);
    target.womanIv = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'womanIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phoneEdit'", EditText.class);
    target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'birthdayTv'", TextView.class);
    // iv_head is both a field and a click target. It is looked up once, cast for headIv and kept
    // in headIvView.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'headIv' and method 'head'");
    target.headIv = Utils.castView(view, R.id.iv_head, "field 'headIv'", ImageView.class);
    headIvView = view;
    // Debouncing drops repeated taps before its reset runs, so a double tap opens the image picker
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.head();
      }
    });
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'codeEdit'", EditText.class);
    // The same single lookup serves both getCodeTv, which the countdown updates, and the code()
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'getCodeTv' and method 'code'");
    target.getCodeTv = Utils.castView(view, R.id.tv_get_code, "field 'getCodeTv'", TextView.class);
    getCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.code();
      }
    });
    // Cast to TextView to match the field's declared type.
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passwordEdit'", TextView.class);
    // Views bound only for clicks are stored uncast, since nothing in the activity reads them.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'birthday'");
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthday();
      }
    });
    // The man and woman rows only call man() and woman(); the icons inside them are the separate
    // manIv and womanIv fields.
    view = Utils.findRequiredView(source, R.id.ll_man, "method 'man'");
    manView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.man();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_woman, "method 'woman'");
    womanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.woman();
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
    BindPhoneActivity target = this.target;
    // Reading and then clearing target makes a repeated unbind() fail instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.manIv = null;
    target.womanIv = null;
    target.nameTv = null;
    target.phoneEdit = null;
    target.birthdayTv = null;
    target.headIv = null;
    target.codeEdit = null;
    target.getCodeTv = null;
    target.passwordEdit = null;

    // Each listener is removed before its view reference is dropped, because afterwards the view
    // can no longer be reached.
    headIvView.setOnClickListener(null);
    headIvView = null;
    getCodeTvView.setOnClickListener(null);
    getCodeTvView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    manView.setOnClickListener(null);
    manView = null;
    womanView.setOnClickListener(null);
    womanView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
