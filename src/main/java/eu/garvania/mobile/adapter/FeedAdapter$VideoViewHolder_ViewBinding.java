/*
 * Connects a video card's view fields to an inflated layout and releases them again. The
 * constructor resolves ten views by id within source and stores them in the holder. unbind drops
 * its holder reference before nulling the same ten fields, so the holder no longer keeps the
 * card's views.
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

public class FeedAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.VideoViewHolder target;

  public FeedAdapter$VideoViewHolder_ViewBinding(FeedAdapter.VideoViewHolder target, View source) {
    this.target = target;

    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    // The author name comes from a video-specific id, while the document binding reads its author
    // from tv_doc_author_full_name.
    target.tvAuthorFullName = Utils.findRequiredViewAsType(source, R.id.tv_video_author_full_name, "field 'tvAuthorFullName'", TextView.class);
    target.viewPagerImages = Utils.findRequiredViewAsType(source, R.id.view_pager_images, "field 'viewPagerImages'", ViewPager.class);
    target.tabLayoutIndicator = Utils.findRequiredViewAsType(source, R.id.tab_layout_indicator, "field 'tabLayoutIndicator'", TabLayout.class);
    target.tvNrLike = Utils.findRequiredViewAsType(source, R.id.tv_like_nr, "field 'tvNrLike'", TextView.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like_video, "field 'imgLike'", ImageView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.img_edit_feed, "field 'imgEdit'", ImageView.class);
    // If the layout lacks any of these ids or gives one of them another view type, the lookup
    // throws and the fields assigned before it remain set.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_feed_videos, "field 'cardView'", CardView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_video_detail_description, "field 'tvDescription'", ExpandableTextView.class);
    target.imgTranslate = Utils.findRequiredViewAsType(source, R.id.img_translate, "field 'imgTranslate'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedAdapter.VideoViewHolder target = this.target;
    // A repeated call throws because this.target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoTitle = null;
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
