/*
 * Connects a news card's view fields to an inflated layout and releases them again. The
 * constructor resolves nine views by id within source and writes them into the holder, and unbind
 * drops its holder reference and nulls the same nine fields.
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

public class FeedAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  private FeedAdapter.NewsViewHolder target;

  public FeedAdapter$NewsViewHolder_ViewBinding(FeedAdapter.NewsViewHolder target, View source) {
    this.target = target;

    target.viewPagerImages = Utils.findRequiredViewAsType(source, R.id.view_pager_images, "field 'viewPagerImages'", ViewPager.class);
    target.tabLayoutIndicator = Utils.findRequiredViewAsType(source, R.id.tab_layout_indicator, "field 'tabLayoutIndicator'", TabLayout.class);
    // Title and description are looked up by the meeting title and meeting description ids, so a
    // news layout must declare those ids for this binding to succeed.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_meeting_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_meeting_detail_description, "field 'tvDescription'", ExpandableTextView.class);
    target.tvNrLike = Utils.findRequiredViewAsType(source, R.id.tv_like_nr, "field 'tvNrLike'", TextView.class);
    // The like icon uses the video id here, as the document, link and video bindings do.
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like_video, "field 'imgLike'", ImageView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.img_edit_feed, "field 'imgEdit'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_feed_news, "field 'cardView'", CardView.class);
    target.imgTranslate = Utils.findRequiredViewAsType(source, R.id.img_translate, "field 'imgTranslate'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeedAdapter.NewsViewHolder target = this.target;
    // Throws on a second call, since the first cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerImages = null;
    target.tabLayoutIndicator = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvNrLike = null;
    target.imgLike = null;
    target.imgEdit = null;
    target.cardView = null;
    target.imgTranslate = null;
  }
}
