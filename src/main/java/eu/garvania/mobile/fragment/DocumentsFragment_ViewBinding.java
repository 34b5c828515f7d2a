/*
 * Binds the six view fields of DocumentsFragment to the views with matching ids in the inflated
 * layout, and nulls them again on unbind. ButterKnife.bind in onCreateView leads here, and the
 * fragment must not touch these fields before binding or after unbinding.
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

public class DocumentsFragment_ViewBinding implements Unbinder {
    private DocumentsFragment target;

    @UiThread
    public DocumentsFragment_ViewBinding(DocumentsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has a
        // different type, and the quoted field name appears in that error.
        target.rvDocs = Utils.findRequiredViewAsType(source, R.id.rv_upcoming_documents, "field 'rvDocs'", RecyclerView.class);
        target.refreshLayoutDocs = Utils.findRequiredViewAsType(source, R.id.refresh_upcoming_documents, "field 'refreshLayoutDocs'", SwipeRefreshLayout.class);
        target.progressLoading = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'progressLoading'", RelativeLayout.class);
        target.cnstDocsRoot = Utils.findRequiredViewAsType(source, R.id.cnst_documents_root, "field 'cnstDocsRoot'", ConstraintLayout.class);
        target.bottomProgressBar = Utils.findRequiredViewAsType(source, R.id.bottom_progress_bar_load, "field 'bottomProgressBar'", ProgressBar.class);
        target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_document_no_result, "field 'tvNoResult'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        DocumentsFragment target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the fragment no longer holds views that have been unbound.
        target.rvDocs = null;
        target.refreshLayoutDocs = null;
        target.progressLoading = null;
        target.cnstDocsRoot = null;
        target.bottomProgressBar = null;
        target.tvNoResult = null;
    }
}
