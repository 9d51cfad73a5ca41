/*
 * Looks up the image view by id and stores it in PhotoEditFragment's imageView, throwing if the
 * view is absent or is not an ImageView. unbind() clears that field and throws when called twice.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class PhotoEditFragment_ViewBinding implements Unbinder {
  private PhotoEditFragment target;

  public PhotoEditFragment_ViewBinding(PhotoEditFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
