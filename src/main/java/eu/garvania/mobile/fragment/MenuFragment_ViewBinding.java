/*
 * Fills the menu fragment's view fields from the inflated menu layout and nulls them on unbind;
 * ButterKnife.bind(this, view) in the fragment ends up calling this class.
 */
package eu.garvania.mobile.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.garvania.mobile.R;

/**
 * Copies bound views into the menu fragment's fields and clears them on unbind.
 */
public class MenuFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which uses it as the sign that the bindings are still in place.
     */
    private MenuFragment target;

    /**
     * Unlike the activity binding, there is no one-argument form: a fragment has no window, so the
     * caller passes the view it inflated as the root.
     */
    public MenuFragment_ViewBinding(MenuFragment target, View source) {
        this.target = target;

        // Direct assignment works because the fields are protected and this class shares their
        // package. Each lookup throws when the id is missing or the view has another class, so a
        // layout lacking any of these sixteen views fails at bind time rather than later with a
        // null field.
        target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_menu_close, "field 'imgClose'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_menu_user_name, "field 'tvUserName'", TextView.class);
        target.linearLogin = Utils.findRequiredViewAsType(source, R.id.linear_menu_login, "field 'linearLogin'", LinearLayout.class);
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_menu_username, "field 'etUsername'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_menu_password, "field 'etPassword'", EditText.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_menu_login, "field 'btnLogin'", Button.class);
        target.linearEntries = Utils.findRequiredViewAsType(source, R.id.linear_menu_entries, "field 'linearEntries'", LinearLayout.class);
        target.tvProfile = Utils.findRequiredViewAsType(source, R.id.tv_menu_profile, "field 'tvProfile'", TextView.class);
        target.tvSubscriptions = Utils.findRequiredViewAsType(source, R.id.tv_menu_subscriptions, "field 'tvSubscriptions'", TextView.class);
        target.tvParticipations = Utils.findRequiredViewAsType(source, R.id.tv_menu_participations, "field 'tvParticipations'", TextView.class);
        target.tvArchive = Utils.findRequiredViewAsType(source, R.id.tv_menu_archive, "field 'tvArchive'", TextView.class);
        target.tvCompanies = Utils.findRequiredViewAsType(source, R.id.tv_menu_companies, "field 'tvCompanies'", TextView.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_menu_contact, "field 'tvContact'", TextView.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_menu_privacy, "field 'tvPrivacy'", TextView.class);
        target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_menu_terms, "field 'tvTerms'", TextView.class);
        target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_menu_logout, "field 'tvLogout'", TextView.class);
    }

    @Override
    public void unbind() {
        MenuFragment target = this.target;
        // Calling unbind twice throws here, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the old views be freed once the fragment's view is gone; any
        // code that reads these fields afterwards finds null.
        target.imgClose = null;
        target.tvUserName = null;
        target.linearLogin = null;
        target.etUsername = null;
        target.etPassword = null;
        target.btnLogin = null;
        target.linearEntries = null;
        target.tvProfile = null;
        target.tvSubscriptions = null;
        target.tvParticipations = null;
        target.tvArchive = null;
        target.tvCompanies = null;
        target.tvContact = null;
        target.tvPrivacy = null;
        target.tvTerms = null;
        target.tvLogout = null;
    }
}
