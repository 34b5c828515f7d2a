/*
 * Connects OnlyTextFragment's four annotated view fields to the views with matching ids, and nulls
 * them on unbind.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

public class OnlyTextFragment_ViewBinding implements Unbinder {
    private OnlyTextFragment target;

    /**
     * Each lookup throws an exception naming the field if a view is missing or of another type, so
     * the layout must hold all four ids.
     */
    public OnlyTextFragment_ViewBinding(OnlyTextFragment target, View source) {
        this.target = target;

        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
        target.relativeProgress = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'relativeProgress'", RelativeLayout.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_only_text_back, "field 'imgBack'", ImageView.class);
        target.tvTextTitle = Utils.findRequiredViewAsType(source, R.id.tv_only_text_title, "field 'tvTextTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        OnlyTextFragment target = this.target;
        // Unbind works once; target is cleared, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvText = null;
        target.relativeProgress = null;
        target.imgBack = null;
        target.tvTextTitle = null;
    }
}
