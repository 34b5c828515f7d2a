/*
 * Connects NetworkFragment's annotated view fields to the views with matching ids in the inflated
 * layout, and nulls them again on unbind.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class NetworkFragment_ViewBinding implements Unbinder {
    private NetworkFragment target;

    /**
     * Each lookup throws an exception naming the field if the id is missing from source or if the
     * view has a different type.
     */
    public NetworkFragment_ViewBinding(NetworkFragment target, View source) {
        this.target = target;

        target.rvNetwork = Utils.findRequiredViewAsType(source, R.id.rv_network, "field 'rvNetwork'", RecyclerView.class);
        target.refreshLayoutNetwork = Utils.findRequiredViewAsType(source, R.id.refresh_network, "field 'refreshLayoutNetwork'", SwipeRefreshLayout.class);
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'progressLoading'", RelativeLayout.class);
        target.cnstNetworkRoot = Utils.findRequiredViewAsType(source, R.id.cnst_network_root, "field 'cnstNetworkRoot'", ConstraintLayout.class);
        target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_network_no_result, "field 'tvNoResult'", TextView.class);
    }

    @Override
    public void unbind() {
        NetworkFragment target = this.target;
        // A second unbind throws IllegalStateException, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the fragment's hold on its views; reading any of them
        // afterwards yields null.
        target.rvNetwork = null;
        target.refreshLayoutNetwork = null;
        target.progressLoading = null;
        target.cnstNetworkRoot = null;
        target.tvNoResult = null;
    }
}
