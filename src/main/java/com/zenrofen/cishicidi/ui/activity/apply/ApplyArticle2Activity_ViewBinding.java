/*
 * Binds ApplyArticle2Activity's seven view fields and eight click handlers. Five views are only
 * cast into fields, two (tv_location and rl_add_video) are both stored and clickable, and six are
 * clickable only. Every clickable view is kept in this object so unbind can clear its listener.
 * unbind nulls the seven fields, removes all eight listeners and throws IllegalStateException on a
 * second call.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class ApplyArticle2Activity_ViewBinding implements Unbinder {
  private ApplyArticle2Activity target;

  /**
   * One field per clickable view, named after its id; the target does not hold the six click-only
   * ones, so without these unbind could not reach them.
   */
  private View tvLocationView;
  private View tvApplyView;
  private View tvPreviewView;
  private View tvDownView;
  private View rlLabelView;
  private View rlAddImgView;
  private View rlAddVideoView;
  private View tvBackView;

  public ApplyArticle2Activity_ViewBinding(ApplyArticle2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ApplyArticle2Activity_ViewBinding(final ApplyArticle2Activity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tag1Tv = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tag1Tv'", TextView.class);
    target.tag2Tv = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tag2Tv'", TextView.class);
    target.tag3Tv = Utils.findRequiredViewAsType(source, R.id.tv_tag3, "field 'tag3Tv'", TextView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tagTv'", TextView.class);
    // findRequiredView then castView: the view is found once, checked to be a TextView for
    // locationTv, and reused for the click listener, so the field and the click target are the
    // same view.
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'locationTv' and method 'location'");
    target.locationTv = Utils.castView(view, R.id.tv_location, "field 'locationTv'", TextView.class);
    tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
    // Same two-step binding as tv_location, with a RelativeLayout cast for addVideoRl; if
    // rl_add_video is another class, castView throws and nothing after this line is bound.
    view = Utils.findRequiredView(source, R.id.rl_add_video, "field 'addVideoRl' and method 'addVideo'");
    target.addVideoRl = Utils.castView(view, R.id.rl_add_video, "field 'addVideoRl'", RelativeLayout.class);
    rlAddVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addVideo();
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
    view = Utils.findRequiredView(source, R.id.tv_preview, "method 'preview'");
    tvPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preview();
      }
    });
    // Handler names do not all follow the ids: tv_down calls down, rl_label calls addLabel and
    // rl_add_img calls addPhoto.
    view = Utils.findRequiredView(source, R.id.tv_down, "method 'down'");
    tvDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.down();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_label, "method 'addLabel'");
    rlLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLabel();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_img, "method 'addPhoto'");
    rlAddImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPhoto();
      }
    });
    // The back handler sits on tv_back here, not on rl_back as in the other activities' bindings.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ApplyArticle2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind fails at the check above instead of dereferencing the
    // already nulled view fields.
    this.target = null;

    target.recyclerView = null;
    target.tag1Tv = null;
    target.tag2Tv = null;
    target.tag3Tv = null;
    target.tagTv = null;
    target.locationTv = null;
    target.addVideoRl = null;

    // Listeners are removed in binding order; each anonymous listener captures the target, so this
    // releases it from the view tree.
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    rlAddVideoView.setOnClickListener(null);
    rlAddVideoView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
    tvPreviewView.setOnClickListener(null);
    tvPreviewView = null;
    tvDownView.setOnClickListener(null);
    tvDownView = null;
    rlLabelView.setOnClickListener(null);
    rlLabelView = null;
    rlAddImgView.setOnClickListener(null);
    rlAddImgView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
