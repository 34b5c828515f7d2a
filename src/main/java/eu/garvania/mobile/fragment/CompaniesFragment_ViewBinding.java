/*
 * Sets each CompaniesFragment field marked with @BindView by looking up its id in the inflated
 * view, and clears those fields again on unbind. A missing id, or a view of the wrong type, makes
 * findRequiredViewAsType throw with the quoted field name in its message.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class CompaniesFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment while it is bound; unbind sets it back to null.
     */
    private CompaniesFragment target;

    /**
     * All lookups run here, so every bound field is set before the fragment uses it.
     */
    public CompaniesFragment_ViewBinding(CompaniesFragment target, View source) {
        this.target = target;

        target.rvCompanies = Utils.findRequiredViewAsType(source, R.id.rv_companies, "field 'rvCompanies'", RecyclerView.class);
        target.refreshLayoutCompany = Utils.findRequiredViewAsType(source, R.id.refresh_companies, "field 'refreshLayoutCompany'", SwipeRefreshLayout.class);
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'progressLoading'", RelativeLayout.class);
        target.cnstCompanyRoot = Utils.findRequiredViewAsType(source, R.id.cnst_companies_root, "field 'cnstCompanyRoot'", ConstraintLayout.class);
        target.relativeCompanyRoot = Utils.findRequiredViewAsType(source, R.id.relative_companies_root, "field 'relativeCompanyRoot'", RelativeLayout.class);
        target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_companies_no_result, "field 'tvNoResult'", TextView.class);
        target.btnDownloadList = Utils.findRequiredViewAsType(source, R.id.btn_download_companies_pdf, "field 'btnDownloadList'", Button.class);
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag, so a second unbind finds it null and throws. Otherwise
        // every view field is set to null, and the fragment holds no views after unbinding.
        CompaniesFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvCompanies = null;
        target.refreshLayoutCompany = null;
        target.progressLoading = null;
        target.cnstCompanyRoot = null;
        target.relativeCompanyRoot = null;
        target.tvNoResult = null;
        target.btnDownloadList = null;
    }
}
