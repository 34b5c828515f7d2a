/*
 * Connects each view field of a participation row holder to its view inside the row, and later
 * clears those fields. The constructor looks up every id in the given source view and stores the
 * result in the holder's public field. unbind releases the holder first and then nulls every
 * field, so it can run only once per binding.
 */
package eu.garvania.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class ParticipationsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object filled; a null value marks the bindings as already cleared.
   */
  private ParticipationsAdapter.MyViewHolder target;

  /**
   * The source view must contain a view of the stated class for every id below. ButterKnife's
   * required lookup fails with an exception that names the field when an id is absent or the view
   * has another type, so a layout change surfaces here rather than later as a null field.
   */
  @UiThread
  public ParticipationsAdapter$MyViewHolder_ViewBinding(ParticipationsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.meetingImage = Utils.findRequiredViewAsType(source, R.id.img_meeting_photo, "field 'meetingImage'", ImageView.class);
    target.tvStartDateTime = Utils.findRequiredViewAsType(source, R.id.tv_start_date_time, "field 'tvStartDateTime'", TextView.class);
    target.tvEndDateTime = Utils.findRequiredViewAsType(source, R.id.tv_end_date_time, "field 'tvEndDateTime'", TextView.class);
    target.tvMeetingTitle = Utils.findRequiredViewAsType(source, R.id.tv_meeting_title, "field 'tvMeetingTitle'", TextView.class);
    target.tvMeetingSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_meeting_subtitle, "field 'tvMeetingSubtitle'", TextView.class);
    target.rvSpeakers = Utils.findRequiredViewAsType(source, R.id.rv_speakers_meeting, "field 'rvSpeakers'", RecyclerView.class);
    target.tvPostedDate = Utils.findRequiredViewAsType(source, R.id.tv_posted_date, "field 'tvPostedDate'", TextView.class);
    target.tvSpeakers = Utils.findRequiredViewAsType(source, R.id.tv_speakers, "field 'tvSpeakers'", TextView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like_meeting, "field 'imgLike'", ImageView.class);
    target.imgLocation = Utils.findRequiredViewAsType(source, R.id.img_location, "field 'imgLocation'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_participations_root, "field 'cardView'", CardView.class);
    target.tvWebinar = Utils.findRequiredViewAsType(source, R.id.tv_webinar, "field 'tvWebinar'", TextView.class);
    target.tvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tvLive'", TextView.class);
    target.tvVideoconference = Utils.findRequiredViewAsType(source, R.id.tv_videoconf, "field 'tvVideoconference'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParticipationsAdapter.MyViewHolder target = this.target;
    // A second unbind call lands here, because the first call nulled the stored target before
    // clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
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
    target.cardView = null;
    target.tvWebinar = null;
    target.tvLive = null;
    target.tvVideoconference = null;
  }
}
