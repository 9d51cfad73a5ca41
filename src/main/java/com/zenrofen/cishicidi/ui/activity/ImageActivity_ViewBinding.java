/*
 * Binds ImageActivity's pager and position label by id and type from a source view, and clears
 * both on unbind. The one-argument constructor uses the window's decor view, so it must run after
 * the content view is set.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.utils.PhotoViewPager;

public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  public ImageActivity_ViewBinding(ImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", PhotoViewPager.class);
    target.posTv = Utils.findRequiredViewAsType(source, R.id.tv_pos, "field 'posTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageActivity target = this.target;
    // Each binder unbinds once; a second call throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.posTv = null;
  }
}
