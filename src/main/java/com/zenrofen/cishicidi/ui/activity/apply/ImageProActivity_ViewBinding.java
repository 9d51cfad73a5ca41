/*
 * Connects ImageProActivity to its layout: the constructor looks up recycler_view for the
 * recyclerView field and wires tv_save to save and rl_back to back through debounced click
 * listeners, and unbind undoes all of it. The one-argument constructor searches the window's decor
 * view.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class ImageProActivity_ViewBinding implements Unbinder {
  private ImageProActivity target;

  private View saveView;

  private View backView;

  public ImageProActivity_ViewBinding(ImageProActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageProActivity_ViewBinding(final ImageProActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'save'");
    saveView = view;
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
    ImageProActivity target = this.target;
    // The first unbind clears target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listeners drops the references they hold to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
