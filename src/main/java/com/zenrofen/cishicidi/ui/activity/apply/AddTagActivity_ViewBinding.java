/*
 * Binds AddTagActivity's selection label, system-tag container and own-tags RecyclerView into its
 * fields. It gives tv_add, tv_confirm and rl_back each a debouncing listener calling add, confirm
 * and back. Those three views are kept here only so unbind can detach their listeners; unbind also
 * nulls the three fields and refuses a second call.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class AddTagActivity_ViewBinding implements Unbinder {
  private AddTagActivity target;

  private View addView;

  private View confirmView;

  private View backView;

  public AddTagActivity_ViewBinding(AddTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTagActivity_ViewBinding(final AddTagActivity target, View source) {
    this.target = target;

    View view;
    // Lookups throw IllegalStateException naming the field if an id is missing or of another
    // class, so the activity's later use of sysLl and selfRv never sees a null from here.
    target.selectTv = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'selectTv'", TextView.class);
    target.sysLl = Utils.findRequiredViewAsType(source, R.id.ll_sys, "field 'sysLl'", LinearLayout.class);
    target.selfRv = Utils.findRequiredViewAsType(source, R.id.recycler_view_self, "field 'selfRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'add'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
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
    AddTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any repeated unbind throw above.
    this.target = null;

    target.selectTv = null;
    target.sysLl = null;
    target.selfRv = null;

    addView.setOnClickListener(null);
    addView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
