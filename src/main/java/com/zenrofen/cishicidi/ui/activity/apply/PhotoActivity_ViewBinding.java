/*
 * Connects PhotoActivity to its layout: the constructor fills viewPager and posTv from view_pager
 * and tv_pos and wires tv_edit, tv_done and rl_back to edit, done and back through debounced click
 * listeners. unbind clears the two fields and the three listeners, and a second unbind throws
 * IllegalStateException. The one-argument form searches the window's decor view.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class PhotoActivity_ViewBinding implements Unbinder {
  private PhotoActivity target;

  private View editView;

  private View doneView;

  private View backView;

  public PhotoActivity_ViewBinding(PhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or has another view
    // type, so layout changes must keep these ids and types.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.posTv = Utils.findRequiredViewAsType(source, R.id.tv_pos, "field 'posTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'edit'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'done'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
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
    PhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.posTv = null;

    // Clearing the listeners drops their references to the activity so it can be collected.
    editView.setOnClickListener(null);
    editView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
