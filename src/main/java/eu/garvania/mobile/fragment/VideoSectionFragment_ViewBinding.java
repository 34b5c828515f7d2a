/*
 * Connects the four @BindView fields of VideoSectionFragment to views found by id in the inflated
 * layout, and clears them again on unbind. Each lookup is required, so a missing id or a view of
 * the wrong class fails at bind time with a message that names the field. Unbinding drops the
 * target reference, so a second unbind throws IllegalStateException.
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

public class VideoSectionFragment_ViewBinding implements Unbinder {
    private VideoSectionFragment target;

    @UiThread
    public VideoSectionFragment_ViewBinding(VideoSectionFragment target, View source) {
        this.target = target;

        target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_videos_section, "field 'rvVideos'", BetterRecyclerView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_section_video_back, "field 'imgBack'", ImageView.class);
        target.cnstVideosRoot = Utils.findRequiredViewAsType(source, R.id.cnst_section_videos_root, "field 'cnstVideosRoot'", ConstraintLayout.class);
        target.tvVideotitle = Utils.findRequiredViewAsType(source, R.id.tv_section_video_title, "field 'tvVideotitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoSectionFragment target = this.target;
        // Guards against a second unbind; the target is set to null before the fields are cleared,
        // so the bindings count as cleared from that point.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvVideos = null;
        target.imgBack = null;
        target.cnstVideosRoot = null;
        target.tvVideotitle = null;
    }
}
