/*
 * Binds ImageFragment's image view by id into its imageView field and attaches debounced listeners
 * that call imageClick() for the image and layoutClick() for the view with id layout. It keeps
 * both clicked views so unbind() can remove their listeners before dropping them and clearing the
 * fragment field. A second unbind() throws because target is already null.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class ImageFragment_ViewBinding implements Unbinder {
  private ImageFragment target;

  private View imageViewView;

  private View layoutView;

  public ImageFragment_ViewBinding(final ImageFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_view, "field 'imageView' and method 'imageClick'");
    target.imageView = Utils.castView(view, R.id.image_view, "field 'imageView'", ImageView.class);
    imageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout, "method 'layoutClick'");
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    ImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    imageViewView.setOnClickListener(null);
    imageViewView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
