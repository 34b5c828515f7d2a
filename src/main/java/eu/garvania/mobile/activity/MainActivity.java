/*
 * Hosts the app's five-tab main screen: a ViewPager whose pages are BaseMeetingContainerFragment
 * containers, each holding its tab's current screen in the frame_meeting_container frame. On
 * creation it settles the session first: a stored real user is checked against the server in
 * getUserData, while a guest is set up at once, and each path ends in setBottomNavBar, which
 * refills fragmentList and rebuilds the pager and tabs through initSection. The toolbar search,
 * the add-or-filter button, the back key and filter results all look up the selected tab's
 * container and act only when its child is the expected screen. Preferences holds the shared
 * state, above all the real-user flag that picks the fifth tab and the network tab's dimming.
 * Language lists, a day value and an immediate Play update check are fetched alongside, and
 * refusing the update closes the activity.
 */
package eu.garvania.mobile.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.adapter.DocumentsAdapter;
import eu.garvania.mobile.adapter.MeetingsAdapter;
import eu.garvania.mobile.adapter.SectionPagerAdapter;
import eu.garvania.mobile.adapter.VideosAdapter;
import eu.garvania.mobile.fragment.BaseMeetingContainerFragment;
import eu.garvania.mobile.fragment.DocumentsFragment;
import eu.garvania.mobile.fragment.FilterFragment;
import eu.garvania.mobile.fragment.FutureMeetingsFragment;
import eu.garvania.mobile.fragment.HomeFeedsFragment;
import eu.garvania.mobile.fragment.InsertFeedFragment;
import eu.garvania.mobile.fragment.NetworkFragment;
import eu.garvania.mobile.fragment.VideoFragment;
import eu.garvania.mobile.model.AreaFilterModel;
import eu.garvania.mobile.model.LanguageModel;
import eu.garvania.mobile.model.User;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.FragmentCallback;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.Util;
import eu.garvania.mobile.utils.VolleyRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener, text watcher and editor-action listener for the
 * toolbar views, so one onClick tells the sources apart by reference. As FragmentCallback it
 * receives the filter screen's selections in getFilters and forwards them to the selected tab's
 * list fragment.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher,
        TextView.OnEditorActionListener, FragmentCallback {


    /**
     * Assigned in onCreate before isUserLogged runs, because the guest path calls setBottomNavBar
     * synchronously and initSection passes this manager to the new SectionPagerAdapter.
     */
    public FragmentManager fragmentManager;

    @BindView(R.id.main_view_pager)
    public ViewPager viewPager;

    @BindView(R.id.main_tab_layout)
    public TabLayout tabLayout;

    public boolean changedFilters = false;

    @BindView(R.id.toolbar_search_root)
    public Toolbar toolbarSearchMainActivity;

    @BindView(R.id.coordinator_main_root)
    public CoordinatorLayout coordinatorRoot;

    @BindView(R.id.img_toolbar_add_or_filter)
    public ImageView imgToolbarAddOrFilter;

    @BindView(R.id.img_toolbar_cancel_search)
    public ImageView imgCancelSearch;

    @BindView(R.id.img_toolbar_3points)
    public ImageView img3Points;

    @BindView(R.id.img_toolbar_search)
    public ImageView imgToolbarSearch;

    @BindView(R.id.circle_img_toolbar_user_image)
    public CircleImageView imgToolbarUser;

    @BindView(R.id.et_toolbar_search)
    public EditText etSearch;

    /**
     * The privacy dialog built by createPrivacyDialog; a previous one still showing is dismissed
     * before this field is replaced, and the dialog's buttons and setDisclaimers dismiss it
     * through this field.
     */
    private AlertDialog dialog;

    /**
     * The five tab containers in tab order; setBottomNavBar clears and refills it on every session
     * change and then hands it to a new adapter in initSection.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    public SectionPagerAdapter sectionPagerAdapter;

    private AppUpdateManager appUpdateManager;

    /**
     * tabTitles and tabIcons are parallel arrays: index i gives tab i its title and icon, matching
     * the order of the containers added in setBottomNavBar (home, upcoming, video, documents,
     * network). manageTabs finds the network tab by searching the titles for section_tab_network,
     * not by a fixed index.
     */
    private int[] tabTitles = {R.string.section_tab_news, R.string.section_tab_upcoming, R.string.section_tab_video, R.string.section_tab_documents, R.string.section_tab_network};
    private int[] tabIcons = {R.drawable.ic_home_icon, R.drawable.ic_upcoming_icon, R.drawable.ic_video_icon, R.drawable.ic_doc_icon, R.drawable.ic_network_icon};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views inflated by
        // setContentView.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView; before it, every @BindView field is null and the
        // listener calls below would throw.
        ButterKnife.bind(this);

        fragmentManager = getSupportFragmentManager();

        // For a guest this builds the tabs now; for a stored real user the tabs are built only
        // when the server answers, so until then no adapter is set on the pager.
        isUserLogged();

        // The device language is upper-cased to match createLang's cases, for example "en" becomes
        // "EN"; a language such as "de" becomes "DE" and createLang stores the Italian record for
        // it.
        String language = Locale.getDefault().getLanguage().toUpperCase();
        Preferences.setLanguage(MainActivity.this, language);
        createLang(language);

        getLanguages();

        // The manager is created here, before checkForUpdate and the onResume check use it;
        // onResume always runs after onCreate, so it is set there.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        checkForUpdate();

        etSearch.addTextChangedListener(this);
        etSearch.setOnEditorActionListener(this);

        img3Points.setOnClickListener(this);
        imgToolbarUser.setOnClickListener(this);
        imgToolbarSearch.setOnClickListener(this);
        imgToolbarAddOrFilter.setOnClickListener(this);
        imgCancelSearch.setOnClickListener(this);

        // Fetches the day value in the background; the response only writes to Preferences and
        // does not touch the views.
        getDay();
    }

    /**
     * Rebuilds the whole tab UI from fragmentList with a fresh adapter; it runs on every
     * setBottomNavBar call, so a login or logout resets the pager to the first tab.
     */
    private void initSection() {
        sectionPagerAdapter = new SectionPagerAdapter(fragmentManager, this, fragmentList, tabIcons, tabTitles);
        viewPager.setAdapter(sectionPagerAdapter);
        // The limit equals the page count (five), so the pager keeps every page within reach
        // instead of releasing the far ones, and each tab's child screens stay in place when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(sectionPagerAdapter.getCount());
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
        // Starts hidden on every rebuild, which overrides the VISIBLE that setBottomNavBar sets
        // for a real user just before calling this.
        imgToolbarAddOrFilter.setVisibility(View.GONE);
        // setupWithViewPager has just created one tab per page, so setupTabs can give each a
        // custom view; manageTabs then dims the network tab for a guest.
        setupTabs();

        manageTabs();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager on the tab the user picked; the custom view is then rebuilt with
                // selected=true so the adapter can draw the selected style.
                viewPager.setCurrentItem(tab.getPosition());

                // The old custom view is cleared before the new one is set, so the tab shows only
                // the freshly built view.
                tab.setCustomView(null);
                tab.setCustomView(sectionPagerAdapter.getTabView(tab.getPosition(), true));

                // Tab 0 only swaps the icon: HomeFeedsFragment sets the visibility when the tab
                // resumes, showing the add-feed button to a feed admin only.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    Glide.with(MainActivity.this).load(getResources().getDrawable(R.drawable.ic_add_feed_icon)).into(imgToolbarAddOrFilter);

                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    // Tabs 1 to 3 always show the filter icon and the button; a tap on it goes to
                    // onClick, which opens the filter screen or shows the no-filters snackbar.
                    Glide.with(MainActivity.this).load(getResources().getDrawable(R.drawable.ic_filter_icon)).into(imgToolbarAddOrFilter);
                    imgToolbarAddOrFilter.setVisibility(View.VISIBLE);

                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    Glide.with(MainActivity.this).load(getResources().getDrawable(R.drawable.ic_filter_icon)).into(imgToolbarAddOrFilter);
                    imgToolbarAddOrFilter.setVisibility(View.VISIBLE);

                } else if (tabLayout.getSelectedTabPosition() == 3) {
                    Glide.with(MainActivity.this).load(getResources().getDrawable(R.drawable.ic_filter_icon)).into(imgToolbarAddOrFilter);
                    imgToolbarAddOrFilter.setVisibility(View.VISIBLE);

                } else if (tabLayout.getSelectedTabPosition() == 4) {
                    Glide.with(MainActivity.this).load(getResources().getDrawable(R.drawable.ic_filter_icon)).into(imgToolbarAddOrFilter);
                    // The network's thematic filter is shown to logged users only: a guest's fifth
                    // tab holds the not-logged screen, which has nothing to filter.
                    imgToolbarAddOrFilter.setVisibility(Preferences.getIsReal(MainActivity.this) ? View.VISIBLE : View.GONE);
                }

                // Hides the keyboard on every tab change so it doesn't stay open over the new tab
                // after a search.
                Util.hideSoftKeyboard(MainActivity.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the unselected style by rebuilding the tab's custom view with
                // selected=false.
                tab.setCustomView(null);
                tab.setCustomView(sectionPagerAdapter.getTabView(tab.getPosition(), false));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        tabLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Gives each tab its custom view from the adapter; only the pager's current item (0 right
     * after initSection) gets the selected style. getTabAt is non-null here because i stays below
     * getTabCount.
     */
    private void setupTabs() {
        int numTabs = tabLayout.getTabCount();
        for (int i = 0; i < numTabs; i++) {
            if (i == viewPager.getCurrentItem()) {
                if (tabLayout.getTabAt(i).getCustomView() != null) {
                    // Any custom view already on the selected tab is removed before the selected
                    // one is set.
                    tabLayout.getTabAt(i).setCustomView(null);
                }
                tabLayout.getTabAt(i).setCustomView(sectionPagerAdapter.getTabView(i, true));
            } else {
                tabLayout.getTabAt(i).setCustomView(sectionPagerAdapter.getTabView(i, false));
            }

        }
    }


    @Override
    public void onBackPressed() {
        // pop the child stack of the selected tab unless its root fragment is showing
        if (tabLayout.getSelectedTabPosition() == 0) {
            // Each branch checks isAdded before calling getChildFragmentManager, which needs an
            // attached fragment; a container that isn't added falls through to the default back
            // handling. For example, with a FilterFragment open on tab 1 the first back pops to
            // FutureMeetingsFragment, and a second back, with the root showing, reaches
            // super.onBackPressed.
            Fragment tabFrag = sectionPagerAdapter.getItem(0);
            if (tabFrag instanceof BaseMeetingContainerFragment && tabFrag.isAdded()) {
                Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                if (!(childBase instanceof HomeFeedsFragment) || !childBase.isAdded()) {
                    tabFrag.getChildFragmentManager().popBackStack();
                    return;
                }
            }
        } else if (tabLayout.getSelectedTabPosition() == 1) {
            Fragment tabFrag = sectionPagerAdapter.getItem(1);
            if (tabFrag instanceof BaseMeetingContainerFragment && tabFrag.isAdded()) {
                Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                if (!(childBase instanceof FutureMeetingsFragment) || !childBase.isAdded()) {
                    tabFrag.getChildFragmentManager().popBackStack();
                    return;
                }
            }
        } else if (tabLayout.getSelectedTabPosition() == 2) {
            Fragment tabFrag = sectionPagerAdapter.getItem(2);
            if (tabFrag instanceof BaseMeetingContainerFragment && tabFrag.isAdded()) {
                Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                if (!(childBase instanceof VideoFragment) || !childBase.isAdded()) {
                    tabFrag.getChildFragmentManager().popBackStack();
                    return;
                }
            }
        } else if (tabLayout.getSelectedTabPosition() == 3) {
            Fragment tabFrag = sectionPagerAdapter.getItem(3);
            if (tabFrag instanceof BaseMeetingContainerFragment && tabFrag.isAdded()) {
                Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                if (!(childBase instanceof DocumentsFragment) || !childBase.isAdded()) {
                    tabFrag.getChildFragmentManager().popBackStack();
                    return;
                }
            }
        } else if (tabLayout.getSelectedTabPosition() == 4) {
            Fragment tabFrag = sectionPagerAdapter.getItem(4);
            if (tabFrag instanceof BaseMeetingContainerFragment && tabFrag.isAdded()) {
                Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                if (!(childBase instanceof NetworkFragment) || !childBase.isAdded()) {
                    tabFrag.getChildFragmentManager().popBackStack();
                    return;
                }
            }
        }
        // Reached when the selected tab's root screen is showing or its container isn't attached,
        // so the default back behavior of the activity applies.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The three-points icon and the avatar share one action: with the three-points icon
        // visible they open MenuDetailActivity, and when it is hidden the same taps act as the
        // back key through onBackPressed.
        if (v == img3Points || v == imgToolbarUser) {
            if (img3Points.getVisibility() == View.VISIBLE) {
                // da mostrare e basta quindi no check
                Intent intent = new Intent(MainActivity.this, MenuDetailActivity.class);
                startActivity(intent);
            } else {
                onBackPressed();
            }
        }

        // Runs the selected tab's reload with whatever the search field holds.
        if (v == imgToolbarSearch) {
            searchBasedOnFragment();
        }

        if (v == imgCancelSearch) {
            // Clearing the text fires afterTextChanged, which hides this cancel icon, and the
            // reload then runs with the field empty.
            etSearch.setText("");
            searchBasedOnFragment();
        }

        // On tab 0 the button opens InsertFeedFragment in the container frame, only while the home
        // feed is showing. On tabs 1 to 4 it serializes the current screen's fragmentFiltersArray
        // to JSON with Gson and opens FilterFragment with it, hiding the toolbar and tabs; an
        // empty array shows the no-filters snackbar and opens nothing. Each transaction goes on
        // the child back stack, so back returns to the list.
        if (v == imgToolbarAddOrFilter) {
            if (tabLayout.getSelectedTabPosition() == 0) {
                //aggiungi feed
                Fragment tabFrag = sectionPagerAdapter.getItem(0);
                if (tabFrag instanceof BaseMeetingContainerFragment) {
                    Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                    if (childBase instanceof HomeFeedsFragment) {
                        // commitAllowingStateLoss does not throw if the activity state was already
                        // saved; the transaction can then be lost if that state is restored.
                        tabFrag.getChildFragmentManager().beginTransaction()
                                .replace(R.id.frame_meeting_container,
                                        new InsertFeedFragment())
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }
                }
            } else if (tabLayout.getSelectedTabPosition() == 1) {
                //FUTURE MEETINGS
                Fragment tabFrag = sectionPagerAdapter.getItem(1);
                if (tabFrag instanceof BaseMeetingContainerFragment) {
                    Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                    if (childBase instanceof FutureMeetingsFragment) {
                        // The filter list belongs to the list fragment currently in the frame;
                        // with size 0 there is nothing to choose and the snackbar replaces the
                        // filter screen.
                        if (((FutureMeetingsFragment) childBase).fragmentFiltersArray.size() > 0) {
                            String filtersJson = new Gson().toJson(((FutureMeetingsFragment) childBase).fragmentFiltersArray);
                            // Hiding the search toolbar and the tab bar gives the filter screen
                            // the whole window; nothing in this class makes them visible again
                            // except initSection, which shows the tab bar.
                            toolbarSearchMainActivity.setVisibility(View.GONE);
                            tabLayout.setVisibility(View.GONE);
                            tabFrag.getChildFragmentManager().beginTransaction()
                                    .replace(R.id.frame_meeting_container,
                                            FilterFragment.newInstance(filtersJson))
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        } else {
                            createSubSnackbar(getResources().getString(R.string.no_filters), false);
                        }
                    }

                }
            } else if (tabLayout.getSelectedTabPosition() == 2) {
                //VIDEO MEETINGS
                BaseMeetingContainerFragment tabFrag = (BaseMeetingContainerFragment) sectionPagerAdapter.getItem(2);
                Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);

                if (childBase instanceof VideoFragment) {
                    if (((VideoFragment) childBase).fragmentFiltersArray.size() > 0) {
                        String filtersJson = new Gson().toJson(((VideoFragment) childBase).fragmentFiltersArray);
                        toolbarSearchMainActivity.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                        tabFrag.getChildFragmentManager().beginTransaction()
                                .replace(R.id.frame_meeting_container,
                                        FilterFragment.newInstance(filtersJson))
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    } else {
                        createSubSnackbar(getResources().getString(R.string.no_filters), false);
                    }
                }
            } else if (tabLayout.getSelectedTabPosition() == 3) {
                BaseMeetingContainerFragment tabFrag = (BaseMeetingContainerFragment) sectionPagerAdapter.getItem(3);
                Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);

                if (childBase instanceof DocumentsFragment) {
                    if (((DocumentsFragment) childBase).fragmentFiltersArray.size() > 0) {
                        String filtersJson = new Gson().toJson(((DocumentsFragment) childBase).fragmentFiltersArray);
                        toolbarSearchMainActivity.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                        tabFrag.getChildFragmentManager().beginTransaction()
                                .replace(R.id.frame_meeting_container,
                                        FilterFragment.newInstance(filtersJson))
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    } else {
                        createSubSnackbar(getResources().getString(R.string.no_filters), false);
                    }
                }
            } else if (tabLayout.getSelectedTabPosition() == 4) {
                BaseMeetingContainerFragment tabFrag = (BaseMeetingContainerFragment) sectionPagerAdapter.getItem(4);
                Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);

                if (childBase instanceof NetworkFragment) {
                    if (((NetworkFragment) childBase).fragmentFiltersArray.size() > 0) {
                        String filtersJson = new Gson().toJson(((NetworkFragment) childBase).fragmentFiltersArray);
                        toolbarSearchMainActivity.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.GONE);
                        tabFrag.getChildFragmentManager().beginTransaction()
                                .replace(R.id.frame_meeting_container,
                                        FilterFragment.newInstance(filtersJson))
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    } else {
                        createSubSnackbar(getResources().getString(R.string.no_filters), false);
                    }
                }
            }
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
        // Whitespace-only text counts as empty, so typing "  " keeps the cancel icon hidden.
        if (s.toString().trim().isEmpty()) {
            imgCancelSearch.setVisibility(View.GONE);
        } else {
            // The icon is only switched to VISIBLE when it is GONE, which skips a repeated
            // visibility call on every keystroke.
            if (imgCancelSearch.getVisibility() == View.GONE) {
                imgCancelSearch.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // This triggers a search once on Enter, on its ACTION_DOWN only (the key-up that follows
        // would search again), or on the IME Done action. Returning false lets the EditText keep
        // its default handling, such as closing the keyboard on Done.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) ||
                (actionId == EditorInfo.IME_ACTION_DONE)) {
            searchBasedOnFragment();
        }

        return false;
    }

    /**
     * Reloads the selected tab from its first page, but only when its container is attached and
     * its frame holds the tab's root list; with a detail or filter screen open nothing happens.
     * Tab 0 clears the feed list and resets its offset to 0 before calling getIsAdmin, tabs 1 to 3
     * reset their adapter's paging and request page 1, and tab 4 calls getMyNetwork with no reset.
     */
    private void searchBasedOnFragment() {
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                // tabFrag, declared in case 0, stays in scope for the whole switch block, so the
                // later cases assign it instead of declaring it again.
                Fragment tabFrag = sectionPagerAdapter.getItem(0);
                if (tabFrag instanceof BaseMeetingContainerFragment) {
                    if (tabFrag.isAdded()) {
                        Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                        if (childBase instanceof HomeFeedsFragment) {
                            ((HomeFeedsFragment) childBase).feedModelArrayList.clear();
                            ((HomeFeedsFragment) childBase).from = 0;
                            ((HomeFeedsFragment) childBase).getIsAdmin();
                        }
                    }
                }
                break;
            case 1:
                tabFrag = sectionPagerAdapter.getItem(1);
                if (tabFrag instanceof BaseMeetingContainerFragment) {
                    if (tabFrag.isAdded()) {
                        Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                        if (childBase instanceof FutureMeetingsFragment) {
                            // The paging counters are static on the adapters, so they are shared
                            // by every list that uses that adapter class.
                            MeetingsAdapter.pg = 1;
                            // Both counters are reset before the page-1 request, so the load
                            // starts from a clean count instead of continuing the previous paging.
                            MeetingsAdapter.countRecord = 0;
                            ((FutureMeetingsFragment) childBase).getFutureEvents(1, false);
                        }
                    }
                }
                break;
            case 2:
                tabFrag = sectionPagerAdapter.getItem(2);
                if (tabFrag instanceof BaseMeetingContainerFragment) {
                    if (tabFrag.isAdded()) {
                        Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                        if (childBase instanceof VideoFragment) {
                            // Same reset for the video list's adapter before requesting its first
                            // page.
                            VideosAdapter.pg = 1;
                            VideosAdapter.countRecord = 0;
                            ((VideoFragment) childBase).getVideos(1, false);
                        }
                    }
                }
                break;
            case 3:
                tabFrag = sectionPagerAdapter.getItem(3);
                if (tabFrag instanceof BaseMeetingContainerFragment) {
                    if (tabFrag.isAdded()) {
                        Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                        if (childBase instanceof DocumentsFragment) {
                            // Same reset for the documents list's adapter before requesting its
                            // first page.
                            DocumentsAdapter.pg = 1;
                            DocumentsAdapter.countRecord = 0;
                            ((DocumentsFragment) childBase).getDocs(1, false);
                        }
                    }
                }
                break;
            case 4:
                tabFrag = sectionPagerAdapter.getItem(4);
                if (tabFrag instanceof BaseMeetingContainerFragment) {
                    if (tabFrag.isAdded()) {
                        Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                        if (childBase instanceof NetworkFragment) {
                            ((NetworkFragment) childBase).getMyNetwork();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a Locale from the stored language code (Locale lower-cases it, so "EN" gives the
     * language "en"), makes it the JVM default and pushes it into the base context's resources, so
     * strings loaded afterwards from those resources use it.
     */
    public void setLocale() {
        String l = Preferences.getLanguage(getBaseContext());
        Locale locale = new Locale(l);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Called with the selections from the filter screen and handed to the list fragment of the
     * selected tab 1 to 4; a result while tab 0 is selected is ignored. The lookup runs 200 ms
     * later on the main looper; if by then the frame still holds another screen, such as the
     * filter screen, the instanceof check fails and the result is dropped.
     */
    @Override
    public void getFilters(String result, List<String> selarray, List<String> selnames, ArrayList<AreaFilterModel> allarray, boolean showall) {

        // The no-argument Handler binds to the calling thread's looper, so this must be called
        // from the main thread for the Runnable to touch the views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (tabLayout.getSelectedTabPosition() == 1) {
                    Fragment tabFrag = sectionPagerAdapter.getItem(1);
                    if (tabFrag instanceof BaseMeetingContainerFragment) {
                        Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                        if (childBase instanceof FutureMeetingsFragment) {
                            ((FutureMeetingsFragment) childBase).getFilters(result, selarray, selnames, allarray, showall);
                        }
                    }
                } else if (tabLayout.getSelectedTabPosition() == 2) {
                    Fragment tabFrag = sectionPagerAdapter.getItem(2);
                    if (tabFrag instanceof BaseMeetingContainerFragment) {
                        Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                        if (childBase instanceof VideoFragment) {
                            ((VideoFragment) childBase).getFilters(result, selarray, selnames, allarray, showall);
                        }
                    }
                } else if (tabLayout.getSelectedTabPosition() == 3) {
                    Fragment tabFrag = sectionPagerAdapter.getItem(3);
                    if (tabFrag instanceof BaseMeetingContainerFragment) {
                        Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                        if (childBase instanceof DocumentsFragment) {
                            ((DocumentsFragment) childBase).getFilters(result, selarray, selnames, allarray, showall);
                        }
                    }
                } else if (tabLayout.getSelectedTabPosition() == 4) {
                    Fragment tabFrag = sectionPagerAdapter.getItem(4);
                    if (tabFrag instanceof BaseMeetingContainerFragment) {
                        Fragment childBase = tabFrag.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
                        if (childBase instanceof NetworkFragment) {
                            ((NetworkFragment) childBase).getFilters(result, selarray, selnames, allarray, showall);
                        }
                    }
                }
            }
        }, 200);
    }


    /**
     * On each finger-down outside the focused EditText, this clears focus and hides the keyboard,
     * then lets the event continue as usual, so the same tap still reaches the view under it. Raw
     * screen coordinates are compared with the global visible rect, both in screen space. An
     * IllegalArgumentException from dispatch is caught and the event is reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v instanceof EditText) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    // Only taps outside the field's visible area close the keyboard; a tap inside
                    // keeps the cursor and keyboard.
                    if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Reloads the toolbar avatar each time the activity comes back: the stored photo for a real
     * user, with the placeholder while loading and on error, and the placeholder alone for a
     * guest.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Preferences.getIsReal(MainActivity.this)) {
            String imgProf = Preferences.getUserPhoto(MainActivity.this);
            Glide.with(MainActivity.this)
                    .load(imgProf)
                    .error(R.drawable.ic_user_placeholder)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(imgToolbarUser);
        } else {
            Glide.with(MainActivity.this).load(R.drawable.ic_user_placeholder).into(imgToolbarUser);
        }

        // An immediate update started earlier that is still running is resumed here, so leaving
        // and returning to the app doesn't skip it; request code 11 is the one onActivityResult
        // checks.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if(appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 11);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Starts the immediate update flow when Play reports an update and allows the immediate type;
     * the result arrives in onActivityResult under request code 11.
     */
    private void checkForUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            boolean isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE;
            boolean isUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
            // The non-short-circuit & evaluates both booleans, which gives the same result as &&
            // because both are plain values already computed.
            if(isUpdateAvailable & isUpdateAllowed) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 11);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a long snackbar on the coordinator root with centered text, moved up by 48 dp
     * (converted to pixels by Util.dpToPx). green=true paints it with colorGreen; every call in
     * this class passes false.
     */
    private void createSubSnackbar(String message, boolean green) {
        Snackbar snackbar = Snackbar.make(coordinatorRoot, message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        view.setTranslationY(-Util.dpToPx(48));
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        if (green)
            view.setBackgroundColor(getResources().getColor(R.color.colorGreen));
        snackbar.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the update flow started in checkForUpdate and onResume; any result
        // other than RESULT_OK, such as the user cancelling, shows a toast and finishes the
        // activity, so the app is not used without updating.
        if(requestCode == 11) {
            if (resultCode != RESULT_OK){
                Toast.makeText(MainActivity.this, "Devi aggiornare l'app per poterla usare!", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Three cases: a stored real user is checked against the server asynchronously, a stored guest
     * is marked as guest and the tabs are built now, and with no stored user a guest user is
     * created and stored first. The guest user carries fixed id, assignment and contract values,
     * the same ones that every guest fallback in this class writes.
     */
    private void isUserLogged() {
        User user;
        if (Preferences.getUserData(this) != null) {
            User user_session = Preferences.getUserData(this);
            if (user_session.isReal()) {
                getUserData(user_session.getUsername());
            } else {
                Preferences.setIsReal(MainActivity.this, false);
                setBottomNavBar();
            }
        } else {
            user = new User();
            user.setName(getResources().getString(R.string.guest_user));
            user.setId("258589");
            user.setIdIncarico("280072");
            user.setContrattoId("1064");
            user.setReal(false);
            Preferences.setUserData(MainActivity.this, user);
            Preferences.setIsReal(MainActivity.this, false);
            setBottomNavBar();
        }
    }

    /**
     * Dims the network tab to 0.4 alpha for a guest and restores 1.0 for a real user; it only
     * changes how the tab looks, not whether it can be selected. TabLayout's first child is its
     * tab strip, whose i-th child is the view of tab i. With the title order in tabTitles the
     * match is at index 4. A null adapter, before the first initSection, makes this a no-op.
     */
    public void manageTabs() {
        if (sectionPagerAdapter != null) {
            if (sectionPagerAdapter.tabTitles.length > 0) {
                for (int i = 0; i < sectionPagerAdapter.tabTitles.length; i++) {
                    if (sectionPagerAdapter.tabTitles[i] == R.string.section_tab_network) {
                        //disabilito
                        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                        View tabToDisable = tabStrip.getChildAt(i);
                        if (Preferences.getIsReal(MainActivity.this)) {
                            tabToDisable.setAlpha(1.0f);
                        } else {
                            tabToDisable.setAlpha(0.4f);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the integer "day" from the response; a response without that key leaves the stored
     * value unchanged, and a request error is ignored.
     */
    private void getDay() {
        VolleyRequest.getDay(MainActivity.this, new VolleyCallback() {

            @Override
            public void onSuccessResponse(JSONObject result) {
                try {
                    if (result.has("day")) {
                        int day = result.getInt("day");
                        Preferences.setDays(MainActivity.this, day);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError result) {
            }
        });
    }

    /**
     * Reads the "language" array into LanguageModel objects and a parallel list of their ids, then
     * stores both as JSON strings. For example [{"id":"1","name":"Italiano","code":"IT"}] stores
     * that one model and the id list ["1"]. Both are written only after the loop, so a missing
     * field throws JSONException and nothing is stored; success=false or a request error also
     * stores nothing.
     */
    private void getLanguages() {
        VolleyRequest.getLanguages(MainActivity.this, new VolleyCallback() {

            @Override
            public void onSuccessResponse(JSONObject result) {
                try {
                    if (result.has("success")) {
                        boolean success = result.getBoolean("success");
                        if (success) {
                            JSONArray languages = result.getJSONArray("language");
                            int count = languages.length();
                            List<LanguageModel> listTemp = new ArrayList<>();
                            List<String> idList = new ArrayList<>();
                            for (int i = 0; i < count; i++) {
                                JSONObject c = languages.getJSONObject(i);
                                LanguageModel lang = new LanguageModel();
                                String id = c.getString("id");
                                String name = c.getString("name");
                                String code = c.getString("code");
                                lang.setId(id);
                                lang.setName(name);
                                lang.setCode(code);
                                listTemp.add(lang);
                                idList.add(id);
                            }
                            // languages
                            Gson gson = new Gson();
                            String arrayLanguages = gson.toJson(listTemp);
                            String idListString = gson.toJson(idList);
                            Preferences.setLanguageArray(MainActivity.this, arrayLanguages);
                            Preferences.setLanguageIDList(MainActivity.this, idListString);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError result) {
            }
        });
    }

    /**
     * On a successful response the server profile decides the state. An active contract with the
     * disclaimer accepted logs the user in. An active contract without the disclaimer opens the
     * privacy dialog. Otherwise the user falls back to guest. A network error, or an answer that
     * can't be read, also falls back to guest.
     */
    private void getUserData(String username) {
        VolleyRequest.getUserData(this, username, true, new VolleyCallback() {

            @Override
            public void onSuccessResponse(JSONObject result) {
                try {
                    // A response without an "error" key, with error=true or that can't be read
                    // falls back to guest, as a network error does.
                    if (result.has("error")) {
                        boolean error = result.getBoolean("error");
                        if (!error) {
                            // Each c.getString below throws JSONException when its key is missing,
                            // which lands in the catch and falls back to guest; only "centralino",
                            // "data_scadenza" and the roles check tolerate variation.
                            User userMain = new User();
                            String newsletter_semestrale = "";
                            String newsletter_ondemand = "";
                            String nome = "";
                            String cognome = "";
                            String azienda = "";
                            String ruolo = "";
                            String persona_id;
                            String incarico_id;
                            String contratto_id;
                            String foto;
                            String cell;
                            String cellulare_visibile;
                            String email_visibile;
                            String email;
                            String data_scadenza_string;
                            String newsletter_note;
                            String newsletter_note_web;
                            String centralino;

                            JSONObject c = result.getJSONObject("data");
                            persona_id = c.getString("persona_id");
                            incarico_id = c.getString("incarico_id_fk");
                            contratto_id = c.getString("contratto_id_fk");
                            nome = c.getString("nome");
                            cognome = c.getString("cognome");
                            azienda = c.getString("azienda");
                            ruolo = c.getString("ruolo_aziendale");
                            cell = c.getString("cell");
                            newsletter_note_web = c.getString("webinar");
                            String disclaimer = c.getString("disclaimer");
                            newsletter_note = c.getString("newsletter_note");
                            newsletter_semestrale = c.getString("newsletter_semestrale");
                            newsletter_ondemand = c.getString("newsletter_ondemand");
                            // The server sends a relative photo path, which is prefixed with the
                            // media base URL to form the address stored on the user.
                            foto = "https://media.example/" + c.getString("foto");
                            userMain.setFoto(foto);
                            String ccontratto_attivo = c.getString("contratto_attivo");
                            userMain.setContratto_attivo(ccontratto_attivo);
                            // "centralino" is optional; when absent the user gets an empty string.
                            if (c.has("centralino"))
                                centralino = c.getString("centralino");
                            else
                                centralino = "";
                            userMain.setCentralino(centralino);
                            email_visibile = c.getString("email_visibile");
                            email = c.getString("email_principale");
                            cellulare_visibile = c.getString("cellulare_visibile");
                            userMain.setUsername(username);

                            // data_scadenza is parsed as "yyyy-MM-dd", for example "2030-01-31". A
                            // value in another format throws ParseException, which is caught below
                            // before any preference is written, and the user falls back to guest.
                            if (c.has("data_scadenza")) {
                                data_scadenza_string = c.getString("data_scadenza");
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                userMain.setData_scadenza(df.parse(data_scadenza_string));

                            }

                            // The display name joins first and last name with one space, so "A"
                            // and "B" give "A B".
                            String name = nome + " " + cognome;
                            userMain.setCell_ufficio("");

                            userMain.setId(persona_id);
                            userMain.setIdIncarico(incarico_id);
                            userMain.setContrattoId(contratto_id);
                            userMain.setCompanyName(azienda);
                            userMain.setCompanyRole(ruolo);
                            userMain.setCell(cell);
                            userMain.setName(name);
                            userMain.setNewsletter_note_web(newsletter_note_web);
                            userMain.setDisclaimer(disclaimer);
                            userMain.setNewsletter_note(newsletter_note);
                            userMain.setNewsletter_semestrale(newsletter_semestrale);
                            userMain.setNewsletter_ondemand(newsletter_ondemand);
                            // The subscription flag starts false and turns true if any role equals
                            // "iscrizione" ignoring case, so "ISCRIZIONE" also matches; extra or
                            // unknown roles change nothing.
                            userMain.setSubscribedEnabled(false);
                            userMain.setEmail_visible(email_visibile);
                            userMain.setEmail(email);
                            userMain.setCell_visible(cellulare_visibile);
                            userMain.setReal(true);
                            JSONArray roles = c.getJSONArray("roles");
                            for (int i = 0; i < roles.length(); i++) {
                                String role = roles.getString(i);
                                if (role.toLowerCase().equals("iscrizione"))
                                    userMain.setSubscribedEnabled(true);
                            }

                            // The contract counts as active only when contratto_attivo is exactly
                            // "1"; "0", an empty string or any other value goes to the guest
                            // branch with the contract-expired toast.
                            if(userMain.getContratto_attivo() != null && userMain.getContratto_attivo().equals("1")) {

                                // Only disclaimer "1" logs the user in: the profile image URL, the
                                // user, the username and the real flag are stored before the tabs
                                // are rebuilt, so setBottomNavBar sees the real session.
                                if (userMain.getDisclaimer().equals("1")) {
                                    String imgUrlProf = "https://media.example/" + c.getString("foto");
                                    Preferences.setUserProfileImg(MainActivity.this, imgUrlProf);
                                    Preferences.setUserData(MainActivity.this, userMain);
                                    Preferences.setUserUsername(MainActivity.this, username);
                                    Preferences.setIsReal(MainActivity.this, true);
                                    Toast.makeText(MainActivity.this, getResources().getString(R.string.logged_as, userMain.getUsername()), Toast.LENGTH_SHORT).show();
                                    // The rebuild is posted rather than called, so it runs as a
                                    // separate main-thread message after this callback returns.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setBottomNavBar();
                                        }
                                    });
                                } else {
                                    // se var disclaimer == 0 QUINDI DA VEDERE
                                    // setDisclaimer sends the ids of the stored user
                                    Preferences.setUserData(MainActivity.this, userMain);
                                    createPrivacyDialog(userMain, c.getString("foto"), username);
                                }

                            } else {
                                // An inactive contract stores the same guest user as the error
                                // path, but with its own toast.
                                User user = new User();
                                user.setName(getResources().getString(R.string.guest_user));
                                user.setId("258589");
                                user.setIdIncarico("280072");
                                user.setContrattoId("1064");
                                user.setReal(false);
                                Preferences.setUserData(MainActivity.this, user);
                                Preferences.setIsReal(MainActivity.this, false);
                                Toast.makeText(MainActivity.this, R.string.contract_expired, Toast.LENGTH_LONG).show();
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setBottomNavBar();
                                    }
                                });
                            }



                        } else {
                            // onErrorResponse ignores its argument, so null is passed to reuse its
                            // guest fallback.
                            onErrorResponse(null);
                        }
                    } else {
                        onErrorResponse(null);
                    }

                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                    onErrorResponse(null);
                }
            }

            @Override
            public void onErrorResponse(VolleyError result) {
                // Stores the fixed guest user, clears the real flag, shows an error toast and
                // posts a tab rebuild, so the screen always ends up usable as a guest.
                User user = new User();
                user.setName(getResources().getString(R.string.guest_user));
                user.setId("258589");
                user.setIdIncarico("280072");
                user.setContrattoId("1064");
                user.setReal(false);
                Preferences.setUserData(MainActivity.this, user);
                Preferences.setIsReal(MainActivity.this, false);
                Toast.makeText(MainActivity.this, "Errore nel recupero dati utente! Riprova più tardi", Toast.LENGTH_LONG).show();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        setBottomNavBar();
                    }
                });
            }
        });
    }

    /**
     * Refills fragmentList with five containers keyed by a string; the fifth is "NETWORK" for a
     * real user and "UNLOGGED" for a guest, which is why the tab layout changes after login or
     * logout. It then calls initSection to rebuild the pager from the new list.
     */
    final void setBottomNavBar() {
        fragmentList.clear();
        if (Preferences.getIsReal(MainActivity.this)) {
            fragmentList.add(BaseMeetingContainerFragment.newInstance("HOME"));
            fragmentList.add(BaseMeetingContainerFragment.newInstance("FUTURE"));
            fragmentList.add(BaseMeetingContainerFragment.newInstance("VIDEO"));
            fragmentList.add(BaseMeetingContainerFragment.newInstance("DOC"));
            fragmentList.add(BaseMeetingContainerFragment.newInstance("NETWORK"));
            // set profile image to toolbar user image
            String imgPath = Preferences.getUserPhoto(MainActivity.this);

            // Glide refuses to start a load for a destroyed activity, and this method can run from
            // a posted network callback after the activity is gone, so the image loads are skipped
            // then.
            if (!isDestroyed()) {
                Glide.with(MainActivity.this)
                        .load(imgPath)
                        .error(R.drawable.ic_user_placeholder)
                        .placeholder(R.drawable.ic_user_placeholder)
                        .into(imgToolbarUser);
                Glide.with(MainActivity.this).load(getResources().getDrawable(R.drawable.ic_add_feed_icon)).into(imgToolbarAddOrFilter);
            }
            // Set visible for a real user, but initSection, called at the end of this method,
            // hides it again.
            imgToolbarAddOrFilter.setVisibility(View.VISIBLE);

        } else {
            fragmentList.add(BaseMeetingContainerFragment.newInstance("HOME"));
            fragmentList.add(BaseMeetingContainerFragment.newInstance("FUTURE"));
            fragmentList.add(BaseMeetingContainerFragment.newInstance("VIDEO"));
            fragmentList.add(BaseMeetingContainerFragment.newInstance("DOC"));
            fragmentList.add(BaseMeetingContainerFragment.newInstance("UNLOGGED"));
            imgToolbarAddOrFilter.setVisibility(View.GONE);
            if(!isDestroyed()) {
                Glide.with(MainActivity.this).load(R.drawable.ic_user_placeholder).into(imgToolbarUser);
            }
        }
        initSection();
    }

    /**
     * Builds the default language record from the device code: "EN" gives id "2" and English,
     * while "IT" and any other code, such as "FR", fall through to id "1" and Italiano. The record
     * is stored as JSON through setLanguageDF.
     */
    private void createLang(String languageCode) {
        LanguageModel lang = new LanguageModel();
        switch (languageCode) {
            case "EN":
                lang.setId("2");
                lang.setName("English");
                lang.setCode("EN");
                break;
            case "IT":
            default:
                lang.setId("1");
                lang.setName("Italiano");
                lang.setCode("IT");
        }
        // salvo lingua
        Gson gson = new Gson();
        String jsonlang = gson.toJson(lang);
        Preferences.setLanguageDF(MainActivity.this, jsonlang);
    }

    private void createPrivacyDialog(User user, String foto, String username) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

        // Not cancelable, so back or a tap outside can't close it; the user must send or close.
        builder.setCancelable(false);

        // The builder listeners are empty on purpose: they create the buttons, and the real
        // handlers are attached after show(), which replaces the dialog's auto-dismiss, so a Send
        // tap without the terms accepted leaves the dialog open.
        builder.setPositiveButton(getResources().getString(R.string.send), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        // A previous privacy dialog still on screen is dismissed before the field points to the
        // new one, so two never stack.
        if (this.dialog != null) {
            if (dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
        this.dialog = builder.create();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View v = inflater.inflate(R.layout.disclaimer_alert_layout, null);
        this.dialog.setView(v);

        TextView tvPrivacyDisclaimer = v.findViewById(R.id.tv_privacy_disclaimer);
        RadioButton rbPrivacyAgree = v.findViewById(R.id.privacy_agree);
        RadioButton rbImgAgree = v.findViewById(R.id.img_agree);
        RadioButton rbTermsAccept = v.findViewById(R.id.radio_terms_accept);
        tvPrivacyDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());

        // show() must come before getButton, which returns null until the dialog is shown, and
        // before the window attributes are read below.
        this.dialog.show();

        if (dialog.getWindow() != null) {
            // The current window attributes are copied first so only width and height change: full
            // width, height wrapped to the content.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
        }

        // Accepting the terms is required; the image and privacy choices are optional and are sent
        // as booleans. Without the terms a snackbar is shown on the dialog layout (v here is the
        // inflated layout, since this listener's parameter is named button) and the dialog stays
        // open.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {

                // send away disclaimers
                if (rbTermsAccept.isChecked()) {
                    // call ws disclaimer
                    setDisclaimers(user, foto, rbImgAgree.isChecked(), rbPrivacyAgree.isChecked(), username);
                } else {
                    Snackbar.make(v, R.string.accept_privacy_terms, Snackbar.LENGTH_LONG).show();
                }
            }
        });

        // Closing continues as a guest: the fixed guest user is stored, the real flag cleared, the
        // dialog dismissed and the tabs rebuilt as a posted message. It acts only while the dialog
        // is showing.
        this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go ahead as guest user
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        User user = new User();
                        user.setName(getResources().getString(R.string.guest_user));
                        user.setId("258589");
                        user.setIdIncarico("280072");
                        user.setContrattoId("1064");
                        user.setReal(false);
                        Preferences.setUserData(MainActivity.this, user);
                        Preferences.setIsReal(MainActivity.this, false);
                        dialog.dismiss();

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                setBottomNavBar();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the user's choices to the server. When error is false, the user's disclaimer becomes
     * "1" and the user, profile image URL (the media base URL plus the relative path), username
     * and real flag are stored before the dialog is dismissed. When error is true, a toast is
     * shown and the guest user is stored. The tab rebuild is posted whenever the response was
     * read, even without an "error" key.
     */
    private void setDisclaimers(User user, String imgUrl, boolean imgDisc, boolean privDisc, String username){
        VolleyRequest.setDisclaimer(MainActivity.this, imgDisc, privDisc, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                try {
                        if (result.has("error")) {
                            if(!result.getBoolean("error")){
                                user.setDisclaimer("1");
                                Preferences.setUserData(MainActivity.this, user);
                                Preferences.setUserProfileImg(MainActivity.this, "https://media.example/"+imgUrl);
                                Preferences.setUserUsername(MainActivity.this, username);
                                Preferences.setIsReal(MainActivity.this, true);
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.logged_as, user.getUsername()), Toast.LENGTH_SHORT).show();
                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            } else {
                                Toast.makeText(MainActivity.this, R.string.general_error, Toast.LENGTH_LONG).show();
                                User userMain = new User();
                                userMain.setName(getResources().getString(R.string.guest_user));
                                userMain.setId("258589");
                                userMain.setIdIncarico("280072");
                                userMain.setContrattoId("1064");
                                userMain.setReal(false);
                                Preferences.setUserData(MainActivity.this, userMain);
                                Preferences.setIsReal(MainActivity.this, false);
                            }
                        }
                        // Posted so the rebuild runs after this callback returns; it reads the
                        // real flag written just above to pick the fifth tab.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                setBottomNavBar();
                            }
                        });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError result) {
                // A request error stores the fixed guest user and rebuilds the tabs as a guest.
                User user = new User();
                user.setName(getResources().getString(R.string.guest_user));
                user.setId("258589");
                user.setIdIncarico("280072");
                user.setContrattoId("1064");
                user.setReal(false);
                Preferences.setUserData(MainActivity.this, user);
                Preferences.setIsReal(MainActivity.this, false);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        setBottomNavBar();
                    }
                });
            }
        });
    }


}
