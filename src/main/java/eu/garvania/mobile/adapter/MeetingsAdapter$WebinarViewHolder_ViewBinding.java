/*
 * Connects each view field of a MeetingsAdapter.WebinarViewHolder to its view inside a row and
 * later clears those fields again. The constructor looks up 17 views by id under source with
 * Utils.findRequiredViewAsType, which checks both that the view exists and that it has the
 * expected class. The quoted field name in each call is used only in that check's error message.
 * Construction and unbind() form a pair: unbind() works once and then refuses to run again.
 */
package eu.garvania.mobile.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class MeetingsAdapter$WebinarViewHolder_ViewBinding implements Unbinder {
  private MeetingsAdapter.WebinarViewHolder target;

  public MeetingsAdapter$WebinarViewHolder_ViewBinding(MeetingsAdapter.WebinarViewHolder target,
      View source) {
    this.target = target;

    // Every lookup searches under source, the inflated row, so ids that also appear in other rows
    // never collide. Renaming a view id in the layout means changing both the @BindView annotation
    // and the matching line here.
    target.meetingImage = Utils.findRequiredViewAsType(source, R.id.img_meeting_photo, "field 'meetingImage'", ImageView.class);
    target.tvStartDateTime = Utils.findRequiredViewAsType(source, R.id.tv_start_date_time, "field 'tvStartDateTime'", TextView.class);
    target.tvEndDateTime = Utils.findRequiredViewAsType(source, R.id.tv_end_date_time, "field 'tvEndDateTime'", TextView.class);
    target.tvMeetingTitle = Utils.findRequiredViewAsType(source, R.id.tv_meeting_title, "field 'tvMeetingTitle'", TextView.class);
    target.tvMeetingSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_meeting_subtitle, "field 'tvMeetingSubTitle'", TextView.class);
    target.rvSpeakers = Utils.findRequiredViewAsType(source, R.id.rv_speakers_meeting, "field 'rvSpeakers'", RecyclerView.class);
    target.btnEnterWebinar = Utils.findRequiredViewAsType(source, R.id.btn_enter_webinar, "field 'btnEnterWebinar'", Button.class);
    target.btnSubscribeWebinar = Utils.findRequiredViewAsType(source, R.id.btn_subscribe_meeting, "field 'btnSubscribeWebinar'", Button.class);
    target.tvPostedDate = Utils.findRequiredViewAsType(source, R.id.tv_posted_date, "field 'tvPostedDate'", TextView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like_meeting, "field 'imgLike'", ImageView.class);
    target.tvSpeakers = Utils.findRequiredViewAsType(source, R.id.tv_speakers, "field 'tvSpeakers'", TextView.class);
    target.cardWebinar = Utils.findRequiredViewAsType(source, R.id.card_webinar, "field 'cardWebinar'", CardView.class);
    target.tvWebinar = Utils.findRequiredViewAsType(source, R.id.tv_webinar, "field 'tvWebinar'", TextView.class);
    target.tvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tvLive'", TextView.class);
    target.tvVideoconference = Utils.findRequiredViewAsType(source, R.id.tv_videoconf, "field 'tvVideoconference'", TextView.class);
    target.imgLocation = Utils.findRequiredViewAsType(source, R.id.img_location, "field 'imgLocation'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    MeetingsAdapter.WebinarViewHolder target = this.target;
    // A second unbind() fails loudly here instead of silently nulling fields on a holder that may
    // already be bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so the guard above holds even if
    // clearing is interrupted.
    this.target = null;

    target.meetingImage = null;
    target.tvStartDateTime = null;
    target.tvEndDateTime = null;
    target.tvMeetingTitle = null;
    target.tvMeetingSubTitle = null;
    target.rvSpeakers = null;
    target.btnEnterWebinar = null;
    target.btnSubscribeWebinar = null;
    target.tvPostedDate = null;
    target.imgLike = null;
    target.tvSpeakers = null;
    target.cardWebinar = null;
    target.tvWebinar = null;
    target.tvLive = null;
    target.tvVideoconference = null;
    target.imgLocation = null;
    target.tvLocation = null;
  }
}
