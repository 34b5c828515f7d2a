/*
 * Copies the fragment's four view fields out of an inflated layout and later clears them. The
 * constructor looks up each id in the given view and assigns it to the target's field; unbind
 * nulls those fields and drops the target.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;
import eu.garvania.mobile.graphic.BetterRecyclerView;

public class DocumentSectionFragment_ViewBinding implements Unbinder {
  private DocumentSectionFragment target;

  @UiThread
  public DocumentSectionFragment_ViewBinding(DocumentSectionFragment target, View source) {
    this.target = target;

    // A required lookup fails when the id is missing or the view has another type, and the quoted
    // field name goes into that error.
    target.rvDocs = Utils.findRequiredViewAsType(source, R.id.rv_doc_section, "field 'rvDocs'", BetterRecyclerView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_section_doc_back, "field 'imgBack'", ImageView.class);
    target.tvDocTitle = Utils.findRequiredViewAsType(source, R.id.tv_section_doc_title, "field 'tvDocTitle'", TextView.class);
    target.cnstRoot = Utils.findRequiredViewAsType(source, R.id.cnst_section_doc_root, "field 'cnstRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentSectionFragment target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDocs = null;
    target.imgBack = null;
    target.tvDocTitle = null;
    target.cnstRoot = null;
  }
}
