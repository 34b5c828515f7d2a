/*
 * Shows the user's network as a two-column grid of people, loaded through two chained requests.
 * getMyNetwork sends the thematic filters, keeps the returned item ids in eventiIDArray and may
 * build the filter areas from the aggregations. It then calls getParticipants, which sends those
 * ids with the search text and refills networkPersonModelArrayList for the adapter. A swipe
 * refresh and a delayed start both run this chain, and getFilters swaps in the lists that the next
 * run sends. The fragment drives MainActivity's search field, toolbar and tabs, so it must be
 * hosted by that activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.adapter.NetworkAdapter;
import eu.garvania.mobile.model.AreaFilterModel;
import eu.garvania.mobile.model.NetworkPersonModel;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.FragmentCallback;
import eu.garvania.mobile.utils.LogHelper;
import eu.garvania.mobile.utils.Util;
import eu.garvania.mobile.utils.VolleyRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkFragment extends Fragment implements NetworkAdapter.OnEmailClickListener, NetworkAdapter.OnPhoneClickListener, FragmentCallback {

    @BindView(R.id.rv_network)
    protected RecyclerView rvNetwork;
    @BindView(R.id.refresh_network)
    protected SwipeRefreshLayout refreshLayoutNetwork;
    @BindView(R.id.container_progress)
    protected RelativeLayout progressLoading;
    @BindView(R.id.cnst_network_root)
    protected ConstraintLayout cnstNetworkRoot;
    @BindView(R.id.tv_network_no_result)
    protected TextView tvNoResult;

    /**
     * Set in onAttach, which runs before onCreateView. It is cast to MainActivity throughout, so a
     * host of any other type makes those casts throw ClassCastException.
     */
    private Context context;
    private NetworkAdapter networkAdapter;

    /**
     * People shown by the grid. getParticipants clears and refills this list in place, and the
     * phone and email handlers index into it with the adapter position of the tapped card.
     */
    private ArrayList<NetworkPersonModel> networkPersonModelArrayList = new ArrayList<>();

    /**
     * Ids of the items from the last successful getMyNetwork reply. The list is cleared and
     * refilled on each success, then passed to getParticipants.
     */
    private ArrayList<Integer> eventiIDArray = new ArrayList<>();

    /**
     * Thematic ids sent with each getMyNetwork request; getFilters replaces their contents.
     */
    private List<String> filtriTematiche = new ArrayList<>();
    private List<String> filtriGeografiche = new ArrayList<>();
    /**
     * Filter areas. They are built from the reply's aggregations only while this list is empty;
     * otherwise they stay as getFilters last set them.
     */
    public ArrayList<AreaFilterModel> fragmentFiltersArray = new ArrayList<>();
    private String filtroLang = "";

    /**
     * Number of people from the last successful participant load. The value -1 means no load has
     * finished yet, so onResume leaves the search hint alone.
     */
    private int countNetwork = -1;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network, container, false);
        // The bound view fields stay null until this call, so it must come before any of them is
        // touched below.
        ButterKnife.bind(this, view);

        // The filter screen hides the search toolbar and the tabs; they come back with the list.
        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.VISIBLE);
        ((MainActivity) context).tabLayout.setVisibility(View.VISIBLE);

        // The spinner shows and the grid hides until the first load ends.
        progressLoading.setVisibility(View.VISIBLE);
        rvNetwork.setVisibility(View.GONE);
        // Pull-to-refresh reruns the whole two-request chain. The refresh indicator is cleared
        // when getParticipants succeeds or when either request fails.
        refreshLayoutNetwork.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMyNetwork();
            }
        });

        initRv();


        // Loads after a 222 ms delay instead of at once, after the filters that MainActivity hands
        // on 200 ms after the filter screen closes; the spinner set just above stays on screen
        // until the participant request comes back or one of the two requests fails.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                getMyNetwork();

            }
        }, 222);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) context).etSearch.setText("");

        // While countNetwork is still -1 the hint is not replaced. With 12 people loaded, the hint
        // becomes the network_nr text formatted with 12.
        if (countNetwork > -1) {
            ((MainActivity) context).etSearch.setHint(context.getResources().getString(R.string.network_nr, countNetwork));
        }

        // A page view is logged on every resume, not only the first.
        LogHelper.sendLogGarvania(context, "view-page", "Visualizzazione My Network", null);
    }

    private void initRv() {
        // Two columns, so 5 people fill 3 rows and the last row is half empty.
        rvNetwork.setLayoutManager(new GridLayoutManager(context, 2));
        rvNetwork.setNestedScrollingEnabled(false);
        // The fragment itself receives both the email taps and the phone taps from the cards.
        networkAdapter = new NetworkAdapter(context, networkPersonModelArrayList, this, this, true);
        rvNetwork.setAdapter(networkAdapter);

        // Turns off the cross-fade that SimpleItemAnimator plays for changed items; any other
        // animator is left as it is.
        RecyclerView.ItemAnimator animator = rvNetwork.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // Hides the search toolbar and the tabs while the list moves in either direction, and
        // shows both again once scrolling stops.
        rvNetwork.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    // on scroll down
                    if (((MainActivity) context).toolbarSearchMainActivity.getVisibility() == View.VISIBLE)
                        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);
                    if (((MainActivity) context).tabLayout.getVisibility() == View.VISIBLE)
                        ((MainActivity) context).tabLayout.setVisibility(View.GONE);
                } else if (dy < 0) {
                    // on scroll up
                    if (((MainActivity) context).toolbarSearchMainActivity.getVisibility() == View.VISIBLE)
                        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);
                    if (((MainActivity) context).tabLayout.getVisibility() == View.VISIBLE)
                        ((MainActivity) context).tabLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The idle state restores both bars whatever their visibility was before.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((MainActivity) context).tabLayout.setVisibility(View.VISIBLE);
                    ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * First step of the load. It collects item ids and filter areas, then hands the ids to
     * getParticipants, which is the step that ends the spinner on success.
     */
    public void getMyNetwork() {
        progressLoading.setVisibility(View.VISIBLE);
        rvNetwork.setVisibility(View.GONE);
        VolleyRequest.getMyNetwork(context, filtriTematiche, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {

                        // Only a reply with a total of zero or more goes on to the participant
                        // request. With total 0 and an empty items array, the loop adds nothing
                        // and getParticipants still runs with an empty id list.
                        if (response.has("total")) {

                            if (response.getInt("total") >= 0) {

                                JSONArray items = response.getJSONArray("items");

                                int size = items.length();


                                    if (eventiIDArray != null)
                                        eventiIDArray.clear();

                                    for (int i = 0; i < size; i++) {

                                        JSONObject evento = items.getJSONObject(i);
                                        // getInt throws JSONException when an item has no id,
                                        // which sends the whole reply into the catch below.
                                        int id = evento.getInt("id");

                                        eventiIDArray.add(id);

                                    }


                                if (response.has("aggs")) {

                                    JSONObject aggs = response.getJSONObject("aggs");

                                    // Areas are built only when none exist yet, so filters already
                                    // supplied through getFilters survive a reload. The language
                                    // area is added before the thematic one.
                                    if (fragmentFiltersArray != null && fragmentFiltersArray.size() <= 0) {

                                        if (aggs.has("aggs_lingua")) {

                                            AreaFilterModel filterModel = new AreaFilterModel();
                                            filterModel.setAreaName(context.getResources().getString(R.string.lang).toUpperCase());
                                            filterModel.setFilterModelArrayListForLanguage(aggs.getJSONArray("aggs_lingua"));

                                            fragmentFiltersArray.add(filterModel);


                                        }

                                        if (aggs.has("aggs_tematiche")) {

                                            AreaFilterModel filterModel = new AreaFilterModel();
                                            filterModel.setAreaName(context.getResources().getString(R.string.thematic_area));
                                            filterModel.setFilterModelArrayList(aggs.getJSONArray("aggs_tematiche"));

                                            fragmentFiltersArray.add(filterModel);

                                        }
                                    }

                                }


                                getParticipants(eventiIDArray);


                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            // When the first request fails the chain stops here: no participant request is made,
            // and the grid shows whatever it held before.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    refreshLayoutNetwork.setRefreshing(false);
                    progressLoading.setVisibility(View.GONE);
                    rvNetwork.setVisibility(View.VISIBLE);
                    Snackbar.make(cnstNetworkRoot, R.string.generic_error, Snackbar.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onPhoneClick(int position) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", networkPersonModelArrayList.get(position).getCell(), null));
        startActivity(call);
    }

    @Override
    public void onEmailClick(int position) {

        // ACTION_SENDTO with a bare mailto: URI narrows the choice to mail apps. The address goes
        // into EXTRA_EMAIL as a one-element array.
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:"));
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{networkPersonModelArrayList.get(position).getEmail()});
        try {
            startActivity(Intent.createChooser(i, getString(R.string.contact)));
        } catch (ActivityNotFoundException ex) {
            Snackbar.make(cnstNetworkRoot, R.string.no_email_app, Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Second step of the load. It sends the current search text with the item ids, rebuilds the
     * person list from the reply, and then updates the count, the hint and the empty-state text.
     */
    private void getParticipants(ArrayList<Integer> eventiArray) {
        progressLoading.setVisibility(View.VISIBLE);
        rvNetwork.setVisibility(View.GONE);
        VolleyRequest.getParticipants(context, Util.searchText(((MainActivity) context).etSearch), eventiArray, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {
                    try {

                        // Only an explicit error of false rebuilds the list. A reply with error
                        // true, or with no error key, keeps the old people but still ends the
                        // spinner below.
                        if (response.has("error") && !response.getBoolean("error")) {

                            networkPersonModelArrayList.clear();
                            Object result = response.get("result");
                            // result must be an object keyed per person. Any other shape, or any
                            // entry that is not an object, adds nobody, so with no valid entries
                            // the no-result text appears.
                            if (result instanceof JSONObject) {

                                JSONObject peopleById = (JSONObject) result;
                                Iterator<String> iterator = peopleById.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    if (peopleById.get(key) instanceof JSONObject) {
                                        JSONObject personaJS = peopleById.getJSONObject(key);
                                        networkPersonModelArrayList.add(NetworkPersonModel.createModel(personaJS));
                                    }
                                }
                            }

                            // The whole list is refreshed because it was rebuilt from scratch.
                            networkAdapter.notifyDataSetChanged();

                            countNetwork = networkPersonModelArrayList.size();

                            // The hint is rewritten here only while the tab at index 4 is
                            // selected; otherwise onResume applies countNetwork later.
                            if (((MainActivity) context).tabLayout.getSelectedTabPosition() == 4) {

                                ((MainActivity) context).etSearch.setHint((context.getResources().getString(R.string.network_nr, countNetwork)));


                                // Shows the result count after any text the user typed;
                                // getParticipants leaves it out of the query the next time.
                                if (!Util.isEmpty(((MainActivity) context).etSearch.getText().toString()))
                                    Util.showSearchCount(((MainActivity) context).etSearch, countNetwork);

                            }

                        }
                        refreshLayoutNetwork.setRefreshing(false);

                        // The empty-state text follows the list size, including when the reply
                        // carried an error and the old list was kept.
                        if (networkPersonModelArrayList.size() > 0) {

                            tvNoResult.setVisibility(View.GONE);

                        } else {
                            tvNoResult.setVisibility(View.VISIBLE);
                        }

                        progressLoading.setVisibility(View.GONE);
                        rvNetwork.setVisibility(View.VISIBLE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    refreshLayoutNetwork.setRefreshing(false);
                    progressLoading.setVisibility(View.GONE);
                    rvNetwork.setVisibility(View.VISIBLE);
                    Snackbar.make(cnstNetworkRoot, R.string.generic_error, Snackbar.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Clears the fragment's own lists and then copies the caller's choices into them. A null list
     * makes addAll throw NullPointerException. Passing fragmentFiltersArray itself as areas leaves
     * it empty, because it is cleared first.
     */
    @Override
    public void getFilters(String lang, List<String> thematicIds, List<String> geographicIds, ArrayList<AreaFilterModel> areas, boolean showAll) {

        filtriTematiche.clear();
        filtriGeografiche.clear();
        fragmentFiltersArray.clear();

        filtroLang = lang;
        filtriTematiche.addAll(thematicIds);
        filtriGeografiche.addAll(geographicIds);
        fragmentFiltersArray.addAll(areas);


    }
}
