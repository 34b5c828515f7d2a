/*
 * Connects ParticipationsFragment to its inflated layout for ButterKnife. The constructor looks up
 * the list, the refresh layout, both loaders, the root layout and the empty-state text by id and
 * stores each one in the matching field of the fragment; unbind sets those fields and the stored
 * target back to null.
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

public class ParticipationsFragment_ViewBinding implements Unbinder {
  private ParticipationsFragment target;

  /**
   * Each lookup throws if its id is missing from the layout or the view has a different type, with
   * the field name in the message, so the fragment never receives a null view from this binding.
   */
  public ParticipationsFragment_ViewBinding(ParticipationsFragment target, View source) {
    this.target = target;

    target.rvParticipations = Utils.findRequiredViewAsType(source, R.id.rv_participations, "field 'rvParticipations'", RecyclerView.class);
    target.refreshLayoutParticipations = Utils.findRequiredViewAsType(source, R.id.refresh_participations, "field 'refreshLayoutParticipations'", SwipeRefreshLayout.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'progressLoading'", RelativeLayout.class);
    target.cnstParticipationsRoot = Utils.findRequiredViewAsType(source, R.id.cnst_participations_root, "field 'cnstParticipationsRoot'", ConstraintLayout.class);
    target.bottomProgressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progress_bar_load, "field 'bottomProgressBar'", ProgressBar.class);
    target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_participant_no_result, "field 'tvNoResult'", TextView.class);
  }

  @Override
  public void unbind() {
    ParticipationsFragment target = this.target;
    // Calling unbind twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvParticipations = null;
    target.refreshLayoutParticipations = null;
    target.progressLoading = null;
    target.cnstParticipationsRoot = null;
    target.bottomProgressBar = null;
    target.tvNoResult = null;
  }
}
