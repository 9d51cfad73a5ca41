/*
 * Binds ApplyArticleActivity to its layout. The constructor looks up ll_parent for parentLl and
 * sets click listeners on four views that call onAddPhoto, apply, onAddVideo and back. The clicked
 * views are kept in fields so that unbind can remove their listeners and drop every reference.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class ApplyArticleActivity_ViewBinding implements Unbinder {
  private ApplyArticleActivity target;

  private View rlAddPhotoView;
  private View tvApplyView;
  private View rlAddVideoView;
  private View rlBackView;

  public ApplyArticleActivity_ViewBinding(ApplyArticleActivity target) {
    // This form searches the activity window's whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyArticleActivity_ViewBinding(final ApplyArticleActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is not found in source, and the message names the
    // field or method that needed it.
    target.parentLl = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'parentLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_add_photo, "method 'onAddPhoto'");
    rlAddPhotoView = view;
    // The debouncing listener ignores clicks that arrive until the next frame, so a quick double
    // tap runs the method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPhoto();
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
    view = Utils.findRequiredView(source, R.id.rl_add_video, "method 'onAddVideo'");
    rlAddVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddVideo();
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
    ApplyArticleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated call fails at the check above.
    this.target = null;

    target.parentLl = null;

    // Removing the listeners stops these views from holding the activity through the callbacks.
    rlAddPhotoView.setOnClickListener(null);
    rlAddPhotoView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
    rlAddVideoView.setOnClickListener(null);
    rlAddVideoView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
