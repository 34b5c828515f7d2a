/*
 * Connects a document card's view fields to the views of an inflated layout and releases them
 * again. The constructor looks up each view by resource id inside the given source view, casts it
 * to its declared type and stores it straight into the holder's fields. unbind later clears those
 * same fields and the binding's own holder reference. The binding and the holder share these
 * fields, so the constructor must finish before the holder reads any view, and unbind may run only
 * once.
 */
package eu.garvania.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import eu.garvania.mobile.R;
import eu.garvania.mobile.graphic.ExpandableTextView;

public class FeedAdapter$DocumentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose view fields this binding fills; unbind sets it to null, and that null marks the
   * binding as cleared.
   */
  private FeedAdapter.DocumentViewHolder target;

  public FeedAdapter$DocumentViewHolder_ViewBinding(FeedAdapter.DocumentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the source view tree for the id and throws an exception naming the
    // quoted field if the view is missing or has another type, so every id here must exist in the
    // inflated layout.
    target.tvDocTitle = Utils.findRequiredViewAsType(source, R.id.tv_doc_title, "field 'tvDocTitle'", TextView.class);
    target.tvDocType = Utils.findRequiredViewAsType(source, R.id.tv_doc_type, "field 'tvDocType'", TextView.class);
    target.imgDocType = Utils.findRequiredViewAsType(source, R.id.img_doc_type, "field 'imgDocType'", ImageView.class);
    target.tvAuthorFullName = Utils.findRequiredViewAsType(source, R.id.tv_doc_author_full_name, "field 'tvAuthorFullName'", TextView.class);
    target.viewPagerImages = Utils.findRequiredViewAsType(source, R.id.view_pager_images, "field 'viewPagerImages'", ViewPager.class);
    target.tabLayoutIndicator = Utils.findRequiredViewAsType(source, R.id.tab_layout_indicator, "field 'tabLayoutIndicator'", TabLayout.class);
    target.tvNrLike = Utils.findRequiredViewAsType(source, R.id.tv_like_nr, "field 'tvNrLike'", TextView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like_video, "field 'imgLike'", ImageView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.img_edit_feed, "field 'imgEdit'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_feed_doc, "field 'cardView'", CardView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_doc_detail_description, "field 'tvDescription'", ExpandableTextView.class);
    target.imgTranslate = Utils.findRequiredViewAsType(source, R.id.img_translate, "field 'imgTranslate'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedAdapter.DocumentViewHolder target = this.target;
    // A second call finds the reference already cleared and throws instead of touching the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDocTitle = null;
    target.tvDocType = null;
    target.imgDocType = null;
    target.tvAuthorFullName = null;
    target.viewPagerImages = null;
    target.tabLayoutIndicator = null;
    target.tvNrLike = null;
    target.imgLike = null;
    target.imgEdit = null;
    target.cardView = null;
    target.tvDescription = null;
    target.imgTranslate = null;
  }
}
