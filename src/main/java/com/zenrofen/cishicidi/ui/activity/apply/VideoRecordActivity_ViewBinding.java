/*
 * Connects a VideoRecordActivity to its layout. The constructor finds the surface view, record
 * icon, done icon and chronometer under the given root view and stores them in the activity's
 * fields. It also attaches debounced click listeners that call confirm() for the done icon and
 * back() for the back view. The one-argument constructor uses the window's decor view as root.
 * unbind() nulls those fields and removes both listeners, and may be called only once.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenrofen.cishicidi.R;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind(); a null here is how a repeated unbind()
   * is detected.
   */
  private VideoRecordActivity target;

  /**
   * Kept only so unbind() can remove the done icon's click listener.
   */
  private View doneIvView;

  private View backView;

  public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoRecordActivity_ViewBinding(final VideoRecordActivity target, View source) {
    this.target = target;

    View view;
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    target.recordIv = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'recordIv'", ImageView.class);
    // Found once as a plain View because the same view both fills doneIv and receives the
    // confirm() listener.
    view = Utils.findRequiredView(source, R.id.iv_done, "field 'doneIv' and method 'confirm'");
    target.doneIv = Utils.castView(view, R.id.iv_done, "field 'doneIv'", ImageView.class);
    doneIvView = view;
    // DebouncingOnClickListener drops extra taps that arrive before its reset runs, so a quick
    // double tap calls confirm() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    // The back view has no field in the activity, only a click handler, so it is stored uncast.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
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
    VideoRecordActivity target = this.target;
    // Clearing target before the fields are nulled makes a second unbind() throw rather than touch
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.recordIv = null;
    target.doneIv = null;
    target.chronometer = null;

    doneIvView.setOnClickListener(null);
    doneIvView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
