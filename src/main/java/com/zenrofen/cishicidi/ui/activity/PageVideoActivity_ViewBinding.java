/*
 * Binds PageVideoActivity's recyclerView from the window's decor view or a given source view, and
 * nulls it again on unbind. A missing view or a wrong type fails at construction.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class PageVideoActivity_ViewBinding implements Unbinder {
  private PageVideoActivity target;

  public PageVideoActivity_ViewBinding(PageVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PageVideoActivity_ViewBinding(PageVideoActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PageVideoActivity target = this.target;
    // Unbinding a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
