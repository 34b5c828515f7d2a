/*
 * Shows the signed-in user's meeting subscriptions as a paged, searchable and filterable list
 * inside a MenuDetailActivity, which every method reaches by casting the stored context.
 * meetingModelArrayList is the list handed to the adapter and is changed by a page load, an
 * unsubscribe, a like or a single-meeting refresh, each followed by a notify call. Paging state
 * lives in the static SubscriptionAdapter.pg and countRecord, which the swipe refresh, the scroll
 * listener and getMySubscriptions all read or reset. When the view is built, a delayed task
 * decides whether to patch the row the user opened, show the kept list again or load page 1.
 * getFilters only stores the filters that the next getSubscriptions request sends.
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
import eu.garvania.mobile.activity.MenuDetailActivity;
import eu.garvania.mobile.adapter.SubscriptionAdapter;
import eu.garvania.mobile.model.AreaFilterModel;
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

/**
 * The same instance is passed to the adapter for all four click listeners, and the host calls the
 * FragmentCallback method to hand over the filters.
 */
public class SubscriptionsFragment extends Fragment implements SubscriptionAdapter.OnLikeClickListener, SubscriptionAdapter.OnMeetingClickListener,
        SubscriptionAdapter.OnUnsubscribeClickListener, SubscriptionAdapter.OnEnterWebinarClickListener, FragmentCallback {

    @BindView(R.id.rv_sub) protected RecyclerView rvSub;
    @BindView(R.id.refresh_sub) protected SwipeRefreshLayout refreshLayoutSub;
    @BindView(R.id.container_progress) protected RelativeLayout progressLoading;
    @BindView(R.id.cnst_sub_root) protected ConstraintLayout cnstSubRoot;
    @BindView(R.id.bottom_progress_bar_load) protected ProgressBar bottomProgressBar;
    @BindView(R.id.tv_subscriptions_no_result) protected TextView tvNoResult;
    /**
     * Set in onAttach and cast to MenuDetailActivity throughout, so the fragment can only be
     * hosted by that activity.
     */
    private Context context;
    /**
     * Handed to the adapter in initRv; page 1 clears it, later pages append to it, and removals
     * and replacements use adapter positions as indexes into it.
     */
    private ArrayList<MeetingModel> meetingModelArrayList = new ArrayList<>();
    private SubscriptionAdapter subscriptionAdapter;
    /**
     * Filled only by getFilters and sent with every getSubscriptions request, together with
     * filtriGeografiche and filtroTipologia.
     */
    private List<String> filtriTematiche = new ArrayList<>(); //questo array, all'uscita dai filtri da il risultato corretto
    private List<String> filtriGeografiche = new ArrayList<>(); //questo array, all'uscita dai filtri da il risultato corretto
    /**
     * Filter areas for the filter screen: getFilters replaces them, and a response rebuilds them
     * from its "aggs" object only while the list is empty.
     */
    public ArrayList<AreaFilterModel> fragmentFiltersArray = new ArrayList<>();
    private String filtroTipologia = "";
    /**
     * Position of the row opened in the detail screen, or -1 when none is pending; onMeetingClick
     * sets it and the delayed task in onCreateView clears it.
     */
    private int selectedMeetingPos = -1;

    /**
     * Stays -1 until a response gives "total"; it is decremented on each removal and shown in the
     * search hint through R.string.sub_nr.
     */
    private int eventsCount = -1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public SubscriptionsFragment() {
        // Required empty public constructor
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife fills the @BindView fields here, so no view field may be used before this
        // call.
        View view = inflater.inflate(R.layout.fragment_subscriptions, container, false);
        ButterKnife.bind(this, view);
        // The loader stays up and the list hidden until the delayed task or a response decides
        // what to show.
        progressLoading.setVisibility(View.VISIBLE);
        rvSub.setVisibility(View.GONE);

        //Mostro il pulsante dei filtri e la search bar della toolbar
        ((MenuDetailActivity) context).imgToolbarAddOrFilter.setVisibility(View.VISIBLE);
        ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.VISIBLE);
        // A pull to refresh resets the shared page counter and record count, then loads page 1 and
        // scrolls back to the top.
        refreshLayoutSub.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SubscriptionAdapter.pg = 1;
                SubscriptionAdapter.countRecord = 0;
                getMySubscriptions(1, false);
            }
        });
        // Must run before the delayed task, which uses subscriptionAdapter in every branch that
        // touches the list.
        initRv();
        progressLoading.setVisibility(View.VISIBLE);
        // Picks one of three paths: patch the row opened in the detail screen, show again the list
        // this instance already holds, or load page 1.
        new Handler().postDelayed(new Runnable() { //delay in modo da attendere che torni indietro dal dettaglio, per poter gestire
            @Override
            public void run() {
                // A detail opened from another screen also sets the flag but leaves no position
                // here, so the list loads as usual.
                if (Constants.BACK_FROM_DETAIL && selectedMeetingPos != -1) {
                    if (selectedMeetingPos != -1 && !((MenuDetailActivity)context).isSubscribed.equals("-1")) {
                        if (((MenuDetailActivity)context).isSubscribed.equals("0")) {
                            // The detail screen reported "0", so the meeting is no longer
                            // subscribed: the row is dropped locally with no request, and the
                            // count in the hint drops by one.
                            meetingModelArrayList.remove(selectedMeetingPos);
                            subscriptionAdapter.notifyItemRemoved(selectedMeetingPos);
                            eventsCount--;
                            ((MenuDetailActivity)context).etSearchDetail.setHint(context.getResources().getString(R.string.sub_nr, eventsCount));
                            progressLoading.setVisibility(View.GONE);
                            rvSub.setVisibility(View.VISIBLE);
                        } else {
                            // Any other value except "-1" means the meeting may have changed, so a
                            // fresh copy is fetched and put back at the same position.
                            getSingleMeeting(meetingModelArrayList.get(selectedMeetingPos).getId(), selectedMeetingPos);
                        }
                        // Both markers are reset so that a later return from the detail screen
                        // does not act on this row again.
                        selectedMeetingPos = -1; //resetto il valore
                        ((MenuDetailActivity)context).isSubscribed = "-1"; //resetto il valore
                    } else {
                        progressLoading.setVisibility(View.GONE);
                        rvSub.setVisibility(View.VISIBLE);
                    }
                }
                else if (!((MenuDetailActivity)context).changedFilters && meetingModelArrayList.size() != 0) { //se non ho cliccato su un incontro, e se i filtri non sono stati cambiati, vuol dire che non è la prima volta che mi connetto quindi la lista l'ho già salvata, e quindi devo semplicemente rimostrarla
                    progressLoading.setVisibility(View.GONE);
                    rvSub.setVisibility(View.VISIBLE);
                } else { //altrimenti ricarico la lista
                    // Clearing changedFilters after the reload lets the next view creation reuse
                    // this list instead of loading it again.
                    getMySubscriptions(1, false);
                    ((MenuDetailActivity)context).changedFilters = false;
                }
                // Cleared on every path, so the detail branch runs only once per return.
                Constants.BACK_FROM_DETAIL = false; //spengo il flag
            }
        }, 222);
        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResume() {
        super.onResume();
        ((MenuDetailActivity)context).etSearchDetail.setText("");
        LogHelper.sendLogGarvania(context, "view-page", "Visualizzazione Iscrizioni", null);
    }

    private void initRv() {
        rvSub.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvSub.setNestedScrollingEnabled(false);
        // The fragment is passed once for each listener interface, in the order the adapter
        // constructor takes them.
        subscriptionAdapter = new SubscriptionAdapter(context, meetingModelArrayList, SubscriptionsFragment.this,
                SubscriptionsFragment.this, SubscriptionsFragment.this, SubscriptionsFragment.this);
        rvSub.setAdapter(subscriptionAdapter);
        RecyclerView.ItemAnimator animator = rvSub.getItemAnimator();
        // Turning off change animations lets notifyItemChanged after a like or a single-meeting
        // refresh redraw the row in place instead of cross-fading it.
        if (animator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        rvSub.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvSub.getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                int totalCount = SubscriptionAdapter.countRecord;
                int currentPage = SubscriptionAdapter.pg;
                // The next page is requested only when the last row is visible, no page load is
                // already showing the bottom bar (so one scroll gesture can't start two requests),
                // and at least 19 rows are held, since a full page has 20.
                if ((totalItemCount - 1 == lastVisiblePosition) && !bottomProgressBar.isShown() && subscriptionAdapter.getItemCount() != 0 && subscriptionAdapter.getItemCount() >= 19) { //carico la prossima pagina, solo se ho 19 elementi, cioè ne posso avere altri
                    bottomProgressBar.setVisibility(View.VISIBLE);
                    // Example: countRecord 45 gives ceil(45 / 20) = 3, so with pg at 1 or 2 a
                    // scroll to the bottom moves pg to 2 or 3 and asks for that page.
                    if (currentPage <= Math.ceil((double) totalCount / 20)) { //se dividendo il numero totale di eventi restituiti per i record per pagina, è maggiore del numero di pagine, allora si può caricare un'altra pagina

                        // The counter moves forward before the request; onErrorResponse moves it
                        // back so the same page is asked for again.
                        SubscriptionAdapter.pg++; //Incremento la pagina
                        getMySubscriptions(SubscriptionAdapter.pg, false);
                    } else {
                        bottomProgressBar.setVisibility(View.GONE);
                    }
                } else if (!bottomProgressBar.isShown()) {
                    bottomProgressBar.setVisibility(View.GONE);
                }

                //hide the searchbar while scrolling in either direction
                if (dy > 0) {
                    if (((MenuDetailActivity) context).toolbarSearch.getVisibility() == View.VISIBLE)
                        ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.GONE);
                } else {
                    if (dy < 0)
                        if (((MenuDetailActivity) context).toolbarSearch.getVisibility() == View.VISIBLE) {
                            ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.GONE);
                        }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //show the search bar when scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onMeetingClick(int position) {
        Gson gson = new Gson();
        // The whole model is serialized with Gson and given to the detail fragment as a string.
        String meetingSelected = gson.toJson(meetingModelArrayList.get(position));
        // The detail replaces the list inside the parent's container and goes on the back stack,
        // so pressing back returns here and runs onCreateView again.
        if (getParentFragment() instanceof BaseMeetingContainerFragment)
            getParentFragment().getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_meeting_container, MeetingDetailFragment.newInstance(meetingSelected, false, "-1"))
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        // Recorded so the delayed task in onCreateView can update or remove this row when the
        // detail closes.
        selectedMeetingPos = position;
    }

    @Override
    public void onLikeClick(int position) {
        // A like of "1" is sent as "0", and any other value is sent as "1", which toggles the
        // like.
        String liked = "";
        if (meetingModelArrayList.get(position).getLike().equals("1")) { //se l'incontro selezionato ha già il like=1, vuol dire che aveva già mi piace. Tolgo quindi il mi piace, cliccando su di esso
            liked = "0";
        } else { //altrimenti cliccavo per dare il like
            liked = "1";
        }
        // The local model is left unchanged here; setMeetingLike updates it only after the server
        // confirms.
        setMeetingLike(meetingModelArrayList.get(position).getId(), liked, position);
    }

    @Override
    public void onUnsubscribeClick(int position) {
        Constants.reload_future_events = true; //ricarico i futuri eventi una volta usciti da questa lista (semplicemente la prima volta che andrò nella lista degli eventi futuri o passati, carico i dati)
        // For a parent meeting, the child meeting the user is subscribed to is cancelled;
        // otherwise meeting_id is used, not getId as in other requests.
        if (meetingModelArrayList.get(position).isFather()) {
            updateSubscription(meetingModelArrayList.get(position).getSubscribedSonMeetingModel().getId(), "0", position);
        } else {
            updateSubscription(meetingModelArrayList.get(position).getMeeting_id(), "0", position);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void getMySubscriptions(final int page, final boolean keepRVPosition) {
        if(page==1) {
            // A first page starts the shared page counter over, so the next scroll asks for page 2
            // and not for the page reached before the filters changed.
            SubscriptionAdapter.pg = 1;
            // Only page 1 hides the list behind the full-screen loader, while later pages use the
            // bottom progress bar shown by the scroll listener.
            progressLoading.setVisibility(View.VISIBLE);
            rvSub.setVisibility(View.GONE);
        }
        VolleyRequest.getSubscriptions(context, Util.searchText(((MenuDetailActivity) context).etSearchDetail), page, 20, filtroTipologia, filtriTematiche, filtriGeografiche, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // The callback can arrive after the fragment has left its activity, when views and
                // resources can no longer be used, so the response is ignored then.
                if (isAdded()) {
                    try {
                        if (response.has("total")) {

                            // total feeds three places: eventsCount for the hint, countRecord for
                            // the scroll pager's page limit, and the search count shown when text
                            // is entered.
                            int total = response.getInt("total");
                            eventsCount = total;
                            ((MenuDetailActivity)context).etSearchDetail.setHint(context.getResources().getString(R.string.sub_nr, eventsCount));
                            SubscriptionAdapter.countRecord = total;
                            //Mostro il numero di eventi totali solo se è stata inserita una ricerca
                            if (!Util.isEmpty(((MenuDetailActivity)context).etSearchDetail.getText().toString())) {
                                Util.showSearchCount(((MenuDetailActivity) context).etSearchDetail, total);
                            }
                            if (total >= 0) {

                                JSONArray meetingArray = response.getJSONArray("items");
                                int meetingCount = meetingArray.length();

                                if (meetingModelArrayList != null) {
                                    // Clearing only for page 1 makes a refresh or a new search
                                    // replace the rows, while page 2 and later add to the end.
                                    if (page == 1) meetingModelArrayList.clear();
                                }
                                for (int i = 0; i < meetingCount; i++) {
                                    JSONObject jsonObj = meetingArray.getJSONObject(i);
                                    meetingModelArrayList.add(MeetingModel.createMeeting(jsonObj, false));
                                }

                                //Get Fragment Filters
                                if (response.has("aggs")) {
                                    JSONObject aggsObj = response.getJSONObject("aggs");
                                    if (fragmentFiltersArray != null) {
                                        // Built only while empty, so once getFilters has filled
                                        // the list, later responses leave the user's filter areas
                                        // as they are.
                                        if (fragmentFiltersArray.size() <= 0) {
                                            if (aggsObj.has("aggs_tipologia")) {
                                                AreaFilterModel typeFilters = new AreaFilterModel();
                                                typeFilters.setAreaName(context.getResources().getString(R.string.type));
                                                typeFilters.setFilterModelArrayListForType(context, aggsObj.getJSONArray("aggs_tipologia"));
                                                fragmentFiltersArray.add(typeFilters);
                                            }
                                            if (aggsObj.has("aggs_tematiche")) {
                                                AreaFilterModel thematicAreaFilters = new AreaFilterModel();
                                                thematicAreaFilters.setAreaName(context.getResources().getString(R.string.thematic_area));
                                                thematicAreaFilters.setFilterModelArrayList(aggsObj.getJSONArray("aggs_tematiche"));
                                                fragmentFiltersArray.add(thematicAreaFilters);
                                            }
                                            if (aggsObj.has("aggs_geografiche")) {
                                                AreaFilterModel areaGeografica = new AreaFilterModel();
                                                areaGeografica.setAreaName(context.getResources().getString(R.string.geographical_area));
                                                areaGeografica.setFilterModelArrayList(aggsObj.getJSONArray("aggs_geografiche"));
                                                fragmentFiltersArray.add(areaGeografica);
                                            }
                                        }
                                    }
                                }
                                // The whole list is redrawn, because page 1 can change every row.
                                subscriptionAdapter.notifyDataSetChanged();
                            }
                        }
                        // Runs after any parsed response, even one without "total", so the refresh
                        // spinner and loaders never stay on after a reply.
                        refreshLayoutSub.setRefreshing(false);
                        //se la mia lista di iscrizioni ha almeno 1 elemento, allora nascondo il messaggio che mi dice che non ho prenotato nessun incontro. Altrimenti no.
                        if(meetingModelArrayList.size()>0) tvNoResult.setVisibility(View.GONE);
                        else tvNoResult.setVisibility(View.VISIBLE);
                        progressLoading.setVisibility(View.GONE);
                        rvSub.setVisibility(View.VISIBLE);
                        bottomProgressBar.setVisibility(View.GONE);
                        // Every call in this class passes false, so each load ends scrolled to the
                        // first row.
                        if (!keepRVPosition) rvSub.scrollToPosition(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error hides the loaders and tells the user; the page that failed is
                // asked for again on the next scroll.
                if (isAdded()) {
                    // Example: page 3 fails, pg goes back to 2, and the next scroll to the bottom
                    // asks for page 3 again; page 1 needs no rollback.
                    if (page > 1) SubscriptionAdapter.pg = page - 1;
                    refreshLayoutSub.setRefreshing(false);
                    progressLoading.setVisibility(View.GONE);
                    rvSub.setVisibility(View.VISIBLE);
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
     * Shows a wait dialog the user can't cancel while the request runs; the only caller passes
     * subYN "0".
     */
    private void updateSubscription(final String meetingID, final String subYN, final int meetingArrayPosition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.wait_dialog_layout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        VolleyRequest.updateSubscription(context, meetingID, 0, subYN, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    if (getActivity()!=null) {
                        try {
                            // The row is removed only when "error" is present and false; if "data"
                            // is present, its text is shown on a green snackbar.
                            if (response.has("error")) {
                                if (!response.getBoolean("error")) {
                                    if (response.has("data"))
                                        createSubSnackbar(response.getString("data"), true);
                                    // The removal uses the position captured at click time, so the
                                    // list must not have been reordered while the request was
                                    // pending.
                                    meetingModelArrayList.remove(meetingArrayPosition);
                                    subscriptionAdapter.notifyItemRemoved(meetingArrayPosition);
                                    eventsCount--;
                                    ((MenuDetailActivity) context).etSearchDetail.setHint(context.getResources().getString(R.string.sub_nr, eventsCount));
                                    //se la mia lista di iscrizioni ha almeno 1 elemento, allora nascondo il messaggio che mi dice che non ho prenotato nessun incontro. Altrimenti no.
                                    if (meetingModelArrayList.size() > 0) tvNoResult.setVisibility(View.GONE);
                                    else tvNoResult.setVisibility(View.VISIBLE);
                                }
                            }
                            // Dismissed whether or not the server reported an error, but not when
                            // parsing throws.
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other callbacks, this one doesn't check isAdded before touching the
                // dialog and the root view.
                dialog.dismiss();
                Snackbar.make(cnstSubRoot, "404: Incontro non trovato", Snackbar.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void getFilters(String filtroTipologia, List<String> filtroTematiche, List<String> filtroGeografiche, ArrayList<AreaFilterModel> filtresFragment, boolean selectAll) {
        filtriTematiche.clear();
        filtriGeografiche.clear();
        fragmentFiltersArray.clear();
        this.filtroTipologia = filtroTipologia;
        filtriTematiche.addAll(filtroTematiche);
        filtriGeografiche.addAll(filtroGeografiche);
        fragmentFiltersArray.addAll(filtresFragment);
    }

    /**
     * Centres the snackbar text and turns the background green only for success; other messages
     * keep the default colour.
     */
    private void createSubSnackbar(String text, boolean isSuccess) {
        Snackbar snackbar = Snackbar.make(cnstSubRoot, text, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        if (isSuccess) snackbarView.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
        snackbar.show();
    }

    @Override //Entro in webinar
    public void onEnterWebinarClick(int position) {
        // The auto-login link is preferred whenever it is not empty; otherwise the plain webinar
        // link is opened.
        String webinarLink = !Util.isEmpty(meetingModelArrayList.get(position).getLink_auto_login()) ? meetingModelArrayList.get(position).getLink_auto_login() : meetingModelArrayList.get(position).getLink_webinar();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webinarLink));
        // If no installed app can open the link, the exception is only logged and nothing is shown
        // to the user.
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new like value; the model and the row change only when the response has "error"
     * equal to false.
     */
    public void setMeetingLike(String meetingID, final String likeValue, final int meetingPosition) {
        VolleyRequest.setLike(context, meetingID, likeValue, 1, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        if (response.has("error")) {
                            if (!response.getBoolean("error")) {
                                meetingModelArrayList.get(meetingPosition).setLike(likeValue);
                                subscriptionAdapter.notifyItemChanged(meetingPosition);
                            } else {
                                // A response with "error" set to true shows a generic snackbar and
                                // leaves the like as it was.
                                Snackbar.make(cnstSubRoot, R.string.error, Snackbar.LENGTH_LONG).show();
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
     * Ricarica i dettagli dell'incontro e lo aggiorna nella lista.
     *
     * @param eventID    è l'id dell'evento di cui vogliamo avere i dettagli
     * @param posInArray è la posizione nell'arrayList dell'incontro selezionato
     */
    public void getSingleMeeting(String eventID, final int posInArray) {
        // The list is hidden while one meeting loads; both callbacks show it again, except when
        // the response can't be parsed.
        progressLoading.setVisibility(View.VISIBLE);
        rvSub.setVisibility(View.GONE);
        VolleyRequest.getSingleMeeting(context, eventID, Preferences.getLanguage(context), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        if (response.has("error")) {
                            if (!response.getBoolean("error")) {
                                // The meeting from "data" replaces the old model at the same
                                // index, and only that row is redrawn.
                                MeetingModel meetingUpdated = MeetingModel.createMeeting(response.getJSONObject("data"), false);
                                meetingModelArrayList.set(posInArray, meetingUpdated);
                                subscriptionAdapter.notifyItemChanged(posInArray);
                            }
                        }
                        progressLoading.setVisibility(View.GONE);
                        rvSub.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    progressLoading.setVisibility(View.GONE);
                    rvSub.setVisibility(View.VISIBLE);
                    createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
                }
            }
        });
    }
}
