/*
 * Shows the menu inside MenuDetailActivity and handles login and logout by writing the user into
 * Preferences and restarting MainActivity on a fresh task. onAttach keeps the context that the
 * rest of the code casts to MenuDetailActivity. onCreateView picks the form or the entries, and
 * onClick routes every tap to open, login or the logout steps.
 */
package eu.garvania.mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.activity.MenuDetailActivity;
import eu.garvania.mobile.model.User;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.Util;
import eu.garvania.mobile.utils.VolleyRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First screen of MenuDetailActivity. A guest gets the login form; a logged user gets the entries
 * to the screens that only the menu opens, and the logout. Each entry is put into the activity's
 * frame with a back stack entry, so back returns here. The search toolbar is hidden while the menu
 * shows; the list screens show it again, and the menu shows it for the companies.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach, which runs before onCreateView; it must be a MenuDetailActivity, as each
     * cast below expects.
     */
    private Context context;

    @BindView(R.id.img_menu_close)
    protected ImageView imgClose;
    @BindView(R.id.tv_menu_user_name)
    protected TextView tvUserName;
    @BindView(R.id.linear_menu_login)
    protected LinearLayout linearLogin;
    @BindView(R.id.et_menu_username)
    protected EditText etUsername;
    @BindView(R.id.et_menu_password)
    protected EditText etPassword;
    @BindView(R.id.btn_menu_login)
    protected Button btnLogin;
    @BindView(R.id.linear_menu_entries)
    protected LinearLayout linearEntries;
    @BindView(R.id.tv_menu_profile)
    protected TextView tvProfile;
    @BindView(R.id.tv_menu_subscriptions)
    protected TextView tvSubscriptions;
    @BindView(R.id.tv_menu_participations)
    protected TextView tvParticipations;
    @BindView(R.id.tv_menu_archive)
    protected TextView tvArchive;
    @BindView(R.id.tv_menu_companies)
    protected TextView tvCompanies;
    @BindView(R.id.tv_menu_contact)
    protected TextView tvContact;
    @BindView(R.id.tv_menu_privacy)
    protected TextView tvPrivacy;
    @BindView(R.id.tv_menu_terms)
    protected TextView tvTerms;
    @BindView(R.id.tv_menu_logout)
    protected TextView tvLogout;

    public MenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.bind(this, view);

        ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.GONE);

        // The stored real flag alone decides between the form and the entries; when no user is
        // stored, the name view keeps its layout text.
        boolean logged = Preferences.getIsReal(context);
        User user = Preferences.getUserData(context);
        if (user != null)
            tvUserName.setText(user.getName());
        linearLogin.setVisibility(logged ? View.GONE : View.VISIBLE);
        linearEntries.setVisibility(logged ? View.VISIBLE : View.GONE);

        imgClose.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvProfile.setOnClickListener(this);
        tvSubscriptions.setOnClickListener(this);
        tvParticipations.setOnClickListener(this);
        tvArchive.setOnClickListener(this);
        tvCompanies.setOnClickListener(this);
        tvContact.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * One listener serves all taps: the clicked view is compared by reference with the bound
     * views.
     */
    @Override
    public void onClick(View v) {
        // Closing acts like the back key of the activity.
        if (v == imgClose) {
            ((MenuDetailActivity) context).onBackPressed();
        } else if (v == btnLogin) {
            login();
        } else if (v == tvProfile) {
            open(new ProfileFragment());
        } else if (v == tvSubscriptions) {
            // Subscriptions, participations and archive share one container, told apart by the
            // constant given to newInstance.
            open(BaseMeetingContainerFragment.newInstance(BaseMeetingContainerFragment.SUBSCRIPTIONS));
        } else if (v == tvParticipations) {
            open(BaseMeetingContainerFragment.newInstance(BaseMeetingContainerFragment.PARTICIPATIONS));
        } else if (v == tvArchive) {
            open(BaseMeetingContainerFragment.newInstance(BaseMeetingContainerFragment.ARCHIVE));
        } else if (v == tvCompanies) {
            // the companies are searched from the toolbar, which the other menu screens don't use
            ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.VISIBLE);
            open(new CompaniesFragment());
        } else if (v == tvContact) {
            open(new ContactUsFragment());
        } else if (v == tvPrivacy) {
            open(OnlyTextFragment.newInstance(OnlyTextFragment.PRIVACY));
        } else if (v == tvTerms) {
            open(OnlyTextFragment.newInstance(OnlyTextFragment.TERMS_CONDITIONS));
        } else if (v == tvLogout) {
            // The guest profile is stored as MainActivity stores it, then the app starts afresh.
            User user = new User();
            user.setName(getResources().getString(R.string.guest_user));
            user.setId("258589");
            user.setIdIncarico("280072");
            user.setContrattoId("1064");
            user.setReal(false);
            Preferences.setUserData(context, user);
            Preferences.setIsReal(context, false);
            restartMainActivity();
        }
    }

    /**
     * Replaces whatever the frame shows, and the back stack entry lets back restore the previous
     * screen. commitAllowingStateLoss lets the change go through even after the activity saved its
     * state, at the risk that it is lost if that state is restored.
     */
    private void open(Fragment fragment) {
        ((MenuDetailActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_activity_detail, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * On success the user is stored as real under the typed username, and MainActivity starts
     * afresh: its own start-up fetches the profile and checks the contract and the disclaimer.
     * A 401 means a wrong username or password.
     */
    private void login() {
        // The username is trimmed, but the password is sent exactly as typed, spaces included.
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (Util.isEmpty(username) || Util.isEmpty(password)) {
            // An empty username takes precedence: with both fields empty the message is
            // wrong_data; with only the password empty it is insert_password.
            Snackbar.make(linearLogin, Util.isEmpty(username) ? R.string.wrong_data : R.string.insert_password, Snackbar.LENGTH_LONG).show();
            return;
        }
        // The button stays disabled until a response arrives, so taps can't start a second login;
        // both callbacks enable it again.
        btnLogin.setEnabled(false);
        VolleyRequest.performLogin(context, username, password, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                // A response that arrives after the fragment left its activity is ignored, so no
                // view or context is touched then.
                if (!isAdded())
                    return;
                btnLogin.setEnabled(true);
                try {
                    // Success needs an "error" key that is false: {"error":false} logs in, while
                    // {} or {"error":true} gives the generic error.
                    if (result.has("error") && !result.getBoolean("error")) {
                        // Only the username and the real flag are set on the stored user.
                        User user = new User();
                        user.setUsername(username);
                        user.setReal(true);
                        Preferences.setUserData(context, user);
                        restartMainActivity();
                    } else {
                        Snackbar.make(linearLogin, R.string.generic_error, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A non-boolean "error" value ends here, with no message shown and the button
                    // already enabled again.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded())
                    return;
                btnLogin.setEnabled(true);
                // Only a 401 reply means wrong credentials; other status codes, and failures with
                // no response at all such as a timeout, give the generic error.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    Snackbar.make(linearLogin, R.string.wrong_password, Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(linearLogin, R.string.generic_error, Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    private void restartMainActivity() {
        // Clearing the task removes every screen of the previous session, leaving MainActivity as
        // the only one.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
