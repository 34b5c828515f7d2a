/*
 * Binds the 30 views of a meeting detail screen to fields of a MeetingDetailFragment. The views
 * cover the meeting's title, subtitle, description, image and start and end times; its location
 * and map container; speaker and section lists; webinar and subscribe buttons; poll, feedback and
 * question panels; and the scroll container, root and progress overlay. The constructor looks up
 * each id under the source view and casts it to the field's type, and any missing or mismatched
 * view aborts binding with an exception. unbind clears the fragment link and then nulls the same
 * 30 fields, and only one call is allowed per instance.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class MeetingDetailFragment_ViewBinding implements Unbinder {
  /**
   * Assigned in the constructor and set to null by unbind; the null is how a second unbind call is
   * detected.
   */
  private MeetingDetailFragment target;

  public MeetingDetailFragment_ViewBinding(MeetingDetailFragment target, View source) {
    this.target = target;

    // Each call searches source for the id and casts the view to the given class; it throws if the
    // id is absent or the class does not match, naming the quoted field in the message.
    target.tvWebinar = Utils.findRequiredViewAsType(source, R.id.tv_webinar, "field 'tvWebinar'", TextView.class);
    target.tvLive = Utils.findRequiredViewAsType(source, R.id.tv_live, "field 'tvLive'", TextView.class);
    target.tvVideoconference = Utils.findRequiredViewAsType(source, R.id.tv_videoconf, "field 'tvVideoconference'", TextView.class);
    target.tvFeedbackText = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedbackText'", TextView.class);
    target.meetingImage = Utils.findRequiredViewAsType(source, R.id.img_meeting_detail_photo, "field 'meetingImage'", ImageView.class);
    target.linearMapContainer = Utils.findRequiredViewAsType(source, R.id.linear_map_container, "field 'linearMapContainer'", LinearLayout.class);
    target.tvLocationTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_title, "field 'tvLocationTitle'", TextView.class);
    target.tvLocationName = Utils.findRequiredViewAsType(source, R.id.tv_location_detail_name, "field 'tvLocationName'", TextView.class);
    target.tvLocationDetailAddressCap = Utils.findRequiredViewAsType(source, R.id.tv_location_detail_address_cap_city, "field 'tvLocationDetailAddressCap'", TextView.class);
    target.tvStartDateTime = Utils.findRequiredViewAsType(source, R.id.tv_start_date_time_detail, "field 'tvStartDateTime'", TextView.class);
    target.tvEndDateTime = Utils.findRequiredViewAsType(source, R.id.tv_end_date_time_detail, "field 'tvEndDateTime'", TextView.class);
    target.tvMeetingTitle = Utils.findRequiredViewAsType(source, R.id.tv_meeting_detail_title, "field 'tvMeetingTitle'", TextView.class);
    target.tvMeetingSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_meeting_detail_subtitle, "field 'tvMeetingSubtitle'", TextView.class);
    // Two separate RecyclerViews are bound, rvSpeakers here and rvMeetingSections below, each
    // under its own id.
    target.rvSpeakers = Utils.findRequiredViewAsType(source, R.id.rv_speakers_meeting_detail, "field 'rvSpeakers'", RecyclerView.class);
    target.btnEnterWebinar = Utils.findRequiredViewAsType(source, R.id.btn_enter_webinar_detail, "field 'btnEnterWebinar'", Button.class);
    target.btnSubscribeMeeting = Utils.findRequiredViewAsType(source, R.id.btn_subscribe_meeting_detail, "field 'btnSubscribeMeeting'", Button.class);
    target.tvSpeakers = Utils.findRequiredViewAsType(source, R.id.tv_speakers_detail, "field 'tvSpeakers'", TextView.class);
    target.rvMeetingSections = Utils.findRequiredViewAsType(source, R.id.rv_meeting_sections, "field 'rvMeetingSections'", RecyclerView.class);
    target.tvMeetingDescription = Utils.findRequiredViewAsType(source, R.id.tv_meeting_detail_description, "field 'tvMeetingDescription'", TextView.class);
    target.relativePollLayout = Utils.findRequiredViewAsType(source, R.id.relative_poll_layout, "field 'relativePollLayout'", RelativeLayout.class);
    target.relativeFeedbackLayout = Utils.findRequiredViewAsType(source, R.id.relative_feedback_layout, "field 'relativeFeedbackLayout'", RelativeLayout.class);
    target.relativeQuestionLayout = Utils.findRequiredViewAsType(source, R.id.relative_question_layout, "field 'relativeQuestionLayout'", RelativeLayout.class);
    target.imgLocation = Utils.findRequiredViewAsType(source, R.id.img_location_detail, "field 'imgLocation'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location_detail, "field 'tvLocation'", TextView.class);
    // nestedScrollView and cnstRootDetail come from two distinct ids and are cast to different
    // classes, NestedScrollView and ConstraintLayout.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_meeting_detail_root, "field 'nestedScrollView'", NestedScrollView.class);
    // The id and the field name must stay spelled exactly as written here; changing one side alone
    // makes the lookup or the assignment fail.
    target.linearPollFeedbackQeustionLayout = Utils.findRequiredViewAsType(source, R.id.linear_poll_feddback_question_layout, "field 'linearPollFeedbackQeustionLayout'", LinearLayout.class);
    target.cnstRootDetail = Utils.findRequiredViewAsType(source, R.id.cnst_meeting_detail_root, "field 'cnstRootDetail'", ConstraintLayout.class);
    // The same container_progress id is bound in the meetings-list and feed bindings, but each
    // lookup is scoped to its own source view, so they do not interfere.
    target.containerProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'containerProgress'", RelativeLayout.class);
    target.linearButtons = Utils.findRequiredViewAsType(source, R.id.linear_buttons_layout_detail, "field 'linearButtons'", LinearLayout.class);
    target.imgBackArrow = Utils.findRequiredViewAsType(source, R.id.img_meeting_detail_back, "field 'imgBackArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the fields below be nulled after the instance reference is
    // dropped.
    MeetingDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before the fields means a repeated unbind throws at the check above rather
    // than running twice.
    this.target = null;

    // Nulls exactly the 30 fields the constructor assigned, leaving the fragment with no
    // references to this view hierarchy.
    target.tvWebinar = null;
    target.tvLive = null;
    target.tvVideoconference = null;
    target.tvFeedbackText = null;
    target.meetingImage = null;
    target.linearMapContainer = null;
    target.tvLocationTitle = null;
    target.tvLocationName = null;
    target.tvLocationDetailAddressCap = null;
    target.tvStartDateTime = null;
    target.tvEndDateTime = null;
    target.tvMeetingTitle = null;
    target.tvMeetingSubtitle = null;
    target.rvSpeakers = null;
    target.btnEnterWebinar = null;
    target.btnSubscribeMeeting = null;
    target.tvSpeakers = null;
    target.rvMeetingSections = null;
    target.tvMeetingDescription = null;
    target.relativePollLayout = null;
    target.relativeFeedbackLayout = null;
    target.relativeQuestionLayout = null;
    target.imgLocation = null;
    target.tvLocation = null;
    target.nestedScrollView = null;
    target.linearPollFeedbackQeustionLayout = null;
    target.cnstRootDetail = null;
    target.containerProgress = null;
    target.linearButtons = null;
    target.imgBackArrow = null;
  }
}
