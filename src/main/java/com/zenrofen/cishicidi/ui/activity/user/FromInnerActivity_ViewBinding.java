/*
 * Binds FromInnerActivity's views for ButterKnife. The constructor finds the recycler view and the
 * back row under the given root, and back-row clicks go to the activity's back method. unbind
 * later clears both. The single-argument constructor uses the window's decor view as that root. A
 * binding can be unbound once: a second unbind call throws IllegalStateException because target is
 * already null.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class FromInnerActivity_ViewBinding implements Unbinder {
  private FromInnerActivity target;

  private View rlBackView;

  public FromInnerActivity_ViewBinding(FromInnerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FromInnerActivity_ViewBinding(final FromInnerActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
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
    FromInnerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
