/*
 * Binds ApplyVideoActivity to its layout. The constructor finds iv_video, edit_text and tv_address
 * for the activity's fields and sets click listeners on rl_location, tv_apply and rl_back, which
 * call location, apply and back. The clicked views are kept so that unbind can remove their
 * listeners. unbind clears the activity's fields and its own references, and throws
 * IllegalStateException if it is called a second time.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class ApplyVideoActivity_ViewBinding implements Unbinder {
  private ApplyVideoActivity target;

  private View rlLocationView;
  private View tvApplyView;
  private View rlBackView;

  public ApplyVideoActivity_ViewBinding(ApplyVideoActivity target) {
    // This form searches the activity window's whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyVideoActivity_ViewBinding(final ApplyVideoActivity target, View source) {
    this.target = target;

    View view;
    // These lookups also cast to the given class; an id that is missing, or that belongs to
    // another view type, makes them throw here.
    target.videoIv = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'videoIv'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_location, "method 'location'");
    rlLocationView = view;
    // The debouncing listener ignores clicks that arrive until the next frame, so a quick double
    // tap runs the method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply, "method 'apply'");
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apply();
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
    ApplyVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails at the check above instead of touching
    // fields that are already cleared.
    this.target = null;

    target.videoIv = null;
    target.editText = null;
    target.addressTv = null;

    // Removing the listeners stops these views from holding the activity through the callbacks.
    rlLocationView.setOnClickListener(null);
    rlLocationView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
