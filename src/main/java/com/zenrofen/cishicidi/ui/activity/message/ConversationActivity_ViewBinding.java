/*
 * Wires ConversationActivity's views for ButterKnife. It looks up the title TextView and attaches
 * debounced click listeners that send rl_pop taps to top() and rl_back taps to back(). unbind()
 * clears all of this exactly once.
 */
package com.zenrofen.cishicidi.ui.activity.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  private View rlPopView;


  private View rlBackView;



  public ConversationActivity_ViewBinding(ConversationActivity target) {
    // With no root view given, the search starts from the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_title is missing or is not a TextView; the string names the field in that
    // error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);

    view = Utils.findRequiredView(source, R.id.rl_pop, "method 'top'");
    rlPopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.top();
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
    ConversationActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;

    // Removing the listeners drops their references to the activity.
    rlPopView.setOnClickListener(null);
    rlPopView = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
