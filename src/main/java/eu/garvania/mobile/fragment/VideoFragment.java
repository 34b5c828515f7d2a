/*
 * Shows a paged, filterable list of videos inside MainActivity's tabs, fetching pages of 20
 * through VolleyRequest and handing them to a VideosAdapter that shares one ArrayList with this
 * fragment. The page number and total record count live in static fields on VideosAdapter.
 * Pull-to-refresh resets them, the scroll listener advances the page, and the error path steps it
 * back. Filters arrive through getFilters and are only read by the next getVideos call, while the
 * server's language and thematic aggregations fill fragmentFiltersArray when it is empty. Tapping
 * a video fetches its file, opens it in an external player and records a hit; likes toggle between
 * "1" and "0".
 */
package eu.garvania.mobile.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.adapter.VideosAdapter;
import eu.garvania.mobile.model.AreaFilterModel;
import eu.garvania.mobile.model.VideoModel;
import eu.garvania.mobile.net.VolleyCallback;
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

/**
 * Acts as the adapter's click, like and link listener and as the FragmentCallback that receives
 * filter choices; context is cast to MainActivity throughout, so it works only when attached to
 * that activity.
 */
public class VideoFragment extends Fragment implements VideosAdapter.OnVideoClickListener, VideosAdapter.OnVideoLikeClickListener, VideosAdapter.OnVideoLinkClickListener, FragmentCallback {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and stay null until that
     * call.
     */
    @BindView(R.id.rv_upcoming_videos)
    protected RecyclerView rvVideos;

    @BindView(R.id.refresh_upcoming_videos)
    protected SwipeRefreshLayout refreshLayoutVideos;

    @BindView(R.id.cnst_videos_root)
    protected ConstraintLayout cnstVideosRoot;

    @BindView(R.id.container_progress)
    protected RelativeLayout progressLoading;

    @BindView(R.id.bottom_progress_bar_load)
    protected ProgressBar bottomProgressBar;

    @BindView(R.id.tv_video_no_result)
    protected TextView tvNoResult;

    private Context context;
    /**
     * The same list instance is handed to VideosAdapter in initRv, so adding or clearing here
     * changes what the adapter shows once notified. It outlives view recreation, which is why
     * onCreateView reloads only when the list is empty or the filters changed.
     */
    private ArrayList<VideoModel> videoModelArrayList = new ArrayList<>();
    private VideosAdapter videosAdapter;
    /**
     * Filled by getFilters; filtriTematiche and filtroLang go into each request, while getVideos
     * does not send filtriGeografiche.
     */
    private List<String> filtriTematiche = new ArrayList<>();
    private List<String> filtriGeografiche = new ArrayList<>();
    /**
     * Filter areas offered to the filter UI; getVideos adds language and thematic areas from a
     * response only while this list is empty, so later pages don't add them twice.
     */
    public ArrayList<AreaFilterModel> fragmentFiltersArray = new ArrayList<>();
    private String filtroLang = "";
    /**
     * Total from the last successful response; -1 means none has arrived yet, so onResume leaves
     * the search hint unchanged.
     */
    private int countVideos = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // Binding must happen before any bound view field is used below.
        ButterKnife.bind(this, view);

        //------- se i filtri sono cambiati, mostro la pagina con il contenuto nascosto ed il loader mentre i video sono riscaricati -------------
        if (((MainActivity) context).changedFilters) {
            progressLoading.setVisibility(View.VISIBLE);
            rvVideos.setVisibility(View.GONE);
        }

