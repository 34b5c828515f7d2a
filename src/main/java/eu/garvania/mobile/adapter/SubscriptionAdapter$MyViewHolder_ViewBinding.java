/*
 * Ties each view field of a subscription row holder to its view in the inflated row, then clears
 * those fields again. The constructor looks up every id in the source view, casts it to the
 * field's type and stores it on the holder. unbind drops the holder reference and nulls the same
 * fields, and a binding can be unbound only once.
 */
package eu.garvania.mobile.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class SubscriptionAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is what marks the binding as
   * already cleared.
   */
  private SubscriptionAdapter.MyViewHolder target;

  public SubscriptionAdapter$MyViewHolder_ViewBinding(SubscriptionAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails while the holder is being built if the row lacks the id or holds a view of
    // another type; the quoted text names the field in that failure message.
    target.meetingImage = Utils.findRequiredViewAsType(source, R.id.img_sub_meeting_photo, "field 'meetingImage'", ImageView.class);
    target.tvStartDateTime = Utils.findRequiredViewAsType(source, R.id.tv_sub_start_date_time, "field 'tvStartDateTime'", TextView.class);
    target.tvEndDateTime = Utils.findRequiredViewAsType(source, R.id.tv_sub_end_date_time, "field 'tvEndDateTime'", TextView.class);
    target.tvMeetingTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_meeting_title, "field 'tvMeetingTitle'", TextView.class);
    target.tvMeetingSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_meeting_subtitle, "field 'tvMeetingSubtitle'", TextView.class);
    target.rvSpeakers = Utils.findRequiredViewAsType(source, R.id.rv_sub_speakers_meeting, "field 'rvSpeakers'", RecyclerView.class);
    target.tvPostedDate = Utils.findRequiredViewAsType(source, R.id.tv_sub_posted_date, "field 'tvPostedDate'", TextView.class);
    target.tvSpeakers = Utils.findRequiredViewAsType(source, R.id.tv_sub_speakers, "field 'tvSpeakers'", TextView.class);
    // imgLike is taken from the view with id img_sub_share_meeting; the holder's @BindView uses
    // the same id, so the two must change together.
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_sub_share_meeting, "field 'imgLike'", ImageView.class);
    target.imgLocation = Utils.findRequiredViewAsType(source, R.id.img_sub_location, "field 'imgLocation'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_sub_location, "field 'tvLocation'", TextView.class);
    target.btnUnsubscribe = Utils.findRequiredViewAsType(source, R.id.btn_sub_unsubscribe_meeting, "field 'btnUnsubscribe'", Button.class);
    target.btnEnterWebinar = Utils.findRequiredViewAsType(source, R.id.btn_enter_webinar_detail, "field 'btnEnterWebinar'", Button.class);
    target.linearButtonsLayout = Utils.findRequiredViewAsType(source, R.id.linear_buttons_layout_detail, "field 'linearButtonsLayout'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_sub_root, "field 'cardView'", CardView.class);
    target.tvWebinar = Utils.findRequiredViewAsType(source, R.id.tv_webinar, "field 'tvWebinar'", TextView.class);
    target.tvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tvLive'", TextView.class);
    target.tvVideoconference = Utils.findRequiredViewAsType(source, R.id.tv_videoconf, "field 'tvVideoconference'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionAdapter.MyViewHolder target = this.target;
    // The reference is copied and cleared before the fields, so a second call finds null and
    // throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, so the holder no longer keeps references to the
    // row's views.
    target.meetingImage = null;
    target.tvStartDateTime = null;
    target.tvEndDateTime = null;
    target.tvMeetingTitle = null;
    target.tvMeetingSubtitle = null;
    target.rvSpeakers = null;
    target.tvPostedDate = null;
    target.tvSpeakers = null;
    target.imgLike = null;
    target.imgLocation = null;
    target.tvLocation = null;
    target.btnUnsubscribe = null;
    target.btnEnterWebinar = null;
    target.linearButtonsLayout = null;
    target.cardView = null;
    target.tvWebinar = null;
    target.tvLive = null;
    target.tvVideoconference = null;
  }
}
