/*
 * Wires six views of the upcoming-meetings screen into fields of a FutureMeetingsFragment and
 * later clears them. The constructor looks up each view by id inside the given source view and
 * casts it to the field's declared type. unbind then drops the link to the fragment before nulling
 * each of those fields, so the fragment holds no view references afterwards. Each instance can be
 * unbound only once.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class FutureMeetingsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here marks the bindings as already
   * cleared.
   */
  private FutureMeetingsFragment target;

  public FutureMeetingsFragment_ViewBinding(FutureMeetingsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found under source or the view found is not of the
    // requested class; the quoted text names the field in that error.
    target.rvUpcomingMeetings = Utils.findRequiredViewAsType(source, R.id.rv_upcoming_meetings, "field 'rvUpcomingMeetings'", RecyclerView.class);
    target.refreshLayoutUpcomingMeetings = Utils.findRequiredViewAsType(source, R.id.refresh_upcoming_meetings, "field 'refreshLayoutUpcomingMeetings'", SwipeRefreshLayout.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'progressLoading'", RelativeLayout.class);
    target.cnstMeetingsRoot = Utils.findRequiredViewAsType(source, R.id.cnst_meetings_root, "field 'cnstMeetingsRoot'", ConstraintLayout.class);
    target.bottomProgressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progress_bar_load, "field 'bottomProgressBar'", ProgressBar.class);
    target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_meeting_no_result, "field 'tvNoResult'", TextView.class);
  }

  @Override
  public void unbind() {
    FutureMeetingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUpcomingMeetings = null;
    target.refreshLayoutUpcomingMeetings = null;
    target.progressLoading = null;
    target.cnstMeetingsRoot = null;
    target.bottomProgressBar = null;
    target.tvNoResult = null;
  }
}
