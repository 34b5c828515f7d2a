/*
 * Hosts a detail screen with one toolbar (back, search field, cancel, filter) above a container
 * that starts on the menu fragment. Every toolbar action looks up the fragment shown in the outer
 * container and, when that is the meeting container, the child in its inner container, then acts
 * on whichever list is there. Searching resets the paging counters that the list adapters share as
 * static fields and reloads page 1. The filter button opens a filter screen seeded with the list's
 * current filters, and the filters chosen there come back through getFilters to the same inner
 * list. Back navigation pops the outer or the inner back stack depending on what is on screen.
 */
package eu.garvania.mobile.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.adapter.ParticipationsAdapter;
import eu.garvania.mobile.adapter.SubscriptionAdapter;
import eu.garvania.mobile.fragment.ArchiveFragment;
import eu.garvania.mobile.fragment.BaseMeetingContainerFragment;
import eu.garvania.mobile.fragment.CompaniesFragment;
import eu.garvania.mobile.fragment.FilterFragment;
import eu.garvania.mobile.fragment.MenuFragment;
import eu.garvania.mobile.fragment.ParticipationsFragment;
import eu.garvania.mobile.fragment.SubscriptionsFragment;
import eu.garvania.mobile.model.AreaFilterModel;
import eu.garvania.mobile.utils.FragmentCallback;
import eu.garvania.mobile.utils.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements its own click, editor-action, text-watcher and fragment-callback interfaces, so this
 * one instance receives every toolbar event and every filter result.
 */
public class MenuDetailActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, FragmentCallback {
    @BindView(R.id.img_toolbar_3points)
    public ImageView img3Points;
    @BindView(R.id.circle_img_toolbar_user_image)
    public CircleImageView imgBack;
    @BindView(R.id.img_toolbar_search)
    public ImageView imgToolbarSearch;
    @BindView(R.id.et_toolbar_search)
    public EditText etSearchDetail;
    @BindView(R.id.img_toolbar_cancel_search)
    public ImageView imgCancelSearch;
    @BindView(R.id.img_toolbar_add_or_filter)
    public ImageView imgToolbarAddOrFilter;
    @BindView(R.id.toolbar_search_root)
    public Toolbar toolbarSearch;

    public boolean changedFilters = false;
    public String isSubscribed = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        // The toolbar layout is reused here: the three-dots icon is hidden, the round user-image
        // view shows a back arrow and the add-or-filter slot shows the filter icon.
        img3Points.setVisibility(View.GONE);
        Glide.with(this).load(getResources().getDrawable(R.drawable.ic_back_arrow_icon)).into(imgBack);
        Glide.with(this).load(getResources().getDrawable(R.drawable.ic_filter_icon)).into(imgToolbarAddOrFilter);

        imgBack.setOnClickListener(this);
        imgToolbarSearch.setOnClickListener(this);
        imgToolbarAddOrFilter.setOnClickListener(this);
        imgCancelSearch.setOnClickListener(this);

