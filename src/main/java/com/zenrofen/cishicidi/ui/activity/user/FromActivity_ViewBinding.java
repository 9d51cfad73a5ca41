/*
 * Binds FromActivity's list, hometown row and hometown text by id, and routes debounced clicks on
 * the back view to back(). The back view is kept in a field so unbind can remove its listener.
 * unbind clears target first and throws if called again.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class FromActivity_ViewBinding implements Unbinder {
  private FromActivity target;

  private View view7f0902f3;

  public FromActivity_ViewBinding(FromActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public FromActivity_ViewBinding(final FromActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.fromRl = Utils.findRequiredViewAsType(source, R.id.rl_from, "field 'fromRl'", RelativeLayout.class);
    target.fromTv = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'fromTv'", TextView.class);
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
    FromActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fromRl = null;
    target.fromTv = null;

    // Removing the listener releases the anonymous class that holds target.
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
