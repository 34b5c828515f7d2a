/*
 * Binds SpeakerDetailFragment's photo and three text views from the inflated detail layout and
 * releases them again on unbind.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.garvania.mobile.R;

/**
 * Butterknife Unbinder for SpeakerDetailFragment (@BindView fields).
 */
public class SpeakerDetailFragment_ViewBinding implements Unbinder {

    /**
     * This is null once unbind has run, and the check in unbind uses that to reject a second call.
     */
    private SpeakerDetailFragment target;

    /**
     * Each lookup fails immediately, with the quoted field name in the message, if its id is
     * missing or holds another view class. The layout must therefore provide a CircleImageView and
     * three TextViews at these ids.
     */
    public SpeakerDetailFragment_ViewBinding(SpeakerDetailFragment target, View source) {
        this.target = target;
        target.speakerImage          = Utils.findRequiredViewAsType(source, R.id.img_circular_image_speaker, "field 'speakerImage'", CircleImageView.class);
        target.speakerFullName       = Utils.findRequiredViewAsType(source, R.id.tv_speaker_full_name, "field 'speakerFullName'", TextView.class);
        target.tvCompanyRole         = Utils.findRequiredViewAsType(source, R.id.tv_company_role, "field 'tvCompanyRole'", TextView.class);
        target.tvSpeakerDescription  = Utils.findRequiredViewAsType(source, R.id.tv_speaker_description, "field 'tvSpeakerDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        SpeakerDetailFragment t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After the assignments below, all four fields are null, so the fragment must not touch
        // them until it is bound again.
        this.target = null;

        t.speakerImage         = null;
        t.speakerFullName      = null;
        t.tvCompanyRole        = null;
        t.tvSpeakerDescription = null;
    }
}
