/*
 * Connects SubscriptionsFragment's @BindView fields to the views of its inflated layout. The
 * constructor looks up each of the six ids in the given view and assigns it to the matching field,
 * and ButterKnife fails with the field name if a view is missing or has the wrong type. unbind
 * sets those fields back to null and can be called only once.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class SubscriptionsFragment_ViewBinding implements Unbinder {
  private SubscriptionsFragment target;

  @UiThread
  public SubscriptionsFragment_ViewBinding(SubscriptionsFragment target, View source) {
    this.target = target;

    target.rvSub = Utils.findRequiredViewAsType(source, R.id.rv_sub, "field 'rvSub'", RecyclerView.class);
    target.refreshLayoutSub = Utils.findRequiredViewAsType(source, R.id.refresh_sub, "field 'refreshLayoutSub'", SwipeRefreshLayout.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'progressLoading'", RelativeLayout.class);
    target.cnstSubRoot = Utils.findRequiredViewAsType(source, R.id.cnst_sub_root, "field 'cnstSubRoot'", ConstraintLayout.class);
    target.bottomProgressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progress_bar_load, "field 'bottomProgressBar'", ProgressBar.class);
    target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_subscriptions_no_result, "field 'tvNoResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriptionsFragment target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSub = null;
    target.refreshLayoutSub = null;
    target.progressLoading = null;
    target.cnstSubRoot = null;
    target.bottomProgressBar = null;
    target.tvNoResult = null;
  }
}
