/*
 * Lists the meetings the user takes part in, loaded 20 at a time from a server query that combines
 * the host activity's search text with type, thematic and geographic filters. Page state lives in
 * static fields of ParticipationsAdapter (pg and countRecord), which this fragment resets on
 * refresh and on every page 1 load. The fragment casts its context to MenuDetailActivity and reads
 * or writes that activity's toolbar, search field and changedFilters flag. A response replaces the
 * list on page 1 and appends to it otherwise, fills the filter areas from "aggs" while they are
 * empty, and switches the loader, list and empty-state views. Tapping a meeting opens its detail
 * in the parent container; a like toggle sends a request and updates one row on success.
 */
package eu.garvania.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import eu.garvania.mobile.activity.MenuDetailActivity;
import eu.garvania.mobile.adapter.ParticipationsAdapter;
import eu.garvania.mobile.model.AreaFilterModel;
import eu.garvania.mobile.model.MeetingModel;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.Constants;
import eu.garvania.mobile.utils.FragmentCallback;
import eu.garvania.mobile.utils.LogHelper;
import eu.garvania.mobile.utils.Util;
import eu.garvania.mobile.utils.VolleyRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParticipationsFragment extends Fragment implements ParticipationsAdapter.OnLikeClickListener, ParticipationsAdapter.OnMeetingClickListener, FragmentCallback {

    private Context context;
    private ParticipationsAdapter participationsAdapter;
    /**
     * Handed to the adapter as this same instance; page 1 responses clear it, later pages append
     * to it.
     */
    private ArrayList<MeetingModel> meetingModelArrayList = new ArrayList<>();

    /**
     * Thematic and geographic filters sent with every query; they change only through getFilters.
     */
    private List<String> filtriTematiche = new ArrayList<>();
    private List<String> filtriGeografiche = new ArrayList<>();
    /**
     * Filter areas shown to the user; filled from the response aggregations only while empty,
     * otherwise set by getFilters.
     */
    public ArrayList<AreaFilterModel> fragmentFiltersArray = new ArrayList<>();

    /**
     * Type filter, sent as an empty string until getFilters sets it.
     */
    private String filtroTipologia = "";
    /**
     * -1 means no meeting was opened from this list; onMeetingClick sets it and the delayed check
     * reads it to skip a reload on return.
     */
    private int selectedMeetingPos = -1;
    @BindView(R.id.rv_participations)
    protected RecyclerView rvParticipations;
    @BindView(R.id.tv_participant_no_result)
    protected TextView tvNoResult;
    @BindView(R.id.refresh_participations)
    protected SwipeRefreshLayout refreshLayoutParticipations;
    @BindView(R.id.container_progress)
    protected RelativeLayout progressLoading;
    @BindView(R.id.cnst_participations_root)
    protected ConstraintLayout cnstParticipationsRoot;
    @BindView(R.id.bottom_progress_bar_load)
    protected ProgressBar bottomProgressBar;

    public ParticipationsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_participants, container, false);
        ButterKnife.bind(this, view);

        // The full-screen loader stays up and the list hidden until a response arrives or the
        // delayed check decides to show the cached list.
        progressLoading.setVisibility(View.VISIBLE);
        rvParticipations.setVisibility(View.GONE);
        ((MenuDetailActivity)context).imgToolbarAddOrFilter.setVisibility(View.VISIBLE);
        ((MenuDetailActivity)context).toolbarSearch.setVisibility(View.VISIBLE);

        // Pull to refresh resets the shared page counters and reloads page 1, scrolling back to
        // the top.
        refreshLayoutParticipations.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ParticipationsAdapter.countRecord = 0;
                ParticipationsAdapter.pg = 1;
                getMyParticipations(1, false);
            }
        });
        initRv();
        // The 222 ms delay runs the load after the view is attached. BACK_FROM_DETAIL then keeps
        // the list on return from a detail screen opened from this list, so there is no reload.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Constants.BACK_FROM_DETAIL && selectedMeetingPos != -1) {
                    progressLoading.setVisibility(View.GONE);
                    rvParticipations.setVisibility(View.VISIBLE);
                } else {
                    // A reload happens when the activity's changedFilters flag is set or nothing
                    // is loaded yet; clearing the flag afterwards lets the next return reuse the
                    // list.
                    if (((MenuDetailActivity) context).changedFilters || meetingModelArrayList.size() == 0) {
                        getMyParticipations(1, false);
                        ((MenuDetailActivity) context).changedFilters = false;
                    }else{
                        progressLoading.setVisibility(View.GONE);
                        rvParticipations.setVisibility(View.VISIBLE);
                    }
                }
                // Cleared after every check so the flag affects only a single return.
                Constants.BACK_FROM_DETAIL = false;
            }
        }, 222);
        return view;
    }

    @Override
    public void onResume() {
        // Each resume clears the activity's search text and logs a page view.
        super.onResume();
        ((MenuDetailActivity)context).etSearchDetail.setText("");
        LogHelper.sendLogGarvania(context, "view-page", "Visualizzazione Partecipazioni", null);
    }

    private void initRv() {
        rvParticipations.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvParticipations.setNestedScrollingEnabled(false);
        participationsAdapter = new ParticipationsAdapter(context, meetingModelArrayList, this, this);
        rvParticipations.setAdapter(participationsAdapter);
        RecyclerView.ItemAnimator animator = rvParticipations.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        rvParticipations.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvParticipations.getLayoutManager();
                int lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
                int countRecord = ParticipationsAdapter.countRecord;
                int pg = ParticipationsAdapter.pg;
                // A next page is asked for only when the last item is visible, the bottom bar is
                // not already shown (it acts as a busy flag for the running load), and at least 19
                // items are loaded.
                if (linearLayoutManager.getItemCount() - 1 == lastVisiblePos && !bottomProgressBar.isShown() && participationsAdapter.getItemCount() != 0 && participationsAdapter.getItemCount() >= 19) {
                    bottomProgressBar.setVisibility(View.VISIBLE);
                    // Dividing by 20.00 forces floating division so a partial last page counts: 45
                    // records give ceil(2.25) = 3 pages, where integer division would give 2. The
                    // check compares the current page before it is raised.
                    if (pg <= Math.ceil(countRecord / 20.00)) {
                        // The shared counter is raised before the request; onErrorResponse lowers
                        // it again if the request fails.
                        ParticipationsAdapter.pg++;
                        getMyParticipations(ParticipationsAdapter.pg, true);
                    } else {
                        bottomProgressBar.setVisibility(View.GONE);
                    }
                } else if (!bottomProgressBar.isShown()) {
                    bottomProgressBar.setVisibility(View.GONE);
                }
                // Scrolling in either direction hides the search toolbar; onScrollStateChanged
                // shows it again once scrolling stops.
                if (dy > 0) {
                    //Scroll Down
                    if (((MenuDetailActivity)context).toolbarSearch.getVisibility() == View.VISIBLE) {
                        ((MenuDetailActivity)context).toolbarSearch.setVisibility(View.GONE);
                    }
                } else if (dy < 0) {
                    //Scroll Up
                    if (((MenuDetailActivity)context).toolbarSearch.getVisibility() == View.VISIBLE) {
                        ((MenuDetailActivity)context).toolbarSearch.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //show when idle = true
                    ((MenuDetailActivity)context).toolbarSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onMeetingClick(int position) {
        Gson gs = new Gson();
        // The meeting is serialized to JSON so the detail fragment can take it as a string
        // argument.
        String meetingObj = gs.toJson(meetingModelArrayList.get(position));
        // The detail opens only when this fragment is nested in BaseMeetingContainerFragment; it
        // replaces that parent's container and joins the back stack, so Back returns here.
        // commitAllowingStateLoss does not throw after state has been saved, but the transaction
        // can then be lost on restore.
        if (getParentFragment() instanceof BaseMeetingContainerFragment) {
            getParentFragment().getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_meeting_container, MeetingDetailFragment.newInstance(meetingObj, false, "-1"))
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
        // Recorded even when no parent matched and nothing was opened.
        selectedMeetingPos = position;
    }

    @Override
    public void onLikeClick(int position) {
        // Toggles the stored flag: "1" becomes "0", and any other value becomes "1".
        String liked = meetingModelArrayList.get(position).getLike().equals("1") ? "0" : "1";
        setMeetingLike(meetingModelArrayList.get(position).getId(), liked, position);
    }

    /**
     * Pages start at 1; keepRVPosition is true for appended pages so the list is not scrolled back
     * to the top.
     */
    public void getMyParticipations(int page, boolean keepRVPosition) {
        if (page == 1) {
            // A first page starts the shared page counter over, so the next scroll asks for page 2
            // and not for the page reached before the filters changed.
            ParticipationsAdapter.pg = 1;
            progressLoading.setVisibility(View.VISIBLE);
            rvParticipations.setVisibility(View.GONE);
        }
        // The query sends the search text read from the activity's field, the page, a page size of
        // 20 and the three filters.
        VolleyRequest.getParticipations(context, Util.searchText(((MenuDetailActivity) context).etSearchDetail), page, 20, filtroTipologia, filtriTematiche, filtriGeografiche, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // A response can arrive after the fragment is detached, when its context and views
                // can no longer be used, so it is then ignored.
                if (isAdded()) {
                    JSONArray items;
                    try {
                        // Without "total" the list is left untouched, though the loaders below are
                        // still hidden.
                        if (response.has("total")) {
                            int count = response.getInt("total");
                            ((MenuDetailActivity)context).etSearchDetail.setHint(context.getResources().getString(R.string.partecipations_small_nr, count));
                            // Stored in the adapter's static field so the scroll listener can work
                            // out the page count.
                            ParticipationsAdapter.countRecord = count;
                            // With a search active, the count is shown after the typed text
                            // itself, and left out of the next query.
                            if(!Util.isEmpty(((MenuDetailActivity)context).etSearchDetail.getText().toString())){
                                Util.showSearchCount(((MenuDetailActivity) context).etSearchDetail, count);
                            }
                            if (count >= 0) {
                                items = response.getJSONArray("items");
                                int num_items = items.length();
                                // Page 1 replaces the list and any later page appends to it, so
                                // page 2 of 20 items leaves 40 rows.
                                if (meetingModelArrayList != null && page == 1) {
                                    meetingModelArrayList.clear();
                                }
                                for (int i = 0; i < num_items; i++) {
                                    JSONObject object_item = items.getJSONObject(i);
                                    meetingModelArrayList.add(MeetingModel.createMeeting(object_item, false));
                                }
                                if (response.has("aggs")) {
                                    JSONObject object_aggs = response.getJSONObject("aggs");
                                    // Filter areas are built only while the list is empty, so a
                                    // list already supplied by getFilters is kept; areas are added
                                    // in the order type, thematic, geographic.
                                    if (fragmentFiltersArray != null && fragmentFiltersArray.size() <= 0) {
                                        if (object_aggs.has("aggs_tipologia")) {
                                            AreaFilterModel tipologiaModel = new AreaFilterModel();
                                            tipologiaModel.setAreaName(context.getResources().getString(R.string.type));
                                            tipologiaModel.setFilterModelArrayListForType(context, object_aggs.getJSONArray("aggs_tipologia"));
                                            fragmentFiltersArray.add(tipologiaModel);
                                        }
                                        if (object_aggs.has("aggs_tematiche")) {
                                            AreaFilterModel tematicheModel = new AreaFilterModel();
                                            tematicheModel.setAreaName(context.getResources().getString(R.string.thematic_area));
                                            tematicheModel.setFilterModelArrayList(object_aggs.getJSONArray("aggs_tematiche"));
                                            fragmentFiltersArray.add(tematicheModel);
                                        }
                                        if (object_aggs.has("aggs_geografiche")) {
                                            AreaFilterModel geograficheModel = new AreaFilterModel();
                                            geograficheModel.setAreaName(context.getResources().getString(R.string.geographical_area));
                                            geograficheModel.setFilterModelArrayList(object_aggs.getJSONArray("aggs_geografiche"));
                                            fragmentFiltersArray.add(geograficheModel);
                                        }
                                    }
                                }
                                participationsAdapter.notifyDataSetChanged();
                            }
                        }
                        refreshLayoutParticipations.setRefreshing(false);
                        // After every handled response the empty-state text follows the list size.
                        if (meetingModelArrayList.size() > 0) {
                            tvNoResult.setVisibility(View.GONE);
                        } else {
                            tvNoResult.setVisibility(View.VISIBLE);
                        }
                        progressLoading.setVisibility(View.GONE);
                        rvParticipations.setVisibility(View.VISIBLE);
                        bottomProgressBar.setVisibility(View.GONE);
                        if (!keepRVPosition) {
                            rvParticipations.scrollToPosition(0);
                        }
                    } catch (JSONException e) {
                        // A malformed response skips the view updates above, leaving the loaders
                        // as they were.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error hides the loaders and tells the user; the page that failed is
                // asked for again on the next scroll.
                if (isAdded()) {
                    // Example: if page 3 fails, pg goes back to 2, and the next scroll to the end
                    // raises it to 3 and asks again.
                    if (page > 1) ParticipationsAdapter.pg = page - 1;
                    refreshLayoutParticipations.setRefreshing(false);
                    progressLoading.setVisibility(View.GONE);
                    rvParticipations.setVisibility(View.VISIBLE);
                    bottomProgressBar.setVisibility(View.GONE);
                    createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called through FragmentCallback; replaces all filter state with the contents of the given
     * lists and starts no request itself.
     */
    @Override
    public void getFilters(String strTipologia, List<String> filtriTematicheArray, List<String> filtriGeograficheArray, ArrayList<AreaFilterModel> arrayFilterList, boolean showAll) {
        filtriTematiche.clear();
        filtriGeografiche.clear();
        fragmentFiltersArray.clear();
        filtroTipologia = strTipologia;
        filtriTematiche.addAll(filtriTematicheArray);
        filtriGeografiche.addAll(filtriGeograficheArray);
        fragmentFiltersArray.addAll(arrayFilterList);
    }

    /**
     * Sends the new like value for one meeting; the row changes only when the response has "error"
     * set to false, and a response without "error" changes nothing.
     */
    public void setMeetingLike(String idMeeting, String liked, int position) {
        VolleyRequest.setLike(context, idMeeting, liked, 1, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        if (response.has("error")) {
                            if (!response.getBoolean("error")) {
                                meetingModelArrayList.get(position).setLike(liked);
                                participationsAdapter.notifyItemChanged(position);
                            } else {
                                createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
                }
            }
        });
    }

    /**
     * Shows a long snackbar with centred text on the root layout, with a green background only
     * when addSub is true.
     */
    private void createSubSnackbar(String text, boolean addSub) {
        Snackbar snackbar = Snackbar.make(cnstParticipationsRoot, text, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        TextView mainTextView = snackBarView.findViewById(R.id.snackbar_text);
        mainTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        if (addSub) {
            snackBarView.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
        }
        snackbar.show();
    }
}
