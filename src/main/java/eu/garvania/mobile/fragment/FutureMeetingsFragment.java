/*
 * Shows a paged, filterable list of upcoming meetings and drives the host MainActivity's toolbar,
 * tab bar, search field and snackbar root directly. Pages of 20 are fetched through
 * VolleyRequest.getFutureEvents with the current search text and filter values. Page 1 replaces
 * the list and later pages append to it; the page counter and the total live in static
 * MeetingsAdapter fields that the scroll listener also reads. Filter values arrive through
 * getFilters, and the filter areas are built from a response's aggregations only while none are
 * held. Opening a row records its position so that only that row is reloaded on return, and the
 * like, subscribe and webinar actions all require Preferences.getIsReal.
 */
package eu.garvania.mobile.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.adapter.MeetingsAdapter;
import eu.garvania.mobile.model.AreaFilterModel;
import eu.garvania.mobile.model.FilterModel;
import eu.garvania.mobile.model.MeetingModel;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.Constants;
import eu.garvania.mobile.utils.FragmentCallback;
import eu.garvania.mobile.utils.LogHelper;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.Util;
import eu.garvania.mobile.utils.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every row action from MeetingsAdapter and filter choices as a FragmentCallback; initRv
 * passes this instance to the adapter in all five listener slots.
 */