        ((MainActivity) context).imgToolbarAddOrFilter.setVisibility(View.VISIBLE);
        ((MainActivity) context).img3Points.setVisibility(View.VISIBLE);  //imposto a visible per quando si passa in questa tab
        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.VISIBLE);
        ((MainActivity) context).tabLayout.setVisibility(View.VISIBLE);

        refreshLayoutVideos.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {

                // A pull-to-refresh resets the paging state shared on VideosAdapter, then reloads
                // page 1 with keepPosition true, so the list keeps its scroll position.
                VideosAdapter.pg = 1;
                VideosAdapter.countRecord = 0;
                getVideos(VideosAdapter.pg, true);
            }
        });

        // initRv needs the bound RecyclerView, so it runs after ButterKnife.bind.
        initRv();

        //------- con un breve ritardo ricarico i video se i filtri sono cambiati o se la lista è vuota ------
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {

                // The delayed check runs after onCreateView has returned. Clearing changedFilters
                // afterwards keeps a later view recreation from reloading again unless the filters
                // change once more.
                if (((MainActivity) context).changedFilters || videoModelArrayList.size() == 0) {
                    getVideos(1, false);
                    ((MainActivity) context).changedFilters = false;
                }
            }
        }, 222);

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        ((MainActivity) context).etSearch.setText("");

        // The search text is cleared first so the hint is visible; the count appears only once a
        // response has set countVideos.
        if (countVideos > -1)
            ((MainActivity) context).etSearch.setHint(context.getResources().getString(R.string.videos_nr, countVideos));

        LogHelper.sendLogGarvania(context, "view-page", "Visualizzazione Video", null);
    }

    private void initRv() {

        rvVideos.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvVideos.setNestedScrollingEnabled(false);

        // The three this arguments register the fragment as the click, like and link listener; the
        // adapter reads videoModelArrayList directly.
        videosAdapter = new VideosAdapter(context, videoModelArrayList, this, this, this, true);
        rvVideos.setAdapter(videosAdapter);
        RecyclerView.ItemAnimator itemAnimator = rvVideos.getItemAnimator();
        // Turning off change animations keeps notifyItemChanged after a like or hit from
        // cross-fading the row.
        if (itemAnimator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        // ------ quando faccio scroll in basso carico altri video (paginati) -----
        rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager)rvVideos.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int totalRecord = VideosAdapter.countRecord;
                int currentPage = VideosAdapter.pg;

                // The next page loads only when the last item is visible, no page load is already
                // showing, and the adapter holds at least 19 items, so a first page shorter than
                // that never starts paging.
                if (layoutManager.getItemCount()-1 == lastPosition && !bottomProgressBar.isShown() && videosAdapter.getItemCount() != 0 && videosAdapter.getItemCount() >= 19) {
                    bottomProgressBar.setVisibility(View.VISIBLE);
                    // Example: with totalRecord 45, ceil(45 / 20.0) is 3, so at pg 2 the check 2
                    // <= 3 passes and page 3 is requested.
                    if (currentPage <= Math.ceil(Double.valueOf(totalRecord) / 20)) {
                        VideosAdapter.pg = VideosAdapter.pg + 1;
                        getVideos(VideosAdapter.pg, true);
                    } else {
                        // No page is requested, so the bar shown just above is hidden again.
                        bottomProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (!bottomProgressBar.isShown()) bottomProgressBar.setVisibility(View.GONE);
                }

                // Scrolling in either direction hides the search toolbar and the tabs;
                // onScrollStateChanged shows them again once scrolling stops.
                if (dy > 0) {
                    if (((MainActivity) context).toolbarSearchMainActivity.getVisibility() == View.VISIBLE)
                        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);

                    if (((MainActivity) context).tabLayout.getVisibility() == View.VISIBLE)
                        ((MainActivity) context).tabLayout.setVisibility(View.GONE);
                }
                else if (dy < 0) {
                    if (((MainActivity) context).toolbarSearchMainActivity.getVisibility() == View.VISIBLE)
                        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);

                    if (((MainActivity) context).tabLayout.getVisibility() == View.VISIBLE)
                        ((MainActivity) context).tabLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //----------------------------------------------------------------
                //---- quando lo scroll si è fermato, faccio riapparire il searchbox ----
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((MainActivity) context).tabLayout.setVisibility(View.VISIBLE);
                    ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);
        // Stored for onCreateView and the network callbacks, which cast it to MainActivity;
        // onAttach runs before onCreateView, so it is set by then.
        this.context = context;
    }

    /**
     * Requests page pg of 20 videos matching the search text, language and thematic filters. Page
     * 1 replaces the list and shows the full-screen loader; later pages append. With keepPosition
     * false the list scrolls back to the top after a success.
     */
    public void getVideos(final int pg, final boolean keepPosition) {

        if (pg == 1) {
            progressLoading.setVisibility(View.VISIBLE);
            rvVideos.setVisibility(View.GONE);
        }

        VolleyRequest.getAllVideos(context, Util.searchText(((MainActivity) context).etSearch), pg, 20, filtroLang , filtriTematiche, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // Responses that arrive after the fragment is detached are ignored.
                if (isAdded()) {
                    try {
                        if (response.has("total")) {
                            // A response without "total" leaves the list and counts untouched but
                            // still reaches the loader handling below.
                            int countVideos = response.getInt("total");
                            VideoFragment.this.countVideos = countVideos;

                            //----- imposto la searchbox con il conteggio se è selezionata la tab in posizione 2 --------------
                            if (((MainActivity) context).tabLayout.getSelectedTabPosition() == 2)
                                ((MainActivity) context).etSearch.setHint(context.getResources().getString(R.string.videos_nr, VideoFragment.this.countVideos));

                            // Feeds the page limit that the scroll listener checks.
                            VideosAdapter.countRecord = countVideos;
                            // With a non-empty search the result count is shown after the search
                            // text itself, not only in its hint, and left out of the next query.
                            if (!Util.isEmpty(((MainActivity) context).etSearch.getText().toString()))
                                Util.showSearchCount(((MainActivity) context).etSearch, VideoFragment.this.countVideos);

                            if (countVideos >= 0) {
                                JSONArray jsonArray = response.getJSONArray("items");
                                int length = jsonArray.length();

                                // Page 1 replaces the old list; any other page appends to it.
                                if( videoModelArrayList != null && pg==1) videoModelArrayList.clear();

                                for (int i = 0; i < length; i++) {
                                    videoModelArrayList.add(VideoModel.createModel(jsonArray.getJSONObject(i)));
                                }

                                if (response.has("aggs")) {
                                    JSONObject aggs = response.getJSONObject("aggs");
                                    if (fragmentFiltersArray != null && fragmentFiltersArray.size() <= 0) {
                                        if (aggs.has("aggs_lingua")) {
                                            AreaFilterModel areaFilter = new AreaFilterModel();//area di filtri
                                            areaFilter.setAreaName(context.getResources().getString(R.string.lang).toUpperCase());
                                            areaFilter.setFilterModelArrayListForLanguage(aggs.getJSONArray("aggs_lingua"));
                                            fragmentFiltersArray.add(areaFilter);
                                        }
                                        if (aggs.has("aggs_tematiche")) {
                                            AreaFilterModel areaFilter = new AreaFilterModel();//area di filtri
                                            areaFilter.setAreaName(context.getResources().getString(R.string.thematic_area));
                                            areaFilter.setFilterModelArrayList(aggs.getJSONArray("aggs_tematiche"));
                                            fragmentFiltersArray.add(areaFilter);
                                        }
                                    }
                                }
                                // One full notify covers both a replaced list and an appended one.
                                videosAdapter.notifyDataSetChanged();
                            }
                        }

                        refreshLayoutVideos.setRefreshing(false);

                        // The empty-result text depends on the whole list, not only on this page.
                        if (videoModelArrayList.size() > 0) tvNoResult.setVisibility(View.GONE);
                        else tvNoResult.setVisibility(View.VISIBLE);

                        progressLoading.setVisibility(View.GONE);
                        rvVideos.setVisibility(View.VISIBLE);
                        bottomProgressBar.setVisibility(View.GONE);

                        // A request made with keepPosition false jumps back to the top; refreshes
                        // and paging keep the position.
                        if (!keepPosition) {
                            rvVideos.scrollToPosition(0);
                        }

                    } catch (JSONException ex) {
                        // A JSONException skips the rest of the try block, including the steps
                        // that hide the loaders.
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                if (isAdded()) {
                    refreshLayoutVideos.setRefreshing(false);
                    progressLoading.setVisibility(View.GONE);
                    rvVideos.setVisibility(View.VISIBLE);
                    bottomProgressBar.setVisibility(View.GONE);
                    // The page that failed is asked for again at the next scroll to the end.
                    if (pg > 1) VideosAdapter.pg = pg - 1;
                    createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
                }
            }
        });
    }

    /**
     * Runs only when Preferences.getIsReal is true. When the response has "error" false, the hits
     * string at videoPosition is parsed, incremented and written back, e.g. "41" becomes "42", and
     * only that row is redrawn.
     */
    private void setVideoHit(final String id, final int videoPosition) {

        if (Preferences.getIsReal(context)) {
            VolleyRequest.setHits(context, id, 2, new VolleyCallback() {
                @Override
                public void onSuccessResponse(JSONObject response) {
                    if (isAdded()) {
                        try {
                            if (response.has("error")) {
                                if (!response.getBoolean("error")) {
                                    // getHits must hold an integer string; otherwise parseInt
                                    // throws NumberFormatException, which the JSONException catch
                                    // does not handle.
                                    int hits = Integer.parseInt(videoModelArrayList.get(videoPosition).getHits());
                                    hits++;
                                    videoModelArrayList.get(videoPosition).setHits(String.valueOf(hits));
                                    videosAdapter.notifyItemChanged(videoPosition);
                                }
                                else
                                    createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                    isAdded();
                }
            });
        }
    }

    /**
     * Sends the new like state for id. The model at videoPosition is updated and its row redrawn
     * only after the server answers with "error" false; nothing changes locally before that.
     */
    private void setVideoLike(final String id, final String newLike, final int videoPosition) {

        VolleyRequest.setLike(context, id, newLike, 2, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        if (response.has("error")) {
                            if (!response.getBoolean("error")) {
                                videoModelArrayList.get(videoPosition).setLike(newLike);
                                videosAdapter.notifyItemChanged(videoPosition);
                            }
                            else
                                createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                isAdded();
            }
        });
    }

    /**
     * Fetches the video's details in the app language, opens the first file's mp4 in an external
     * player through ACTION_VIEW, then records a hit and logs the play event. If no app handles
     * the intent, the exception is logged and the hit and log still run.
     */
    private void getSelectedVideo(String idVideo, final int positionVideo, final String videoIDForLike ) {

        VolleyRequest.getVideo(context, idVideo, Preferences.getLanguage(context), new VolleyCallback() {

            @Override
            public void onSuccessResponse(JSONObject response) {

                if (isAdded()) {
                        try {
                            if (response.has("files")) {
                                JSONArray filesArray = response.getJSONArray("files");

                                if (filesArray.length() > 0) {

                                    // Only the first entry of files is used.
                                    JSONObject videoMp4 = filesArray.getJSONObject(0);
                                    String url = videoMp4.getString("file_mp4");

                                    // The file_mp4 value is a path appended to a fixed base
                                    // address.
                                    Uri uri = Uri.parse("https://cdn.example/" + url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "video/mp4");

                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    setVideoHit(videoIDForLike, positionVideo);

                                    LogHelper.sendLogGarvania(getActivity(), "play", videoModelArrayList.get(positionVideo).getTitle(), videoModelArrayList.get(positionVideo).getId());
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                if (isAdded()) createSubSnackbar("404: Video non trovato", false);
            }
        });
    }

    /**
     * Copies the chosen filters into this fragment's own lists instead of keeping the caller's.
     * Nothing is reloaded here; the next getVideos call uses them. showAll is not read.
     */
    @Override
    public void getFilters(String langFilter, List<String> tematicheFilter, List<String> geograficheFilter, ArrayList<AreaFilterModel> areaFilterArray, boolean showAll) {

        filtriTematiche.clear();
        filtriGeografiche.clear();
        // Because this list is refilled from areaFilterArray, getVideos rebuilds areas from the
        // response only when areaFilterArray was empty.
        fragmentFiltersArray.clear();

        filtroLang = langFilter;
        filtriTematiche.addAll(tematicheFilter);
        filtriGeografiche.addAll(geograficheFilter);
        fragmentFiltersArray.addAll(areaFilterArray);
    }

    /**
     * Shows a long snackbar on MainActivity's coordinator, lifted by 48 dp, with centred text.
     * useColor true gives a green background, but every call in this class passes false.
     */
    private void createSubSnackbar (String message, boolean useColor) {

        Snackbar snackbar = Snackbar.make(((MainActivity) context).coordinatorRoot, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setTranslationY(-Util.dpToPx(48));
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        if (useColor) snackbarView.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
        snackbar.show();
    }

    /**
     * Toggles the like: a stored "1" becomes "0" and any other value becomes "1". The request uses
     * getId_for_like, not getId.
     */
    @Override
    public void onVideoLike(int position) {

        if (Preferences.getIsReal(context)) {
            String like = "";

            if (videoModelArrayList.get(position).getLike().equals("1")) like = "0";
            else like = "1";

            setVideoLike(videoModelArrayList.get(position).getId_for_like(), like, position);
        }
        else
            createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
    }

    /**
     * Passes on both ids: getId chooses the video to play, and getId_for_like the one whose hit is
     * recorded.
     */
    @Override
    public void onVideoClick(int position) {

        if (Preferences.getIsReal(context))
            getSelectedVideo(videoModelArrayList.get(position).getId(), position, videoModelArrayList.get(position).getId_for_like());
        else
            createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
    }

    /**
     * Opens the meeting detail for the video's session event in the parent's container and adds it
     * to the back stack; it does nothing when the parent is not a BaseMeetingContainerFragment.
     * commitAllowingStateLoss lets the transaction run even after state is saved.
     */
    @Override
    public void onVideoLinkClick(int position) {

        if (getParentFragment() instanceof BaseMeetingContainerFragment)
            getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.frame_meeting_container, MeetingDetailFragment.newInstance(null, true, videoModelArrayList.get(position).getSession_event_id())).addToBackStack(null).commitAllowingStateLoss();
    }
}