        etSearchDetail.setOnEditorActionListener(this);
        etSearchDetail.addTextChangedListener(this);
        // The screen opens on the menu; when it is recreated with saved state (a rotation), the
        // fragment manager has already restored the screen shown and its back stack.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_activity_detail, new MenuFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // These are separate checks rather than else-if, but a view matches at most one of them,
        // so each click takes exactly one branch.
        if (v == imgBack) {
            onBackPressed();
        }
        if (v == imgToolbarSearch) {
            searchBasedOnFragment();
        }
        // Empties the field, then runs the search for the current list again.
        if (v == imgCancelSearch) {
            etSearchDetail.setText("");
            searchBasedOnFragment();
        }
        if (v == imgToolbarAddOrFilter) {
            // Only the three list fragments inside the meeting container get a filter screen; with
            // any other fragment shown, the click does nothing.
            Fragment fa = getSupportFragmentManager().findFragmentById(R.id.frame_activity_detail);
            if (fa instanceof BaseMeetingContainerFragment) {
                Fragment f = fa.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                if (f instanceof ArchiveFragment) {
                    // The list's current filters are turned into JSON for the filter screen, and
                    // the toolbar is hidden while it shows. The transaction goes on the child back
                    // stack, so back pops it and returns to the list.
                    String filtersSelected = new Gson().toJson(((ArchiveFragment) f).fragmentFiltersArray);
                    toolbarSearch.setVisibility(View.GONE);
                    fa.getChildFragmentManager().beginTransaction().replace(R.id.frame_meeting_container, FilterFragment.newInstance(filtersSelected)).addToBackStack(null).commitAllowingStateLoss();
                } else if (f instanceof ParticipationsFragment) {
                    String filtersSelected = new Gson().toJson(((ParticipationsFragment)f).fragmentFiltersArray);
                    toolbarSearch.setVisibility(View.GONE);
                    fa.getChildFragmentManager().beginTransaction().replace(R.id.frame_meeting_container, FilterFragment.newInstance(filtersSelected)).addToBackStack(null).commitAllowingStateLoss();
                } else if (f instanceof SubscriptionsFragment) {
                    String filtersSelected = new Gson().toJson(((SubscriptionsFragment)f).fragmentFiltersArray);
                    toolbarSearch.setVisibility(View.GONE);
                    fa.getChildFragmentManager().beginTransaction().replace(R.id.frame_meeting_container, FilterFragment.newInstance(filtersSelected)).addToBackStack(null).commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The menu fragment gets the default back behaviour. Anything else pops a back stack
        // instead of closing the activity.
        Fragment fa = getSupportFragmentManager().findFragmentById(R.id.frame_activity_detail);
        if(fa instanceof MenuFragment){
            super.onBackPressed();
        }else if (fa instanceof BaseMeetingContainerFragment) {
            if(fa.isAdded()) {
                Fragment f = fa.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                // From a list, back pops the outer stack and leaves the meeting container. From
                // any other inner screen, such as the filter screen, it pops the child stack and
                // returns to the list.
                if (f instanceof ParticipationsFragment || f instanceof ArchiveFragment || f instanceof SubscriptionsFragment) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    fa.getChildFragmentManager().popBackStack();
                }
            }else{
                // A container that is not attached is not asked for its child manager, so the
                // outer stack is popped instead.
                getSupportFragmentManager().popBackStack();
            }
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs the search once on Enter, on its ACTION_DOWN only (the key-up that follows would
        // search again), or on the IME Done action. Returning false leaves the event to the
        // default handling, so the keyboard action still behaves as usual.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) || actionId == EditorInfo.IME_ACTION_DONE) {
            searchBasedOnFragment();
            return false;
        }
        return false;
    }

    /**
     * Resolves the visible list through the same two-level lookup as the click handler. Outer
     * fragments other than the meeting container and the companies list are ignored.
     */
    private void searchBasedOnFragment() {
        Fragment fa = getSupportFragmentManager().findFragmentById(R.id.frame_activity_detail);
        if (fa instanceof BaseMeetingContainerFragment) {
            Fragment f = fa.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
            if (f instanceof ArchiveFragment) {
                // Archive and participations both use the participations adapter's counters, while
                // subscriptions use their own. Each search sets pg to 1 and countRecord to 0
                // before requesting page 1, so paging always starts over rather than continuing
                // from an earlier scroll.
                ParticipationsAdapter.pg = 1;
                ParticipationsAdapter.countRecord = 0;
                ((ArchiveFragment) f).getArchive(1, false);
            } else if (f instanceof ParticipationsFragment) {
                ParticipationsAdapter.pg = 1;
                ParticipationsAdapter.countRecord = 0;
                ((ParticipationsFragment) f).getMyParticipations(1, false);

            } else if (f instanceof SubscriptionsFragment) {
                SubscriptionAdapter.pg = 1;
                SubscriptionAdapter.countRecord = 0;
                ((SubscriptionsFragment)f).getMySubscriptions(1, false);
            }
        } else if (fa instanceof CompaniesFragment) {
            ((CompaniesFragment) fa).getCompanies();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty, so a query of "  " hides the cancel button. It is
        // only made visible when it is currently gone.
        if (s.toString().trim().isEmpty()) {
            imgCancelSearch.setVisibility(View.GONE);
        } else if (imgCancelSearch.getVisibility() == View.GONE) {
            imgCancelSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a Locale from the stored language, makes it the JVM default and applies it to the
     * base context's resources, so later resource lookups use that language.
     */
    public void setLocale() {
        String language = Preferences.getLanguage(getBaseContext());
        Locale myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void getFilters(final String typeFilter, final List<String> tematicheArray, final List<String> geograficheArray, final ArrayList<AreaFilterModel> arrayFilterList, final boolean showAll) {
        // The forwarding runs 200 ms later on this thread's looper. The target fragment is looked
        // up when the runnable runs, not when the callback arrives.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the three list fragments inside the meeting container receive the filters.
                // With any other fragment shown, the result is dropped.
                Fragment fa = getSupportFragmentManager().findFragmentById(R.id.frame_activity_detail);
                if (fa instanceof BaseMeetingContainerFragment) {
                    Fragment f = fa.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                    if (f instanceof ArchiveFragment) {
                        ((ArchiveFragment) f).getFilters(typeFilter, tematicheArray, geograficheArray, arrayFilterList, showAll);
                    } else if (f instanceof ParticipationsFragment) {
                        ((ParticipationsFragment) f).getFilters(typeFilter, tematicheArray, geograficheArray, arrayFilterList, showAll);
                    }else if (f instanceof SubscriptionsFragment) {
                        ((SubscriptionsFragment) f).getFilters(typeFilter, tematicheArray, geograficheArray, arrayFilterList, showAll);
                    }
                }
            }
        }, 200);
    }

    // Hides the keyboard when the user touches outside the focused text field
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        try {
            // Only the first touch of a gesture is checked, so a drag or a lift does not hide the
            // keyboard again.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v instanceof EditText) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    // Raw screen coordinates are compared with the field's visible rectangle in
                    // window space. A touch outside it clears focus and hides the soft keyboard.
                    if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            // The event is still dispatched, so the touched view receives the touch even when the
            // keyboard was just hidden.
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // An IllegalArgumentException raised during dispatch is printed and the event is
            // reported as not handled instead of crashing.
            return false;
        }
    }

}
