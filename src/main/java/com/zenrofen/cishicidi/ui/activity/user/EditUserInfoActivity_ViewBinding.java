/*
 * Connects EditUserInfoActivity to its inflated layout. The constructor looks up each view by id,
 * stores it in the activity's matching field, and wires click listeners that forward to the
 * activity's handler methods. The view fields here keep each clickable view so that unbind can
 * detach its listener and clear the activity's view fields. Lookups use the library's
 * required-view helpers, so a missing id or wrong view type fails at bind time rather than on
 * first use. Every listener is a debouncing listener, which ignores a click that follows another
 * too closely.
 */
package com.zenrofen.cishicidi.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.swifty.dragsquareimage.DraggableSquareView;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.utils.MyFlowLayout;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Null means the bindings are already gone.
   */
  private EditUserInfoActivity target;

  /**
   * Holds the iv_photo1 view. It and the twelve fields below keep every view given a click
   * listener, so unbind can remove each listener.
   */
  private View view7f09012c;

  private View view7f09012d;

  private View view7f09012e;

  private View view7f09012f;

  private View view7f090130;

  private View view7f090131;

  /**
   * This field and the six below hold, in order, the tv_save button and the rl_name, rl_from,
   * rl_haunt, rl_xuanyan, rl_my_label and rl_back rows.
   */
  private View view7f0903fd;

  private View view7f090307;

  private View view7f0902fb;

  private View view7f0902ff;

  private View view7f090320;

  private View view7f090305;

  private View view7f0902f3;

  /**
   * Searches the window's decor view, so the layout must already be set. The activity calls bind
   * only after setContentView.
   */
  @UiThread
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or only a listener.
    View view;
    // Throws if tv_name is absent or not a TextView. The quoted text names the field in that
    // error.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.fromTv = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'fromTv'", TextView.class);
    target.myTagsFlow = Utils.findRequiredViewAsType(source, R.id.my_tag_flow, "field 'myTagsFlow'", MyFlowLayout.class);
    target.recyclerViewSysTags = Utils.findRequiredViewAsType(source, R.id.recycler_view_sys_tags, "field 'recyclerViewSysTags'", RecyclerView.class);
    // Each photo view is both a field and a click source, so it is found once, then cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.iv_photo1, "field 'photoIv1' and method 'photo'");
    target.photoIv1 = Utils.castView(view, R.id.iv_photo1, "field 'photoIv1'", ImageView.class);
    view7f09012c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six photo views call the same photo method and pass the clicked view, whose id
        // decides the slot.
        target.photo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo2, "field 'photoIv2' and method 'photo'");
    target.photoIv2 = Utils.castView(view, R.id.iv_photo2, "field 'photoIv2'", ImageView.class);
    view7f09012d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo3, "field 'photoIv3' and method 'photo'");
    target.photoIv3 = Utils.castView(view, R.id.iv_photo3, "field 'photoIv3'", ImageView.class);
    view7f09012e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo4, "field 'photoIv4' and method 'photo'");
    target.photoIv4 = Utils.castView(view, R.id.iv_photo4, "field 'photoIv4'", ImageView.class);
    view7f09012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo5, "field 'photoIv5' and method 'photo'");
    target.photoIv5 = Utils.castView(view, R.id.iv_photo5, "field 'photoIv5'", ImageView.class);
    view7f090130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_photo6, "field 'photoIv6' and method 'photo'");
    target.photoIv6 = Utils.castView(view, R.id.iv_photo6, "field 'photoIv6'", ImageView.class);
    view7f090131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.photo(p0);
      }
    });
    // These views get no listener, so only the activity's fields hold them.
    target.frequentedTv = Utils.findRequiredViewAsType(source, R.id.tv_frequented, "field 'frequentedTv'", TextView.class);
    target.declarationTv = Utils.findRequiredViewAsType(source, R.id.tv_declaration, "field 'declarationTv'", TextView.class);
    target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'birthdayTv'", TextView.class);
    target.dragSquare = Utils.findRequiredViewAsType(source, R.id.drag_square, "field 'dragSquare'", DraggableSquareView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'sexTv'", TextView.class);
    // Views bound only to a method are kept here and never stored in the activity.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'save'");
    view7f0903fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'nikeName'");
    view7f090307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nikeName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_from, "method 'from'");
    view7f0902fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.from();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_haunt, "method 'haunt'");
    view7f0902ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.haunt();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xuanyan, "method 'xuanyan'");
    view7f090320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xuanyan();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_label, "method 'myLabel'");
    view7f090305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLabel();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
    view7f0902f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserInfoActivity target = this.target;
    // A second unbind call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    // Nulling the activity's view fields stops it from holding onto the views after unbinding.
    target.nameTv = null;
    target.fromTv = null;
    target.myTagsFlow = null;
    target.recyclerViewSysTags = null;
    target.photoIv1 = null;
    target.photoIv2 = null;
    target.photoIv3 = null;
    target.photoIv4 = null;
    target.photoIv5 = null;
    target.photoIv6 = null;
    target.frequentedTv = null;
    target.declarationTv = null;
    target.birthdayTv = null;
    target.dragSquare = null;
    target.sexTv = null;

    // Each listener refers to the target, so it is detached before its view field is dropped.
    view7f09012c.setOnClickListener(null);
    view7f09012c = null;
    view7f09012d.setOnClickListener(null);
    view7f09012d = null;
    view7f09012e.setOnClickListener(null);
    view7f09012e = null;
    view7f09012f.setOnClickListener(null);
    view7f09012f = null;
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
    view7f090131.setOnClickListener(null);
    view7f090131 = null;
    view7f0903fd.setOnClickListener(null);
    view7f0903fd = null;
    view7f090307.setOnClickListener(null);
    view7f090307 = null;
    view7f0902fb.setOnClickListener(null);
    view7f0902fb = null;
    view7f0902ff.setOnClickListener(null);
    view7f0902ff = null;
    view7f090320.setOnClickListener(null);
    view7f090320 = null;
    view7f090305.setOnClickListener(null);
    view7f090305 = null;
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
