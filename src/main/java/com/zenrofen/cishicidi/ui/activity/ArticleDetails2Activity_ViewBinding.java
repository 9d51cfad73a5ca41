/*
 * Binds ArticleDetails2Activity in two passes. First, twenty-two views are found and cast straight
 * into target fields. Then five more are found only to receive a debouncing click listener each,
 * which calls one handler on the target. Those five are kept in this object's fields because the
 * target holds no reference to them, and unbind needs them to detach the listeners. A binding is
 * single use: after unbind the target is null and any further unbind throws.
 */
package com.zenrofen.cishicidi.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrofen.cishicidi.R;

/**
 * Wires ArticleDetails2Activity's fields and click handlers to its views. unbind reverses this.
 */
public class ArticleDetails2Activity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind tests it to detect a second call.
   */
  private ArticleDetails2Activity target;

  /**
   * retryView through topHandelView are the five click-only views; each listener captures the
   * target, so these references let unbind break that link.
   */
  private View retryView;

  private View headView;

  private View backView;

  private View zanView;

  private View topHandelView;

  /**
   * Looks views up under the window's decor view, so it must run after setContentView.
   */
  public ArticleDetails2Activity_ViewBinding(ArticleDetails2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetails2Activity_ViewBinding(final ArticleDetails2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // under source or the view is not of the given class. A layout change that drops or retypes
    // any of these views therefore fails here at bind time rather than later in the activity.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headIv'", ImageView.class);
    target.sexIv = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'sexIv'", ImageView.class);
    target.sexLl = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'sexLl'", LinearLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'ageTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTv'", TextView.class);
    target.zanNumTv = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'zanNumTv'", TextView.class);
    target.zanIv = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'zanIv'", ImageView.class);
    target.tag1Tv = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tag1Tv'", TextView.class);
    target.tag2Tv = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tag2Tv'", TextView.class);
    target.tag3Tv = Utils.findRequiredViewAsType(source, R.id.tv_tag3, "field 'tag3Tv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewComment = Utils.findRequiredViewAsType(source, R.id.recycler_view_comment, "field 'recyclerViewComment'", RecyclerView.class);
    target.commentNumTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'commentNumTv'", TextView.class);
    target.commentNum2Tv = Utils.findRequiredViewAsType(source, R.id.tv_comment_num2, "field 'commentNum2Tv'", TextView.class);
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'commentEdit'", EditText.class);
    target.noInternet = Utils.findRequiredViewAsType(source, R.id.no_internet, "field 'noInternet'", RelativeLayout.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", RelativeLayout.class);
    target.noResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'noResult'", RelativeLayout.class);
    target.finishTv = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'finishTv'", TextView.class);
    // The description strings only feed the exception message when a view is missing, for example
    // naming method 'retry' if R.id.retry is absent.
    view = Utils.findRequiredView(source, R.id.retry, "method 'retry'");
    retryView = view;
    // Every click view gets its own anonymous listener, each calling a different no-argument
    // handler. The debouncing base class ignores a click that follows before its posted re-enable
    // runs, so a fast double tap on back or zan reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    view = Utils.findRequiredView(source, R.id.head, "method 'head'");
    headView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.head();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.zan, "method 'zan'");
    zanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zan();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_handel, "method 'topHandel'");
    topHandelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topHandel();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleDetails2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before anything else so a second unbind throws at the check above instead of
    // clearing fields again.
    this.target = null;

    // The activity's bound fields become null, so activity code that runs after unbind and touches
    // them throws NullPointerException.
    target.headIv = null;
    target.sexIv = null;
    target.sexLl = null;
    target.nameTv = null;
    target.ageTv = null;
    target.timeTv = null;
    target.addressTv = null;
    target.zanNumTv = null;
    target.zanIv = null;
    target.tag1Tv = null;
    target.tag2Tv = null;
    target.tag3Tv = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.recyclerViewComment = null;
    target.commentNumTv = null;
    target.commentNum2Tv = null;
    target.commentEdit = null;
    target.noInternet = null;
    target.result = null;
    target.noResult = null;
    target.finishTv = null;

    // Listeners are removed before the view references are dropped; the order matters because each
    // view field is dereferenced here.
    retryView.setOnClickListener(null);
    retryView = null;
    headView.setOnClickListener(null);
    headView = null;
    backView.setOnClickListener(null);
    backView = null;
    zanView.setOnClickListener(null);
    zanView = null;
    topHandelView.setOnClickListener(null);
    topHandelView = null;
  }
}
