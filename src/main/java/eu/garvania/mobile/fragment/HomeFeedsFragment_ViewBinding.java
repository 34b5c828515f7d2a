/*
 * Binds six views of the feed screen into fields of a HomeFeedsFragment and releases them again.
 * The constructor searches the given source view for each id and casts the match to the field's
 * type. unbind detaches the fragment first and then nulls every bound field, and a second call
 * fails.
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

public class HomeFeedsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbinding; null means unbind has already run.
   */
  private HomeFeedsFragment target;

  public HomeFeedsFragment_ViewBinding(HomeFeedsFragment target, View source) {
    this.target = target;

    target.rvFeed = Utils.findRequiredViewAsType(source, R.id.rv_feed, "field 'rvFeed'", RecyclerView.class);
    target.refreshLayoutFeed = Utils.findRequiredViewAsType(source, R.id.refresh_feed, "field 'refreshLayoutFeed'", SwipeRefreshLayout.class);
    // container_progress is also bound by the meeting bindings, but each lookup searches only its
    // own source view, so here it must resolve to a RelativeLayout under this source.
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'progressLoading'", RelativeLayout.class);
    target.bottomProgressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progress_bar_load, "field 'bottomProgressBar'", ProgressBar.class);
    target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_feed_no_result, "field 'tvNoResult'", TextView.class);
    target.cnstHomeRoot = Utils.findRequiredViewAsType(source, R.id.cnst_home_root, "field 'cnstHomeRoot'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    HomeFeedsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a repeated unbind hits the check above and
    // throws instead of silently running again.
    this.target = null;

    target.rvFeed = null;
    target.refreshLayoutFeed = null;
    target.progressLoading = null;
    target.bottomProgressBar = null;
    target.tvNoResult = null;
    target.cnstHomeRoot = null;
  }
}
