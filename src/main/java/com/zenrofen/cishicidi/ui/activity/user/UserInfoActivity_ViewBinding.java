/*
 * Connects a UserInfoActivity to its layout. The constructor looks up each required view by id,
 * stores it in the matching activity field, and attaches click handlers that call activity
 * methods; unbind undoes both. Every lookup goes through ButterKnife's Utils, so an absent id or a
 * view of the wrong class throws an exception whose message uses the field or method text passed
 * with it. The six clickable views are also kept in this object's own fields so their listeners
 * can be detached later. Bind only after the layout is set, and unbind at most once.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.utils.MyFlowLayout;
import com.youth.banner.Banner;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private UserInfoActivity target;

  /**
   * This and the five View fields below hold the clickable views. Each is written once in the
   * constructor, so unbind can still reach them to remove their listeners.
   */
  private View view7f09030d;

  private View view7f09031b;

  private View view7f0903c3;

  private View view7f090162;

  private View view7f09015e;

  private View view7f0902f3;

  /**
   * Searches from the window's decor view, so any view in the activity's content can be found. The
   * content view must already be set, or the first required lookup throws.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order, and any failure throws out of the constructor, leaving the fields after
   * it unassigned.
   */
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.sexLl = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'sexLl'", LinearLayout.class);
    target.sexIv = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'sexIv'", ImageView.class);
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'ageTv'", TextView.class);
    target.constellationTv = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'constellationTv'", TextView.class);
    target.fromTv = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'fromTv'", TextView.class);
    target.declarationTv = Utils.findRequiredViewAsType(source, R.id.tv_declaration, "field 'declarationTv'", TextView.class);
    target.frequentedTv = Utils.findRequiredViewAsType(source, R.id.tv_frequented, "field 'frequentedTv'", TextView.class);
    target.myTagsFlow = Utils.findRequiredViewAsType(source, R.id.my_tag_flow, "field 'myTagsFlow'", MyFlowLayout.class);
    target.recyclerViewSysTags = Utils.findRequiredViewAsType(source, R.id.recycler_view_sys_tags, "field 'recyclerViewSysTags'", RecyclerView.class);
    target.sameTagTv = Utils.findRequiredViewAsType(source, R.id.tv_same_tag, "field 'sameTagTv'", TextView.class);
    target.sameTagRl = Utils.findRequiredViewAsType(source, R.id.rl_same_tag, "field 'sameTagRl'", RelativeLayout.class);
    // Views that need both a field and a click handler are found once as a plain View and then
    // cast, so the activity field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.rl_pop, "field 'topRl' and method 'showPop'");
    target.topRl = Utils.castView(view, R.id.rl_pop, "field 'topRl'", RelativeLayout.class);
    view7f09030d = view;
    // ButterKnife's debouncing listener calls doClick only when no other debounced click is still
    // pending on the main thread, so clicks delivered together do not run showPop twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPop();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_topic, "field 'topicRl' and method 'topic'");
    target.topicRl = Utils.castView(view, R.id.rl_topic, "field 'topicRl'", RelativeLayout.class);
    view7f09031b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topic();
      }
    });
    target.nullTv = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'nullTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'editTv' and method 'edit'");
    target.editTv = Utils.castView(view, R.id.tv_edit, "field 'editTv'", TextView.class);
    view7f0903c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    target.topicIv1 = Utils.findRequiredViewAsType(source, R.id.iv_topic1, "field 'topicIv1'", ImageView.class);
    target.topicIv2 = Utils.findRequiredViewAsType(source, R.id.iv_topic2, "field 'topicIv2'", ImageView.class);
    target.topicIv3 = Utils.findRequiredViewAsType(source, R.id.iv_topic3, "field 'topicIv3'", ImageView.class);
    target.commonTagFlow = Utils.findRequiredViewAsType(source, R.id.common_tag_flow, "field 'commonTagFlow'", MyFlowLayout.class);
    target.followTv = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'followTv'", TextView.class);
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottomLl'", LinearLayout.class);
    target.myTagTv = Utils.findRequiredViewAsType(source, R.id.tv_my_tag, "field 'myTagTv'", TextView.class);
    target.myTagRl = Utils.findRequiredViewAsType(source, R.id.rl_my_tag, "field 'myTagRl'", RelativeLayout.class);
    target.sytTagTv = Utils.findRequiredViewAsType(source, R.id.tv_sys_tag, "field 'sytTagTv'", TextView.class);
    // bottomView is taken as a plain View, so no cast or type check is applied.
    target.bottomView = Utils.findRequiredView(source, R.id.view_bottom, "field 'bottomView'");
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'locationTv'", TextView.class);
    target.sameNumTv = Utils.findRequiredViewAsType(source, R.id.tv_num_interest, "field 'sameNumTv'", TextView.class);
    // follow, chat and back have no activity field, so the found view is kept only in this binding
    // for later listener removal.
    view = Utils.findRequiredView(source, R.id.ll_follow, "method 'follow'");
    view7f090162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat, "method 'chat'");
    view7f09015e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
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

  /**
   * Clears every activity field set in the constructor, then detaches the six click listeners so
   * the views stop holding handlers that reference the activity.
   */
  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails here with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.banner = null;
    target.nameTv = null;
    target.sexLl = null;
    target.sexIv = null;
    target.ageTv = null;
    target.constellationTv = null;
    target.fromTv = null;
    target.declarationTv = null;
    target.frequentedTv = null;
    target.myTagsFlow = null;
    target.recyclerViewSysTags = null;
    target.sameTagTv = null;
    target.sameTagRl = null;
    target.topRl = null;
    target.topicRl = null;
    target.nullTv = null;
    target.editTv = null;
    target.topicIv1 = null;
    target.topicIv2 = null;
    target.topicIv3 = null;
    target.commonTagFlow = null;
    target.followTv = null;
    target.bottomLl = null;
    target.myTagTv = null;
    target.myTagRl = null;
    target.sytTagTv = null;
    target.bottomView = null;
    target.locationTv = null;
    target.sameNumTv = null;

    // Each listener is removed before its reference is dropped, because once the field is null the
    // view can no longer be reached to detach it.
    view7f09030d.setOnClickListener(null);
    view7f09030d = null;
    view7f09031b.setOnClickListener(null);
    view7f09031b = null;
    view7f0903c3.setOnClickListener(null);
    view7f0903c3 = null;
    view7f090162.setOnClickListener(null);
    view7f090162 = null;
    view7f09015e.setOnClickListener(null);
    view7f09015e = null;
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
