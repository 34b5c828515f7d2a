/*
 * Connects the fields of a video row's view holder to the views in its inflated layout, and
 * releases them again. The constructor looks up each view by id in the source view, casts it to
 * the field's type and assigns it to the holder. unbind sets the same fields and the stored target
 * to null, and it can run only once.
 */
package eu.garvania.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class VideosAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. unbind sets it to null, and a null here means the bindings have
     * already been cleared.
     */
    private VideosAdapter.MyViewHolder target;

    public VideosAdapter$MyViewHolder_ViewBinding(VideosAdapter.MyViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the source view or if the view
        // found has a different type. The quoted text names the field in that error.
        target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video_photo, "field 'imgVideo'", ImageView.class);
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
        target.tvAuthorFullName = Utils.findRequiredViewAsType(source, R.id.tv_video_author_full_name, "field 'tvAuthorFullName'", TextView.class);
        target.tvVideoFromLink = Utils.findRequiredViewAsType(source, R.id.tv_from_link, "field 'tvVideoFromLink'", TextView.class);
        target.tvVideocPostedDate = Utils.findRequiredViewAsType(source, R.id.tv_video_posted_date, "field 'tvVideocPostedDate'", TextView.class);
        // The field is a plain View, so no cast is needed and the untyped lookup is used.
        target.viewOrange = Utils.findRequiredView(source, R.id.view_orange, "field 'viewOrange'");
        target.tvVideoFromTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_from, "field 'tvVideoFromTitle'", TextView.class);
        target.imgLikeVideo = Utils.findRequiredViewAsType(source, R.id.img_like_video, "field 'imgLikeVideo'", ImageView.class);
        target.tvViewsNr = Utils.findRequiredViewAsType(source, R.id.tv_views_nr, "field 'tvViewsNr'", TextView.class);
        target.imgClock = Utils.findRequiredViewAsType(source, R.id.img_clock, "field 'imgClock'", ImageView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.card_video_row, "field 'cardView'", CardView.class);
    }

    @Override
    public void unbind() {
        VideosAdapter.MyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so a second call to unbind throws
        // instead of clearing again.
        this.target = null;

        target.imgVideo = null;
        target.tvVideoTitle = null;
        target.tvAuthorFullName = null;
        target.tvVideoFromLink = null;
        target.tvVideocPostedDate = null;
        target.viewOrange = null;
        target.tvVideoFromTitle = null;
        target.imgLikeVideo = null;
        target.tvViewsNr = null;
        target.imgClock = null;
        target.cardView = null;
    }
}
