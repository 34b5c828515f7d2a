/*
 * Shows the meeting archive as a paged, filterable list and lets the user open a meeting or toggle
 * its like. getArchive requests pages of 20 items: page 1 replaces the held list and later pages
 * are appended. The scroll listener set up in initRv asks for the next page when the last row
 * becomes visible. The page counter and the total record count are static fields of
 * ParticipationsAdapter, so anything else reading them shares the same state. The host must be a
 * MenuDetailActivity, because its toolbar, search field and changedFilters flag are reached by
 * casting context.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveFragment extends Fragment implements
      ParticipationsAdapter.OnMeetingClickListener,
      ParticipationsAdapter.OnLikeClickListener,FragmentCallback {

    /**
     * Set in onAttach, which runs before onCreateView, and used for every cast to
     * MenuDetailActivity.
     */
    private Context context;
    /**
     * Passed to the adapter in initRv and only ever cleared and refilled in place, so it outlives
     * view recreation for as long as the fragment instance lives.
     */
    private ArrayList<MeetingModel> meetingModelArrayList = new ArrayList<>();
    private ParticipationsAdapter participationsAdapter;
    /**
     * Filled only by getFilters, then sent with each later archive request together with
     * filtriGeografiche.
     */
    private List<String> filtriTematiche = new ArrayList<>();
    private List<String> filtriGeografiche = new ArrayList<>();
    /**
     * Filter panel sections. getArchive builds them from the response's aggs only while this list
     * is empty, and getFilters replaces its contents with the list the filter screen returns.
     */
    public ArrayList<AreaFilterModel> fragmentFiltersArray = new ArrayList<>();
    private String filtroTipologia = "";
    /**
     * Index of the last opened meeting, or -1 if none has been opened; onCreateView checks it
     * together with Constants.BACK_FROM_DETAIL.
     */
    private int selectedMeetingPos = -1;
    private boolean filterShowAll = false;


    /**
     * The bound views below are null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.rv_archive)
    protected RecyclerView rvArchive;

    @BindView(R.id.refresh_archive)
    protected SwipeRefreshLayout refreshLayoutArchive;

    @BindView(R.id.container_progress)
    protected RelativeLayout progressLoading;

    @BindView(R.id.cnst_archive_root)
    protected ConstraintLayout cnstArchiveRoot;

    @BindView(R.id.bottom_progress_bar_load)
    protected ProgressBar bottomProgressBar;

    @BindView(R.id.tv_archive_no_result)
    protected TextView tvNoResult;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_archive, container, false);
        ButterKnife.bind(this, view);

        // The spinner covers the list until the delayed check below either shows the kept list or
        // gets a response.
        progressLoading.setVisibility(View.VISIBLE);
        rvArchive.setVisibility(View.GONE);

        ((MenuDetailActivity) context).imgToolbarAddOrFilter.setVisibility(View.VISIBLE);
        ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.VISIBLE);

        // Pull to refresh resets both shared paging fields and reloads page 1; passing false makes
        // the response scroll the list back to the top.
        refreshLayoutArchive.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ParticipationsAdapter.pg = 1;
                ParticipationsAdapter.countRecord = 0;
                getArchive(ParticipationsAdapter.pg,false);


            }
        });
        // The adapter and scroll listener are set up here, before any request goes out, so the
        // response handler finds an adapter to notify.
        initRv();

        // The first load waits 222 ms. When returning from a detail screen opened from this list,
        // or when filters are unchanged and items are already held, the kept list is shown and no
        // request is made.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Constants.BACK_FROM_DETAIL && selectedMeetingPos != -1) {
                    progressLoading.setVisibility(View.GONE);
                    rvArchive.setVisibility(View.VISIBLE);

                }else if(!((MenuDetailActivity)context).changedFilters && meetingModelArrayList.size()!=0){
                    progressLoading.setVisibility(View.GONE);
                    rvArchive.setVisibility(View.VISIBLE);
                }else {
                    // changedFilters is reset right after the request is sent, so the next view
                    // creation reuses the list unless the filters change again.
                    getArchive(1, false);

                    ((MenuDetailActivity) context).changedFilters = false;
                }
                // Cleared in every branch, so only the first view creation after the flag is set
                // can take the first branch.
                Constants.BACK_FROM_DETAIL =false;
            }
        }, 222);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }



    @Override
    public void onResume() {
        super.onResume();
        ((MenuDetailActivity) context).etSearchDetail.setText("");
        LogHelper.sendLogGarvania(context,"view-page","Visualizzazione Archivio Incontri",null);

    }

    private void initRv() {
        rvArchive.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the list does not pass its scroll on to an enclosing
        // scrolling parent.
        rvArchive.setNestedScrollingEnabled(false);

        participationsAdapter = new ParticipationsAdapter(context, meetingModelArrayList, this, this);
        rvArchive.setAdapter(participationsAdapter);
        RecyclerView.ItemAnimator animator = rvArchive.getItemAnimator();
        // Turning off change animations lets notifyItemChanged after a like redraw the row in
        // place without a cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        rvArchive.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final LinearLayoutManager layoutManager = (LinearLayoutManager) rvArchive
                        .getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // The paging state is read from the adapter's static fields, which getArchive,
                // pull to refresh and the error handler also write.
                int totalRecord = ParticipationsAdapter.countRecord;
                int pageNr = ParticipationsAdapter.pg;

                // load the next page when the last item becomes visible
                if (layoutManager.getItemCount() - 1 == lastVisiblePosition
                        && !bottomProgressBar.isShown() && participationsAdapter.getItemCount()!= 0 &&
                            participationsAdapter.getItemCount() >= 19) {
                        // Showing the bar first also marks a load as in flight, because the
                        // condition above starts no new request while the bar is shown.
                        bottomProgressBar.setVisibility(View.VISIBLE);
                        // The 20d makes the division floating point so ceil rounds up. Example:
                        // total 45 gives ceil(2.25) = 3; with pg at 1, 2 or 3 the counter is
                        // incremented and that page requested, so pg 3 requests page 4; once pg is
                        // above 3 only the bar is hidden.
                        if (pageNr <= Math
                                .ceil(totalRecord / 20d)) {

                            pageNr++;
                            ParticipationsAdapter.pg = pageNr;
                            getArchive(ParticipationsAdapter.pg,true);
                        } else {
                            bottomProgressBar.setVisibility(View.GONE);
                        }

                } else {
                        // A bar that is already shown is left alone here; the response and error
                        // handlers hide it.
                        if (!bottomProgressBar.isShown())
                            bottomProgressBar.setVisibility(View.GONE);
                }

                // Both scroll directions hide the search toolbar. It comes back when scrolling
                // settles to SCROLL_STATE_IDLE.
                if (dy > 0) {
                    if (((MenuDetailActivity)context).toolbarSearch.getVisibility() == View.VISIBLE) {
                        ((MenuDetailActivity)context).toolbarSearch.setVisibility(View.GONE);
                    }
                } else if (dy < 0) {
                    if (((MenuDetailActivity)context).toolbarSearch.getVisibility() == View.VISIBLE) {
                        ((MenuDetailActivity)context).toolbarSearch.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    ((MenuDetailActivity)context).toolbarSearch.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void onMeetingClick(int position) {
        // The tapped meeting is serialized to JSON with Gson and handed to the detail fragment,
        // which replaces this list in the parent's container and goes on the back stack, so Back
        // returns to this list.
        Gson gson = new Gson();
        String meetingJson = gson.toJson(meetingModelArrayList.get(position));
        // Navigation happens only when the parent is a BaseMeetingContainerFragment; the position
        // is recorded either way.
        if (getParentFragment() instanceof BaseMeetingContainerFragment) {
            getParentFragment().getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_meeting_container,
                            MeetingDetailFragment.newInstance(meetingJson,false,"-1"))
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
        // Kept so that the next onCreateView, when Constants.BACK_FROM_DETAIL is set, shows the
        // held list without reloading.
        selectedMeetingPos = position;
    }

    @Override
    public void onLikeClick(int position) {
        // Only real users may like a meeting; anyone else gets a not-logged-in snackbar.
        if (Preferences.getIsReal(context)) {
            // Flips the stored value: "1" becomes "0" and anything else becomes "1". The list
            // itself changes only after the server confirms.
            String likeValue = meetingModelArrayList.get(position).getLike().equals("1") ? "0" : "1";
            setMeetingLike(meetingModelArrayList.get(position).getId(), likeValue,position);
        } else {
            createSubSnackbar(this.context.getResources().getString(R.string.not_logged_in), false);
        }
    }



    /**
     * Requests page pageNr with 20 items, using the current search text and filters.
     * notRefreshOnBottom true keeps the scroll position when a page is appended; false jumps back
     * to the first row.
     */
    public void getArchive(int pageNr,boolean notRefreshOnBottom) {

        if (pageNr==1){
            // A first page starts the shared page counter over, so the next scroll asks for page 2
            // and not for the page another list or an earlier load had reached.
            ParticipationsAdapter.pg = 1;
            progressLoading.setVisibility(View.VISIBLE);
            rvArchive.setVisibility(View.GONE);
        }
        // The search text is read from the activity's field when the call is made, so each request
        // uses whatever is typed at that moment.
        VolleyRequest.getArchive(context, Util.searchText(((MenuDetailActivity) context).etSearchDetail),
                pageNr, 20,
                filtroTipologia,
                filtriTematiche,
                filtriGeografiche,
                filterShowAll,
                new VolleyCallback() {
                    @Override
                    public void onSuccessResponse(JSONObject response) {
                        // Responses that arrive after the fragment is detached are dropped,
                        // because the views and context they use may be gone.
                        if (isAdded()) {
                            try {
                                // Without a total key no items are parsed, but the loading views
                                // below are still reset.
                                if(response.has("total")){
                                    int total = response.getInt("total");
                                    // The scroll listener uses this total to decide whether
                                    // another page exists.
                                    ParticipationsAdapter.countRecord =total ;
                                    ((MenuDetailActivity)context).etSearchDetail.setHint(context.getResources().getString(R.string.archive_small_nr,total));
                                    if (!Util.isEmpty(((MenuDetailActivity)context).etSearchDetail.getText().toString())) {
                                        Util.showSearchCount(((MenuDetailActivity) context).etSearchDetail, total);
                                    }
                                    if(total>=0){
                                        JSONArray jsonArray = response.getJSONArray("items");
                                        int length = jsonArray.length();
                                        // A first page clears the list before adding, so a refresh
                                        // or a new filter replaces the list instead of extending
                                        // it.
                                        if (meetingModelArrayList != null && pageNr == 1) {
                                            meetingModelArrayList.clear();
                                        }

                                        for (int i = 0; i < length; i++) {
                                            JSONObject json = jsonArray.getJSONObject(i);
                                            MeetingModel meetingModel = MeetingModel.createMeeting(json, false);
                                            meetingModelArrayList.add(meetingModel);
                                        }

                                         if (response.has("aggs")) {
                                            JSONObject aggsObj = response.getJSONObject("aggs");
                                            // Sections are built once, from the first response
                                            // that carries aggs while the array is empty. Later
                                            // responses leave the array unchanged.
                                            if (fragmentFiltersArray != null && fragmentFiltersArray.size() <= 0) {

                                                // The first section is fixed and does not depend on
                                                // the response.
                                                ArrayList<FilterModel> arrayFilterList = new ArrayList<FilterModel>() {{
                                                    add(new FilterModel("1", context.getResources().getString(R.string.all)));
                                                    add(new FilterModel("2", "AP", true));

                                                }};
                                                AreaFilterModel userFilterModel = new AreaFilterModel();
                                                userFilterModel.setAreaName(context.getResources().getString(R.string.filter_by));
                                                userFilterModel.setFilterModelArrayListFromArray(arrayFilterList);
                                                fragmentFiltersArray.add(userFilterModel);

                                                // Sections are added in a fixed order: the fixed
                                                // section, then type, thematic and geographic, and
                                                // each of the last three only when its key is
                                                // present.
                                                if(!aggsObj.has("aggs_tipologia")){
                                                    // do nothing
                                                } else {
                                                    AreaFilterModel typeFilterModel = new AreaFilterModel();
                                                    typeFilterModel.setAreaName(context.getResources().getString(R.string.type));
                                                    typeFilterModel.setFilterModelArrayListForType(context,aggsObj.getJSONArray("aggs_tipologia"));
                                                    fragmentFiltersArray.add(typeFilterModel);
                                                }



                                                if(aggsObj.has("aggs_tematiche")){
                                                    AreaFilterModel thematicFilterModel = new AreaFilterModel();
                                                    thematicFilterModel.setAreaName(context.getResources().getString(R.string.thematic_area));
                                                    thematicFilterModel.setFilterModelArrayList(aggsObj.getJSONArray("aggs_tematiche"));
                                                    fragmentFiltersArray.add(thematicFilterModel);
                                                }

                                                if(aggsObj.has("aggs_geografiche")){
                                                    AreaFilterModel geographicalFilterModel = new AreaFilterModel();
                                                    geographicalFilterModel.setAreaName(context.getResources().getString(R.string.geographical_area));
                                                    geographicalFilterModel.setFilterModelArrayList(aggsObj.getJSONArray("aggs_geografiche"));
                                                    fragmentFiltersArray.add(geographicalFilterModel);
                                                }

                                            }

                                         }
                                         // One full refresh after all items are added, not one per
                                         // item.
                                         participationsAdapter.notifyDataSetChanged();
                                    }
                                }

                                refreshLayoutArchive.setRefreshing(false);
                                // The empty-result message depends on the whole held list, so an
                                // appended page with no items leaves it hidden.
                                if(meetingModelArrayList.size()>0){
                                    tvNoResult.setVisibility(View.GONE);
                                }else{
                                    tvNoResult.setVisibility(View.VISIBLE);
                                }
                                progressLoading.setVisibility(View.GONE);
                                rvArchive.setVisibility(View.VISIBLE);
                                bottomProgressBar.setVisibility(View.GONE);
                                // salvo la posizione della rv
                                if (!notRefreshOnBottom) rvArchive.scrollToPosition(0);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isAdded()) {
                            // The page that failed is asked for again on the next scroll.
                            if (pageNr > 1) ParticipationsAdapter.pg = pageNr - 1;
                            // Every loading indicator is cleared so the user can retry by pulling
                            // down or scrolling again.
                            refreshLayoutArchive.setRefreshing(false);
                            progressLoading.setVisibility(View.GONE);
                            rvArchive.setVisibility(View.VISIBLE);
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
     * Called through FragmentCallback with the filter screen's choices. The elements are copied
     * into this fragment's own lists instead of keeping the caller's lists. No request is started
     * here; the next getArchive sends the new values.
     */
    @Override
    public void getFilters(String typeFilter, List<String> selectedTematiche, List<String> selectedGeografica, ArrayList<AreaFilterModel> fragmentFiltersArray, boolean filterShowAll) {
        filtriTematiche.clear();
        filtriGeografiche.clear();
        this.fragmentFiltersArray.clear();

        this.filtroTipologia = typeFilter;
        this.filtriTematiche.addAll(selectedTematiche);
        this.filtriGeografiche.addAll(selectedGeografica);
        this.fragmentFiltersArray.addAll(fragmentFiltersArray);
        this.filterShowAll = filterShowAll;

    }

    // POST LIKE
    public void setMeetingLike(String idInc,String liked,int position) {
        // The new like value is stored and the row redrawn only when the response has error set to
        // false. A response without an error key changes nothing and shows no message.
        VolleyRequest.setLike(context, idInc, liked, 1, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        if (response.has("error")) {
                            boolean error = response.getBoolean("error");

                            if (!error) {

                                meetingModelArrayList.get(position).setLike(liked);
                                participationsAdapter.notifyItemChanged(position);

                            } else {
                                createSubSnackbar(context.getResources().getString(R.string.generic_error),
                                        false);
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
     * Shows a long snackbar on the root layout with centred text. isOk true turns its background
     * green; every caller here passes false.
     */
    private void createSubSnackbar(String text, boolean isOk) {
        Snackbar snackbar = Snackbar.make(cnstArchiveRoot, text, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        if (isOk) sbView.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
        snackbar.show();
    }
}
