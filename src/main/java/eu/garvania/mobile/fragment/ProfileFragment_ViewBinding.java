/*
 * Connects ProfileFragment's view fields to the views of an inflated profile layout and later
 * releases them. The constructor looks up each view by its resource id inside the given root view
 * and assigns it directly into the fragment's field, so those fields must be reachable from this
 * package and the layout must contain every id. unbind() reverses this exactly once: it forgets
 * the fragment and sets every one of the twenty bound fields back to null.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.garvania.mobile.R;

/**
 * Butterknife Unbinder for ProfileFragment (@BindView fields).
 */
public class ProfileFragment_ViewBinding implements Unbinder {

    /**
     * The fragment whose fields were filled; it is non-null from construction until unbind() runs,
     * and null afterwards marks the bindings as already cleared.
     */
    private ProfileFragment target;

    /**
     * source is the root of the inflated layout, and each id is searched for beneath it.
     * Butterknife's findRequiredViewAsType throws an exception naming the quoted field when an id
     * is missing or its view is not of the requested class. A layout edit that drops or retypes
     * one of these views therefore breaks binding here, at creation, rather than later at first
     * use.
     */
    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;
        target.nestedRoot               = Utils.findRequiredViewAsType(source, R.id.nested_profile_root, "field 'nestedRoot'", NestedScrollView.class);
        target.etCompany                = Utils.findRequiredViewAsType(source, R.id.et_profile_company, "field 'etCompany'", EditText.class);
        target.etRole                   = Utils.findRequiredViewAsType(source, R.id.et_profile_role, "field 'etRole'", EditText.class);
        target.etOfficePhone            = Utils.findRequiredViewAsType(source, R.id.et_profile_office_phone, "field 'etOfficePhone'", EditText.class);
        target.etCentralino             = Utils.findRequiredViewAsType(source, R.id.et_profile_centralino, "field 'etCentralino'", EditText.class);
        target.etCellphone              = Utils.findRequiredViewAsType(source, R.id.et_profile_cellphone, "field 'etCellphone'", EditText.class);
        target.etEmail                  = Utils.findRequiredViewAsType(source, R.id.et_profile_email, "field 'etEmail'", EditText.class);
        target.switchCellVisible        = Utils.findRequiredViewAsType(source, R.id.switch_cellphone_visible, "field 'switchCellVisible'", SwitchCompat.class);
        target.switchEmailVisible       = Utils.findRequiredViewAsType(source, R.id.switch_email_visible, "field 'switchEmailVisible'", SwitchCompat.class);
        target.switchInfoActive         = Utils.findRequiredViewAsType(source, R.id.switch_info_note_active, "field 'switchInfoActive'", SwitchCompat.class);
        target.switchSemesterProgramActive = Utils.findRequiredViewAsType(source, R.id.switch_semester_program_active, "field 'switchSemesterProgramActive'", SwitchCompat.class);
        target.switchOnDemandActive     = Utils.findRequiredViewAsType(source, R.id.switch_on_demand_active, "field 'switchOnDemandActive'", SwitchCompat.class);
        target.switchInfoWebActive      = Utils.findRequiredViewAsType(source, R.id.switch_info_note_web_active, "field 'switchInfoWebActive'", SwitchCompat.class);
        target.imgClose                 = Utils.findRequiredViewAsType(source, R.id.img_profile_close, "field 'imgClose'", ImageView.class);
        // The user photo and the add-image control are separate CircleImageView instances under
        // different ids, so both ids must be present even if only one is shown.
        target.circleImgUser            = Utils.findRequiredViewAsType(source, R.id.circular_img_user_photo_profile, "field 'circleImgUser'", CircleImageView.class);
        target.circleImgAddImage        = Utils.findRequiredViewAsType(source, R.id.circular_add_image, "field 'circleImgAddImage'", CircleImageView.class);
        target.btnProfileUpdate         = Utils.findRequiredViewAsType(source, R.id.btn_profile_update, "field 'btnProfileUpdate'", Button.class);
        target.tvUserName               = Utils.findRequiredViewAsType(source, R.id.tv_user_name_profile, "field 'tvUserName'", TextView.class);
        target.cnstProfileRoot          = Utils.findRequiredViewAsType(source, R.id.cnst_profile_root, "field 'cnstProfileRoot'", ConstraintLayout.class);
        // Unlike the other ids, this one has no profile prefix, but the profile layout must still
        // contain a RelativeLayout under it.
        target.relativeProgress         = Utils.findRequiredViewAsType(source, R.id.container_progress, "field 'relativeProgress'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ProfileFragment t = this.target;
        // A second call finds target already null and throws instead of doing nothing, so callers
        // must unbind at most once per binding.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the fragment reference first is what lets the check above detect a repeated
        // call.
        this.target = null;

        // Once these assignments run, every bound view field on the fragment is null, so code that
        // reads them afterwards gets a NullPointerException. Nulling them also stops the fragment
        // from keeping the old view tree reachable.
        t.nestedRoot             = null;
        t.etCompany              = null;
        t.etRole                 = null;
        t.etOfficePhone          = null;
        t.etCentralino           = null;
        t.etCellphone            = null;
        t.etEmail                = null;
        t.switchCellVisible      = null;
        t.switchEmailVisible     = null;
        t.switchInfoActive       = null;
        t.switchSemesterProgramActive = null;
        t.switchOnDemandActive   = null;
        t.switchInfoWebActive    = null;
        t.imgClose               = null;
        t.circleImgUser          = null;
        t.circleImgAddImage      = null;
        t.btnProfileUpdate       = null;
        t.tvUserName             = null;
        t.cnstProfileRoot        = null;
        t.relativeProgress       = null;
    }
}
