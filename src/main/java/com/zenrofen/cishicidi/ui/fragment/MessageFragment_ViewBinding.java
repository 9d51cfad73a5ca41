/*
 * Binds MessageFragment's two badge text views into its fields. It also connects four clickable
 * views, found by id, to hudong(), newFollow(), myFoot() and linkUser() through debounced
 * listeners. The clicked views are held here because the fragment has no fields for them, and
 * unbind() needs them to remove the listeners.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View hudongView;

  private View newFollowView;

  private View footView;

  private View linkUserView;

  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    // Both badges are required, so a layout missing either id makes the constructor throw rather
    // than leave a null field.
    target.hudongNumTv = Utils.findRequiredViewAsType(source, R.id.tv_hudong_num, "field 'hudongNumTv'", TextView.class);
    target.newFansNumTv = Utils.findRequiredViewAsType(source, R.id.tv_new_fans_num, "field 'newFansNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_hudong, "method 'hudong'");
    hudongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hudong();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_new_follow, "method 'newFollow'");
    newFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_foot, "method 'myFoot'");
    footView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myFoot();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_link_user, "method 'linkUser'");
    linkUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.linkUser();
      }
    });
  }

  /**
   * Clears target first so that a repeated unbind() throws instead of touching released views.
   * Then it nulls every fragment field this binding set and removes each listener it attached.
   */
  @Override
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hudongNumTv = null;
    target.newFansNumTv = null;

    hudongView.setOnClickListener(null);
    hudongView = null;
    newFollowView.setOnClickListener(null);
    newFollowView = null;
    footView.setOnClickListener(null);
    footView = null;
    linkUserView.setOnClickListener(null);
    linkUserView = null;
  }
}
