/*
 * Fills ArchiveFragment's six bound view fields by looking up each id in the inflated layout, and
 * clears them again on unbind. findRequiredViewAsType fails when an id is missing or has the wrong
 * view type, so the layout must contain all six. ButterKnife.bind in onCreateView creates one of
 * these for each inflated view.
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

public class ArchiveFragment_ViewBinding implements Unbinder {
  private ArchiveFragment target;

  public ArchiveFragment_ViewBinding(ArchiveFragment target, View source) {
    this.target = target;

    target.rvArchive = Utils.findRequiredViewAsType(source, R.id.rv_archive, "field 'rvArchive'", RecyclerView.class);
    target.refreshLayoutArchive = Utils.findRequiredViewAsType(source, R.id.refresh_archive, "field 'refreshLayoutArchive'", SwipeRefreshLayout.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'progressLoading'", RelativeLayout.class);
    target.cnstArchiveRoot = Utils.findRequiredViewAsType(source, R.id.cnst_archive_root, "field 'cnstArchiveRoot'", ConstraintLayout.class);
    target.bottomProgressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progress_bar_load, "field 'bottomProgressBar'", ProgressBar.class);
    target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_archive_no_result, "field 'tvNoResult'", TextView.class);
  }

  @Override
  public void unbind() {
    ArchiveFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the old views be freed while the fragment instance lives
    // on.
    target.rvArchive = null;
    target.refreshLayoutArchive = null;
    target.progressLoading = null;
    target.cnstArchiveRoot = null;
    target.bottomProgressBar = null;
    target.tvNoResult = null;
  }
}
