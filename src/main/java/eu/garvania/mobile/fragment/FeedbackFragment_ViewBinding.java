/*
 * Connects FeedbackFragment's view fields to the views of its inflated layout and clears them
 * again. The constructor looks up each field's view by id in the given root view and assigns it to
 * the target. unbind drops the target and nulls each field, so the fragment holds no references to
 * views that are gone.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes the call throw, and
    // the quoted field name appears in the message.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close_feedback, "field 'imgClose'", ImageView.class);
    target.rvFeedback = Utils.findRequiredViewAsType(source, R.id.rv_area_feedback, "field 'rvFeedback'", RecyclerView.class);
    target.btnSendFeedback = Utils.findRequiredViewAsType(source, R.id.btn_apply_feedback, "field 'btnSendFeedback'", Button.class);
    target.cnstFeedbackRoot = Utils.findRequiredViewAsType(source, R.id.cnst_feedback_root, "field 'cnstFeedbackRoot'", ConstraintLayout.class);
    target.relativeProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'relativeProgress'", RelativeLayout.class);
    target.tvFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.tv_feedback_title, "field 'tvFeedbackTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgClose = null;
    target.rvFeedback = null;
    target.btnSendFeedback = null;
    target.cnstFeedbackRoot = null;
    target.relativeProgress = null;
    target.tvFeedbackTitle = null;
  }
}