public class FutureMeetingsFragment extends Fragment implements MeetingsAdapter.OnMeetingClickListener,
        MeetingsAdapter.OnAccessWebinarClickListener, MeetingsAdapter.OnSubscribeClickListener,
        MeetingsAdapter.OnLikeClickListener, MeetingsAdapter.OnSpeakerClickListener, FragmentCallback {

    @BindView(R.id.tv_meeting_no_result)
    protected TextView tvNoResult;
    @BindView(R.id.container_progress)
    protected RelativeLayout progressLoading;
    @BindView(R.id.rv_upcoming_meetings)
    protected RecyclerView rvUpcomingMeetings;
    @BindView(R.id.refresh_upcoming_meetings)
    protected SwipeRefreshLayout refreshLayoutUpcomingMeetings;
    @BindView(R.id.bottom_progress_bar_load)
    protected ProgressBar bottomProgressBar;
    @BindView(R.id.cnst_meetings_root)
    protected ConstraintLayout cnstMeetingsRoot;

    /**
     * Filter areas shown by the filter screen. They are built from the response aggregations only
     * while this list is empty, and getFilters replaces them wholesale.
     */
    public ArrayList<AreaFilterModel> fragmentFiltersArray = new ArrayList<>();
    private MeetingsAdapter meetingsAdapter;
    private Context context;
    /**
     * The same list instance is handed to the adapter in initRv and is only cleared, appended to
     * or set in place, never reassigned, so adapter notifications always refer to it.
     */
    private ArrayList<MeetingModel> meetingModelArrayList = new ArrayList<>();
    /**
     * Holds the last son-choice dialog so that one still showing is dismissed before a new one is
     * created.
     */
    private AlertDialog dialog;
    /**
     * These four filter values go with every getFutureEvents request; until getFilters runs they
     * are false, empty lists and an empty string.
     */
    private boolean filterShowAll = false;
    private List<String> filtriTematiche = new ArrayList<>();
    private List<String> filtriGeografiche = new ArrayList<>();
    private String filtroTipologia = "";
    /**
     * Position of the row opened in detail, or -1 when there is none to refresh.
     */
    private int selectedMeetingPos = -1;
    /**
     * Total from the last list response; -1 means no response has arrived yet, so onResume leaves
     * the search hint alone.
     */
    private int eventsCount = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_meeting, container, false);

        // Binding must happen before any @BindView field is touched below, otherwise those fields
        // are still null.
        ButterKnife.bind(this, view);

        // The full-screen loader stays up until either a list load finishes or the delayed
        // decision below shows the list it already holds.
        progressLoading.setVisibility(View.VISIBLE);
        rvUpcomingMeetings.setVisibility(View.GONE);

        ((MainActivity) context).imgToolbarAddOrFilter.setVisibility(View.VISIBLE);
        ((MainActivity) context).img3Points.setVisibility(View.VISIBLE);
        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.VISIBLE);
        ((MainActivity) context).tabLayout.setVisibility(View.VISIBLE);

        // Pull-to-refresh resets the shared static page and record count, then reloads page 1 in
        // replace mode, so the list scrolls back to the top.
        refreshLayoutUpcomingMeetings.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MeetingsAdapter.pg = 1;
                MeetingsAdapter.countRecord = 0;
                getFutureEvents(1, false);
            }
        });

        // The adapter has to exist before the delayed task, because that task can call
        // getSingleMeeting or getFutureEvents, and both notify the adapter.
        initRv();

        /**
         * After a short delay, refresh the meeting opened in detail or reload the list if needed
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returning from a detail screen reloads only the meeting that was opened and
                // replaces it in place. selectedMeetingPos is set in onMeetingClick and reset to
                // -1 so the same item is not refreshed twice. A detail opened from another screen
                // also sets the flag but leaves no position here, so the list loads as usual.
                if (Constants.BACK_FROM_DETAIL && selectedMeetingPos != -1) {
                    if (selectedMeetingPos != -1) {
                        getSingleMeeting(meetingModelArrayList.get(selectedMeetingPos).getId(), selectedMeetingPos);
                        selectedMeetingPos = -1;
                    }
                } else {
                    // The fields survive while the fragment instance lives, so a recreated view
                    // can show the list it already holds. It reloads only when the activity
                    // reports changed filters or nothing has been loaded. Clearing changedFilters
                    // keeps the next view creation from reloading again.
                    if (((MainActivity) context).changedFilters || meetingModelArrayList.size() == 0) {
                        getFutureEvents(1, false);
                        ((MainActivity) context).changedFilters = false;
                    } else {
                        progressLoading.setVisibility(View.GONE);
                        rvUpcomingMeetings.setVisibility(View.VISIBLE);
                    }
                }
                // Cleared on both branches, so a later view creation is not treated as a return
                // from detail.
                Constants.BACK_FROM_DETAIL = false;
            }
        }, 222);

        return view;
    }

    /**
     * The context is saved here because every MainActivity cast below relies on it; a host of
     * another class would make those casts throw ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Each time the page resumes, the search text is cleared and the hint gets back the last known
     * total, formatted through R.string.meeting_nr.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) context).etSearch.setText("");

        if (eventsCount > -1)
            ((MainActivity) context).etSearch.setHint(context.getResources().getString(R.string.meeting_nr, eventsCount));

        // The static flag triggers one reload of page 1 and is cleared at once, so later resumes
        // do not reload again.
        if (Constants.reload_future_events) {
            getFutureEvents(1, false);
            Constants.reload_future_events = false;
        }
        LogHelper.sendLogGarvania(context, "view-page", "Visualizzazione Prossimi Incontri", null);
    }

    /**
     * page counts from 1 and fromLoadMore tells the callbacks whether to keep the scroll position.
     * The page size of 20 sent below must match the 20.0 divisor in the scroll listener's page
     * bound.
     */
    public void getFutureEvents(int page, boolean fromLoadMore) {
        if (page == 1) {
            // A first page starts the shared page counter over, so load-more after a filter or a
            // reload asks for page 2 and not for the page reached before.
            MeetingsAdapter.pg = 1;
            progressLoading.setVisibility(View.VISIBLE);
            rvUpcomingMeetings.setVisibility(View.GONE);
        }
        // The search text, page, page size and all four filter values are sent. The callbacks
        // below write the results into the shared list and the static counters.
        VolleyRequest.getFutureEvents(context,
                Util.searchText(((MainActivity) context).etSearch),
                page,
                20,
                filtroTipologia,
                filtriTematiche,
                filtriGeografiche,
                filterShowAll,
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(JSONObject response) {

                        // A response can arrive after the fragment is detached; returning early
                        // avoids touching views and a context that no longer belong to a live
                        // screen.
                        if (!isAdded()) return;

                        try {
                            if (response.has("total")) {

                                // The total serves three purposes: the search hint, the optional
                                // count shown after the search text, and
                                // MeetingsAdapter.countRecord, which bounds load-more.
                                eventsCount = response.getInt("total");

                                // The hint is written only while the tab at index 1 is selected,
                                // so another tab's hint is not overwritten.
                                if (((MainActivity) context).tabLayout.getSelectedTabPosition() == 1)
                                    ((MainActivity) context).etSearch.setHint(context.getResources().getString(R.string.meeting_nr, eventsCount));

                                // With a search term present, the result count is shown after the
                                // text in the search field, and left out of the next query.
                                if (!Util.isEmpty(((MainActivity) context).etSearch.getText().toString()))
                                    Util.showSearchCount(((MainActivity) context).etSearch, eventsCount);

                                MeetingsAdapter.countRecord = eventsCount;

                                // A negative total leaves the list, the filters and the adapter as
                                // they were; zero still clears the list on page 1.
                                if (eventsCount >= 0) {
                                    JSONArray meetingElementsArray = response.getJSONArray("items");
                                    int elementsCount = meetingElementsArray.length();
                                    JSONObject meetingElementJsonObj;

                                    // Page 1 replaces and later pages append. For example, a total
                                    // of 45 arrives as three pages of 20, 20 and 5 items, giving
                                    // 45 rows.
                                    if (meetingModelArrayList != null && page == 1)
                                        meetingModelArrayList.clear();

                                    for (int i = 0; i < elementsCount; i++) {
                                        meetingElementJsonObj = meetingElementsArray.getJSONObject(i);
                                        meetingModelArrayList.add(MeetingModel.createMeeting(meetingElementJsonObj, false));
                                    }

                                    if (response.has("aggs")) {
                                        JSONObject aggs = response.getJSONObject("aggs");

                                        // Areas are built only while the list is empty, so a
                                        // filter set installed by getFilters is not overwritten by
                                        // later responses.
                                        if (fragmentFiltersArray != null && fragmentFiltersArray.size() <= 0) {
                                            /**
                                             * Prepare the filters
                                             * First - Type AP
                                             */
                                            ArrayList<FilterModel> tipologiaArray = new ArrayList<FilterModel>() {
                                                {
                                                    add(new FilterModel("1", context.getResources().getString(R.string.all), false));
                                                    add(new FilterModel("2", "AP", true));
                                                }
                                            };
                                            AreaFilterModel tipologiaModel = new AreaFilterModel();
                                            tipologiaModel.setAreaName(context.getResources().getString(R.string.filter_by));
                                            tipologiaModel.setFilterModelArrayListFromArray(tipologiaArray);
                                            fragmentFiltersArray.add(tipologiaModel);

                                            /**
                                             * Second - Type
                                             */
                                            if (aggs.has("aggs_tipologia")) {
                                                AreaFilterModel tipologiaRangeModel = new AreaFilterModel();
                                                tipologiaRangeModel.setAreaName(context.getResources().getString(R.string.type));
                                                tipologiaRangeModel.setFilterModelArrayListForType(context, aggs.getJSONArray("aggs_tipologia"));
                                                fragmentFiltersArray.add(tipologiaRangeModel);
                                            }

                                            /**
                                             * Third - Tematiche
                                             */
                                            if (aggs.has("aggs_tematiche")) {
                                                AreaFilterModel tematicheModel = new AreaFilterModel();
                                                tematicheModel.setAreaName(context.getResources().getString(R.string.thematic_area));
                                                tematicheModel.setFilterModelArrayList(aggs.getJSONArray("aggs_tematiche"));
                                                fragmentFiltersArray.add(tematicheModel);
                                            }

                                            /**
                                             * Fourth - Geographical Areas
                                             */
                                            if (aggs.has("aggs_geografiche")) {
                                                AreaFilterModel geograficheModel = new AreaFilterModel();
                                                geograficheModel.setAreaName(context.getResources().getString(R.string.geographical_area));
                                                geograficheModel.setFilterModelArrayList(aggs.getJSONArray("aggs_geografiche"));
                                                fragmentFiltersArray.add(geograficheModel);
                                            }
                                        }
                                    }

                                    // The whole data set is notified because a page 1 response may
                                    // have replaced every row.
                                    meetingsAdapter.notifyDataSetChanged();
                                }
                            }

                            // These view steps run even when the response has no "total". If a
                            // JSONException is thrown above, they are skipped.
                            refreshLayoutUpcomingMeetings.setRefreshing(false);

                            // The empty-state text follows the list size after this response,
                            // whether the list was replaced or appended to.
                            if (meetingModelArrayList.size() > 0)
                                tvNoResult.setVisibility(View.GONE);
                            else
                                tvNoResult.setVisibility(View.VISIBLE);


                            progressLoading.setVisibility(View.GONE);
                            rvUpcomingMeetings.setVisibility(View.VISIBLE);

                            // Hiding the bottom bar re-arms load-more, because the scroll listener
                            // only starts a request while this bar is not shown.
                            bottomProgressBar.setVisibility(View.GONE);

                            // Only replacing loads jump to the top; appended pages keep the user's
                            // scroll position.
                            if (!fromLoadMore)
                                rvUpcomingMeetings.scrollToPosition(0);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        // The loading views are put away as on success, and a failed further page
                        // gives back its page number, so the next scroll asks for it again.
                        refreshLayoutUpcomingMeetings.setRefreshing(false);
                        progressLoading.setVisibility(View.GONE);
                        rvUpcomingMeetings.setVisibility(View.VISIBLE);
                        bottomProgressBar.setVisibility(View.GONE);
                        if (fromLoadMore)
                            --MeetingsAdapter.pg;
                        createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
                    }
                });
    }

    /**
     * like is "1" or "0", as chosen in onLikeClick. The local model changes only when the server
     * answers with "error" false; a response without that key changes nothing.
     */
    public void setMeetingLike(String meetingId, String like, int position) {

        VolleyRequest.setLike(context, meetingId, like, 1, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {

                if (!isAdded()) return;

                try {
                    if (response.has("error")) {
                        if (!response.getBoolean("error")) {
                            // The position is the one captured when the request was sent, and the
                            // row is updated and redrawn in place.
                            meetingModelArrayList.get(position).setLike(like);
                            meetingsAdapter.notifyItemChanged(position);
                        } else {
                            createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the like state unchanged and shows no message.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
            }
        });
    }

    /**
     * Sets up a vertical list backed by the shared meeting list and attaches the load-more and
     * header-hiding scroll logic.
     */
    private void initRv() {

        rvUpcomingMeetings.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the list does not hand its scroll to a coordinating parent;
        // the header is hidden by the listener below instead.
        rvUpcomingMeetings.setNestedScrollingEnabled(false);

        meetingsAdapter = new MeetingsAdapter(context, meetingModelArrayList, this, this, this, this, this);
        rvUpcomingMeetings.setAdapter(meetingsAdapter);
        // Change animations are turned off, so notifyItemChanged after a like, a subscription or a
        // single-meeting refresh rebinds the row without a crossfade.
        RecyclerView.ItemAnimator itemAnimator = rvUpcomingMeetings.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        rvUpcomingMeetings.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling in either direction hides the search toolbar and the tab bar;
                // onScrollStateChanged shows them again once scrolling goes idle.
                if (dy > 0) {
                    if (((MainActivity) context).toolbarSearchMainActivity.getVisibility() == View.VISIBLE) {
                        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);
                    }
                    if (((MainActivity) context).tabLayout.getVisibility() == View.VISIBLE) {
                        ((MainActivity) context).tabLayout.setVisibility(View.GONE);
                    }
                } else if (dy < 0) {
                    if (((MainActivity) context).toolbarSearchMainActivity.getVisibility() == View.VISIBLE) {
                        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);
                    }
                    if (((MainActivity) context).tabLayout.getVisibility() == View.VISIBLE) {
                        ((MainActivity) context).tabLayout.setVisibility(View.GONE);
                    }
                }

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvUpcomingMeetings.getLayoutManager();
                int lastElement = linearLayoutManager.findLastVisibleItemPosition();
                int countRecord = MeetingsAdapter.countRecord;
                int pg = MeetingsAdapter.pg;
                // Load-more starts only when the last item is visible, no load is in progress
                // (bottom bar not shown) and the adapter holds at least 19 items, so a short first
                // page never pages.
                if (linearLayoutManager.getItemCount() - 1 == lastElement
                        && !bottomProgressBar.isShown()
                        && meetingsAdapter.getItemCount() != 0
                        && meetingsAdapter.getItemCount() >= 19) {
                    bottomProgressBar.setVisibility(View.VISIBLE);
                    // The bound is ceil(countRecord / 20.0): with 45 records it is 3, and once pg
                    // has passed 3 the bar is hidden again and nothing is requested.
                    if (pg <= Math.ceil(countRecord / 20.0)) {
                        // The shared counter is raised before the request; the error callback
                        // lowers it again for load-more, so the same page is asked for next time.
                        ++MeetingsAdapter.pg;
                        getFutureEvents(MeetingsAdapter.pg, true);
                    } else {
                        bottomProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (!bottomProgressBar.isShown()) {
                        bottomProgressBar.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((MainActivity) context).tabLayout.setVisibility(View.VISIBLE);
                    ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * The row's model is serialized with Gson and passed to the detail fragment, which replaces
     * the parent's container and goes on the back stack. commitAllowingStateLoss does not throw if
     * state was already saved.
     */
    @Override
    public void onMeetingClick(int position) {
        Gson gson = new Gson();
        String meetingJson = gson.toJson(meetingModelArrayList.get(position));
        // Navigation happens only inside a BaseMeetingContainerFragment parent, but the position
        // below is stored either way.
        if (getParentFragment() instanceof BaseMeetingContainerFragment) {
            getParentFragment().getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_meeting_container,
                            MeetingDetailFragment.newInstance(meetingJson, false, "-1"))
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
        // Read by the delayed task in onCreateView when the view is created again after returning
        // from detail.
        selectedMeetingPos = position;
    }

    @Override
    public void onSpeakerClick(int position) {
        // Not implemented
    }

    /**
     * Toggles the like: "1" becomes "0" and any other value becomes "1". When
     * Preferences.getIsReal is false, only a not-logged-in message is shown.
     */
    @Override
    public void onLikeClick(int position) {
        if (Preferences.getIsReal(context)) {
            String like;
            if (meetingModelArrayList.get(position).getLike().equals("1")) {
                like = "0";
            } else {
                like = "1";
            }
            setMeetingLike(meetingModelArrayList.get(position).getId(), like, position);
        } else {
            createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
        }
    }

    /**
     * Picks the event id, son index and father flag for canSubscribe. A father with one son
     * subscribes to that son directly, and one with several sons opens a choice dialog. A father
     * with no sons does nothing.
     */
    @Override
    public void onSubscribeClick(int position) {
        if (Preferences.getIsReal(context)) {
            String subscribe;
            if (meetingModelArrayList.get(position).getSubscribed().equals("1")) {
                subscribe = "0";
            } else {
                subscribe = "1";
            }

            if (meetingModelArrayList.get(position).isFather()) {
                if (subscribe.equals("1")) { // Subscribe

                    if (meetingModelArrayList.get(position).getArray_sons().size() == 1) {
                        canSubscribe(position,
                                subscribe,
                                meetingModelArrayList.get(position).getArray_sons().get(0).getId(),
                                0,
                                true);
                    } else if (meetingModelArrayList.get(position).getArray_sons().size() > 1) {
                        createSubscribeChoice(position, subscribe);
                    }

                } else { // Unsubscribe
                    // Unsubscribing a father targets its subscribed son. A son index of -1 matches
                    // no son, so setSubInsideSon marks every son as not subscribed.
                    canSubscribe(position,
                            subscribe,
                            meetingModelArrayList.get(position).getSubscribedSonMeetingModel().getId(),
                            -1,
                            true);
                }
            } else {
                // A meeting with no father role uses its own id and hasFather false; only this
                // path can lead to the guest picker in canSubscribe.
                canSubscribe(position,
                        subscribe,
                        meetingModelArrayList.get(position).getId(),
                        -1,
                        false);
            }

        } else {
            createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
        }
    }

    /**
     * The auto-login link is preferred over the webinar link. When the meeting has sons and one is
     * subscribed, the links come from that son instead.
     */
    @Override
    public void onAccessWebinarClick(int position) {
        if (Preferences.getIsReal(context)) {
            String url;
            /**
             * If it is a father, take the subscribed son
             */
            if ((meetingModelArrayList.get(position).getArray_sons().size() > 0)
                    && meetingModelArrayList.get(position).getSubscribedSonMeetingModel() != null) {

                if (!Util.isEmpty(meetingModelArrayList.get(position).getSubscribedSonMeetingModel().getLink_auto_login()))
                    url = meetingModelArrayList.get(position).getSubscribedSonMeetingModel().getLink_auto_login();
                else
                    url = meetingModelArrayList.get(position).getSubscribedSonMeetingModel().getLink_webinar();

            } else {
                if (!Util.isEmpty(meetingModelArrayList.get(position).getLink_auto_login()))
                    url = meetingModelArrayList.get(position).getLink_auto_login();
                else
                    url = meetingModelArrayList.get(position).getLink_webinar();
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // ActivityNotFoundException is caught when no installed app can handle the URL, so the
            // tap does nothing instead of crashing.
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
        }
    }

    /**
     * Only stores the filter state; no request is made here. The next getFutureEvents call sends
     * the new values.
     */
    @Override
    public void getFilters(String tipologia, List<String> tematiche, List<String> geografiche, ArrayList<AreaFilterModel> filtersArray, boolean filterShowAll) {
        /**
         * Get event filters
         */
        filtriTematiche.clear();
        // The held lists are cleared and refilled instead of being swapped for the caller's lists,
        // so later changes to those lists do not reach this fragment.
        filtriGeografiche.clear();
        fragmentFiltersArray.clear();

        filtroTipologia = tipologia;
        filtriTematiche.addAll(tematiche);
        filtriGeografiche.addAll(geografiche);
        fragmentFiltersArray.addAll(filtersArray);
        this.filterShowAll = filterShowAll;
    }

    /**
     * Show a Snackbar message, optionally on a green background
     */

    private void createSubSnackbar(String message, boolean showGreenBackground) {
        // The snackbar is anchored on the activity's coordinator root and raised by 48 dp.
        Snackbar subSnack = Snackbar.make(((MainActivity) context).coordinatorRoot, message, Snackbar.LENGTH_LONG);

        View subSnackView = subSnack.getView();
        subSnackView.setTranslationY(-Util.dpToPx(48));


        // R.id.snackbar_text is the message view inside the Material Snackbar layout, used here
        // only to center the text.
        TextView tv = subSnackView.findViewById(R.id.snackbar_text);

        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        if (showGreenBackground) {
            subSnackView.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
        }

        subSnack.show();
    }

    /**
     * Shows one entry per son whose type is recognized, plus a trailing go-back entry, in a
     * full-width dialog at the bottom of the screen.
     */
    private void createSubscribeChoice(int position, String subscribe) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final int sonsNr = meetingModelArrayList.get(position).getArray_sons().size();
        List<CharSequence> choicesArray = new ArrayList<>();
        // The son behind each choice, since a son of another type adds none.
        List<Integer> sonsPositions = new ArrayList<>();
        for (int i = 0; i < sonsNr; i++) {
            MeetingModel son = meetingModelArrayList.get(position).getArray_sons().get(i);

            // Sons matching none of the three cases add no entry, so each entry keeps the
            // position of its son in sonsPositions.
            if (son.isIs_webinar())
                choicesArray.add(getResources().getString(R.string.via_webinar));
            else if (son.getMeeting_session_type().equals("6"))
                choicesArray.add(getResources().getString(R.string.via_webinar));
            else if (son.getMeeting_session_type().equals("1"))
                choicesArray.add(getResources().getString(R.string.live_room));
            // Example: sons [webinar, unmatched type, type "1"] give choices [via_webinar,
            // live_room] and sonsPositions [0, 2], so picking index 1 subscribes to son 2.
            if (sonsPositions.size() < choicesArray.size())
                sonsPositions.add(i);
        }

        CharSequence[] builderArray;


        // The array is one slot longer than the choices. toArray fills the leading slots, and the
        // last slot is then set to the go-back entry, so its index equals choicesArray.size().
        builderArray = choicesArray.toArray(new CharSequence[choicesArray.size() + 1]);
        // Html.fromHtml renders the markup stored in the string resource.
        builderArray[choicesArray.size()] = Html.fromHtml(getString(R.string.go_back_orange));

        builder.setItems(builderArray, (dialog, which) -> {

            // Picking the trailing "go back" entry only closes the dialog. Any other index is
            // turned into the son's index in getArray_sons.
            if (which != choicesArray.size()) {
                canSubscribe(position,
                        subscribe,
                        meetingModelArrayList.get(position).getArray_sons().get(sonsPositions.get(which)).getId(),
                        sonsPositions.get(which),
                        true);
            }
        });


        // Dismissing the earlier dialog keeps two choice dialogs from stacking when the button is
        // tapped again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = builder.create();
        // The current window attributes are copied and only the size, bottom gravity and animation
        // are changed. requireNonNull throws if the dialog has no window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(params);
        dialog.show();

    }

    /**
     * sonPos is the son's index in getArray_sons, or -1 when no son is targeted; hasFather decides
     * whether the guest picker can appear.
     */
    private void canSubscribe(int position, String subscribe, String eventId, int sonPos, boolean hasFather) {

        int maxTicketsPerUser = 0;

        // An empty max_guests leaves the limit at 0, which skips the guest picker; a non-numeric
        // value makes parseInt throw NumberFormatException.
        if (!Util.isEmpty(meetingModelArrayList.get(position).getMax_guests()))
            maxTicketsPerUser = Integer.parseInt(meetingModelArrayList.get(position).getMax_guests());

        // When the stored user data has subscription disabled, only unsubscribing is stopped, with
        // an informational dialog; subscribing goes on.
        if (!Preferences.getUserData(context).isSubscribedEnabled()) {
            if (subscribe.equals("0")) {
                showSubscribeAlert(context, R.string.subscription_message);
                return;
            }
        }

        if (subscribe.equals("1")) { // Subscribe
            // The guest picker appears only for a meeting without a father role that allows a
            // positive number of guests; every other case sends 0 guests.
            if (maxTicketsPerUser > 0 && !hasFather) {

                List<String> guestNumbers = new ArrayList<>();

                // setting up the popup window
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle(R.string.select_guests_number);
                // Not cancelable, so only the send or cancel button closes the picker.
                alertDialogBuilder.setCancelable(false);

                FrameLayout container = new FrameLayout(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = context.getResources().getDimensionPixelSize(R.dimen.alert_margin_size);
                params.topMargin = margin;
                params.leftMargin = margin;
                params.rightMargin = margin;
                params.bottomMargin = margin / 2;

                guestNumbers.clear();
                // The entries run from 0 up to and including the limit: a limit of 3 gives "0",
                // "1", "2", "3".
                for (int i = 0; i <= maxTicketsPerUser; i++) {
                    guestNumbers.add(String.valueOf(i));
                }
                Spinner spinner = new Spinner(context);
                spinner.setAdapter(new ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, guestNumbers));
                spinner.setLayoutParams(params);
                spinner.setBackground(context.getResources().getDrawable(R.drawable.outline_bg));
                container.addView(spinner);
                alertDialogBuilder.setView(container);

                // The limit is copied into a final local because maxTicketsPerUser is reassigned
                // above, and the anonymous listener can capture only effectively final locals.
                final int maxGuests = maxTicketsPerUser;
                alertDialogBuilder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int guests_nr = Integer.parseInt(spinner.getSelectedItem().toString());
                        if (guests_nr > maxGuests) {
                            Toast.makeText(context, R.string.max_guests_exceeded, Toast.LENGTH_LONG).show();
                        } else {
                            updateSubscription(eventId, guests_nr, subscribe, position, sonPos);
                        }
                    }
                });

                alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialogBuilder.create().show();

            } else {
                updateSubscription(eventId, 0, subscribe, position, sonPos);
            }
        } else { // Unsubscribe
            updateSubscription(eventId, 0, subscribe, position, sonPos);
        }
    }

    /**
     * Marks the parent with the new flag and exactly the son at sonPos as subscribed. Example:
     * three sons and sonPos 1 give "0", "1", "0", and son 1 becomes the subscribed son.
     */
    private void setSubInsideSon(int sonPos, int position, String subscribe) {
        int size = meetingModelArrayList.get(position).getArray_sons().size();

        // The subscribed son is reset before the loop, so when sonPos matches no son (-1) the
        // parent is left with none instead of a stale one.
        meetingModelArrayList.get(position).setSubscribed(subscribe);
        meetingModelArrayList.get(position).setSubscribedSonMeetingModel(null);

        for (int i = 0; i < size; i++) {
            if (sonPos == i) {
                meetingModelArrayList.get(position).getArray_sons().get(i).setSubscribed("1");
                meetingModelArrayList.get(position).setSubscribedSonMeetingModel(meetingModelArrayList.get(position).getArray_sons().get(i));
            } else {
                meetingModelArrayList.get(position).getArray_sons().get(i).setSubscribed("0");
            }
        }
        meetingsAdapter.notifyItemChanged(position);
    }

    /**
     * A non-cancelable wait dialog blocks the screen until the subscription request answers.
     */
    private void updateSubscription(String eventId, int guests, String subscribe, int position, int sonPos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.wait_dialog_layout);
        AlertDialog alert = builder.create();
        alert.show();

        VolleyRequest.updateSubscription(context, eventId, guests, subscribe, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // Besides isAdded, a null activity also stops the update, since the snackbar needs
                // the MainActivity root.
                if (!isAdded() || getActivity() == null) return;
                try {
                    if (response.has("error")) {
                        if (!response.getBoolean("error")) {
                            if (response.has("data")) {
                                // With max_subscriber present and 0 or less, a fixed no-more-seats
                                // text replaces the server's "data" message. Either message is
                                // shown on a green background.
                                if (!Util.isEmpty(meetingModelArrayList.get(position).getMax_subscriber())) {
                                    if (Integer.parseInt(meetingModelArrayList.get(position).getMax_subscriber()) <= 0) {
                                        createSubSnackbar(context.getResources().getString(R.string.no_more_seats), true);
                                    } else {
                                        createSubSnackbar(response.getString("data"), true);
                                    }
                                } else {
                                    createSubSnackbar(response.getString("data"), true);
                                }
                            }
                            // Local state changes whenever "error" is false, even when the
                            // response carries no "data" message.
                            setSubInsideSon(sonPos, position, subscribe);
                        }
                    }
                    alert.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the wait dialog closes, a fixed text is shown and the local
                // subscription state is left unchanged.
                alert.dismiss();
                createSubSnackbar("404: Incontro non trovato", false);
            }
        });
    }

    /**
     * Shows a cancelable message dialog with no buttons. The context parameter shadows the field
     * of the same name.
     */
    private void showSubscribeAlert(Context context, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Reloads one meeting in the language from Preferences and puts it back at the given position.
     * The full-screen loader covers the list until the request answers.
     */
    public void getSingleMeeting(String idEvento, int pos) {

        progressLoading.setVisibility(View.VISIBLE);
        rvUpcomingMeetings.setVisibility(View.GONE);

        VolleyRequest.getSingleMeeting(context, idEvento, Preferences.getLanguage(context), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (!isAdded()) return;
                try {
                    if (response.has("error")) {
                        if (!response.getBoolean("error")) {
                            MeetingModel meetingModel = MeetingModel.createMeeting(response.getJSONObject("data"), false);
                            // Setting the item in place keeps its position, so pos must still
                            // point at the row that was opened, which holds only while the list
                            // has not been reloaded meanwhile.
                            meetingModelArrayList.set(pos, meetingModel);
                            meetingsAdapter.notifyItemChanged(pos);
                        }
                    }
                    progressLoading.setVisibility(View.GONE);
                    rvUpcomingMeetings.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // On failure the loader is removed and the list is shown again with its old row,
                // followed by a generic error message.
                progressLoading.setVisibility(View.GONE);
                rvUpcomingMeetings.setVisibility(View.VISIBLE);
                createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
            }
        });
    }
}
