/*
 * Connects AddLabelActivity to its layout: editText comes from edit_text, and tv_save and rl_back
 * call save and back through debounced click listeners. unbind clears the field and both listeners
 * and throws on a second call; the one-argument form searches the window's decor view.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class AddLabelActivity_ViewBinding implements Unbinder {
  private AddLabelActivity target;

  private View saveView;

  private View backView;

  public AddLabelActivity_ViewBinding(AddLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddLabelActivity_ViewBinding(final AddLabelActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'save'");
    saveView = view;
    // The debouncing listener damps rapid double taps on tv_save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AddLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
