/*
 * Binds MyLabelActivity's recycler view and title label, and sends clicks on the add-label and
 * back rows to addLabel and back through debounced listeners. The single-argument constructor
 * searches the activity window's decor view. unbind nulls the activity's view fields, detaches
 * both listeners and drops the row references. target is cleared first, so a second unbind call
 * throws IllegalStateException.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class MyLabelActivity_ViewBinding implements Unbinder {
  private MyLabelActivity target;

  private View rlAddLabelView;

  private View rlBackView;

  public MyLabelActivity_ViewBinding(MyLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyLabelActivity_ViewBinding(final MyLabelActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // findRequiredViewAsType fails at once if the title view is missing or is not a TextView,
    // rather than leaving the field null.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_label, "method 'addLabel'");
    rlAddLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLabel();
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
    MyLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleTv = null;

    rlAddLabelView.setOnClickListener(null);
    rlAddLabelView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
