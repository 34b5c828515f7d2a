/*
 * Connects VideoFragment's six view fields to views found under a given root, and clears them
 * again on unbind. Each lookup requires the view to exist with the given type and names the field
 * in the failure message. unbind may run only once; a second call throws IllegalStateException.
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

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  /**
   * source is the root view passed to ButterKnife.bind in onCreateView.
   */
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_upcoming_videos, "field 'rvVideos'", RecyclerView.class);
    target.refreshLayoutVideos = Utils.findRequiredViewAsType(source, R.id.refresh_upcoming_videos, "field 'refreshLayoutVideos'", SwipeRefreshLayout.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'progressLoading'", RelativeLayout.class);
    target.cnstVideosRoot = Utils.findRequiredViewAsType(source, R.id.cnst_videos_root, "field 'cnstVideosRoot'", ConstraintLayout.class);
    target.bottomProgressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progress_bar_load, "field 'bottomProgressBar'", ProgressBar.class);
    target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_video_no_result, "field 'tvNoResult'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.rvVideos = null;
    target.refreshLayoutVideos = null;
    target.progressLoading = null;
    target.cnstVideosRoot = null;
    target.bottomProgressBar = null;
    target.tvNoResult = null;
  }
}
