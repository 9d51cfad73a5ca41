/*
 * Binds a UserFragment's views and click handlers from its layout. The constructor fills the
 * thirteen view fields by id and attaches a debounced listener to eight views, each calling one
 * fragment method: head, noInternet, retry, setting, follow, fans, userInfo or shareApp. The head
 * image and the no-internet panel are both a field and a click target, so a single lookup serves
 * both roles. unbind() may run once, after which all thirteen fields on the fragment are null and
 * all eight listeners are removed.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.cishicidi.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind(), where null marks the bindings as cleared.
   */
  private UserFragment target;

  /**
   * This field and the seven like it hold a clickable view only so that unbind() can remove its
   * listener later.
   */
  private View view7f09011f;

  private View view7f090192;

  private View view7f0903fa;

  private View view7f090313;

  private View view7f090162;

  private View view7f090161;

  private View view7f090314;

  private View view7f090417;

  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameTv'", TextView.class);
    target.followNumTv = Utils.findRequiredViewAsType(source, R.id.tv_num_follow, "field 'followNumTv'", TextView.class);
    target.fansNumTv = Utils.findRequiredViewAsType(source, R.id.tv_num_fans, "field 'fansNumTv'", TextView.class);
    target.topicNumTv = Utils.findRequiredViewAsType(source, R.id.tv_num_topic, "field 'topicNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'headIv' and method 'head'");
    // castView reuses the view found just above and checks that it is an ImageView, instead of
    // looking the id up a second time.
    target.headIv = Utils.castView(view, R.id.iv_head, "field 'headIv'", ImageView.class);
    view7f09011f = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its posted
    // re-enable, so a quick double tap calls head() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.head();
      }
    });
    target.constellationTv = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'constellationTv'", TextView.class);
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'ageTv'", TextView.class);
    target.sexIv = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'sexIv'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.noResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'noResult'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.no_internet, "field 'noInternet' and method 'noInternet'");
    target.noInternet = Utils.castView(view, R.id.no_internet, "field 'noInternet'", RelativeLayout.class);
    view7f090192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noInternet();
      }
    });
    target.finishTv = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'finishTv'", TextView.class);
    // The retry text is bound only for its click, and the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'retry'");
    view7f0903fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'setting'");
    view7f090313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow, "method 'follow'");
    view7f090162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'fans'");
    view7f090161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fans();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_info, "method 'userInfo'");
    view7f090417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_share, "method 'shareApp'");
    view7f090314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareApp();
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind() throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.userNameTv = null;
    target.followNumTv = null;
    target.fansNumTv = null;
    target.topicNumTv = null;
    target.headIv = null;
    target.constellationTv = null;
    target.ageTv = null;
    target.sexIv = null;
    target.refreshLayout = null;
    target.noResult = null;
    target.noInternet = null;
    target.finishTv = null;

    // Clearing each listener drops the anonymous callbacks, which hold the fragment through the
    // captured target, from views that may outlive it.
    view7f09011f.setOnClickListener(null);
    view7f09011f = null;
    view7f090192.setOnClickListener(null);
    view7f090192 = null;
    view7f0903fa.setOnClickListener(null);
    view7f0903fa = null;
    view7f090313.setOnClickListener(null);
    view7f090313 = null;
    view7f090162.setOnClickListener(null);
    view7f090162 = null;
    view7f090161.setOnClickListener(null);
    view7f090161 = null;
    view7f090417.setOnClickListener(null);
    view7f090417 = null;
    view7f090314.setOnClickListener(null);
    view7f090314 = null;
  }
}
