/*
 * Fills the fourteen view fields of a document row holder from the inflated row view, then clears
 * every one on unbind. Each lookup throws if its id is missing from the row. Except for the plain
 * View field, a lookup also throws if the view found is not of the field's type.
 */
package eu.garvania.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class DocumentsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DocumentsAdapter.MyViewHolder target;

  public DocumentsAdapter$MyViewHolder_ViewBinding(DocumentsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name appears in the exception message when a lookup fails.
    target.imgDoc = Utils.findRequiredViewAsType(source, R.id.img_doc_photo, "field 'imgDoc'", ImageView.class);
    target.tvDocTitle = Utils.findRequiredViewAsType(source, R.id.tv_doc_title, "field 'tvDocTitle'", TextView.class);
    target.tvDocType = Utils.findRequiredViewAsType(source, R.id.tv_doc_type, "field 'tvDocType'", TextView.class);
    target.imgDocType = Utils.findRequiredViewAsType(source, R.id.img_doc_type, "field 'imgDocType'", ImageView.class);
    target.tvAuthorFullName = Utils.findRequiredViewAsType(source, R.id.tv_doc_author_full_name, "field 'tvAuthorFullName'", TextView.class);
    target.tvDocFromLink = Utils.findRequiredViewAsType(source, R.id.tv_from_link, "field 'tvDocFromLink'", TextView.class);
    target.tvDocPostedDate = Utils.findRequiredViewAsType(source, R.id.tv_doc_posted_date, "field 'tvDocPostedDate'", TextView.class);
    // viewOrange is typed as plain View, so this lookup only checks that the id exists and needs
    // no cast.
    target.viewOrange = Utils.findRequiredView(source, R.id.view_orange, "field 'viewOrange'");
    target.tvDocFromTitle = Utils.findRequiredViewAsType(source, R.id.tv_doc_from, "field 'tvDocFromTitle'", TextView.class);
    target.tvLikeNr = Utils.findRequiredViewAsType(source, R.id.tv_like_nr, "field 'tvLikeNr'", TextView.class);
    target.tvViewsNr = Utils.findRequiredViewAsType(source, R.id.tv_views_nr, "field 'tvViewsNr'", TextView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like_video, "field 'imgLike'", ImageView.class);
    target.imgClock = Utils.findRequiredViewAsType(source, R.id.img_clock, "field 'imgClock'", ImageView.class);
    // cardView must be a CardView; DocumentsAdapter reads its layout params as margin params when
    // adding row spacing.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_doc_row, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    DocumentsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind hit the check above and throw instead
    // of clearing twice.
    this.target = null;

    target.imgDoc = null;
    target.tvDocTitle = null;
    target.tvDocType = null;
    target.imgDocType = null;
    target.tvAuthorFullName = null;
    target.tvDocFromLink = null;
    target.tvDocPostedDate = null;
    target.viewOrange = null;
    target.tvDocFromTitle = null;
    target.tvLikeNr = null;
    target.tvViewsNr = null;
    target.imgLike = null;
    target.imgClock = null;
    target.cardView = null;
  }
}
