/*
 * Connects PreviewActivity's annotated view fields and click handlers to the inflated layout, and
 * undoes that connection. The one-argument constructor uses the activity's decor view as the root.
 * The two-argument one looks up each required view by id, failing with the quoted field or method
 * name if a view is missing or of the wrong type, and routes clicks on the publish and back views
 * to apply and back. unbind clears the fields and listeners, and it can run only once.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View view7f0903ac;

  private View view7f0902f3;

  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.sexLl = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'sexLl'", LinearLayout.class);
    target.sexIv = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'sexIv'", ImageView.class);
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'ageTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.tag1Tv = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tag1Tv'", TextView.class);
    target.tag2Tv = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tag2Tv'", TextView.class);
    target.tag3Tv = Utils.findRequiredViewAsType(source, R.id.tv_tag3, "field 'tag3Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_apply, "method 'apply'");
    view7f0903ac = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not open two publish dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apply();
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
    PreviewActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.headIv = null;
    target.nameTv = null;
    target.sexLl = null;
    target.sexIv = null;
    target.ageTv = null;
    target.addressTv = null;
    target.timeTv = null;
    target.tag1Tv = null;
    target.tag2Tv = null;
    target.tag3Tv = null;

    view7f0903ac.setOnClickListener(null);
    view7f0903ac = null;
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
