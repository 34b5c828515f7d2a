/*
 * Shows the list of companies returned by VolleyRequest.getCompanies, filtered by the text in the
 * host activity's search box, with pull-to-refresh and a button that opens the list in another
 * app. onCreateView binds the views, sets up the RecyclerView and starts the first load.
 * getCompanies swaps the content for a progress view, and its callback refills one shared list,
 * updates the adapter and the empty-state text, then shows the content again. The host must be a
 * MenuDetailActivity, since its search box and toolbar are reached through casts of the context
 * saved in onAttach.
 */
package eu.garvania.mobile.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MenuDetailActivity;
import eu.garvania.mobile.adapter.CompaniesAdapter;
import eu.garvania.mobile.model.CompanyModel;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.LogHelper;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.Util;
import eu.garvania.mobile.utils.VolleyRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompaniesFragment extends Fragment implements CompaniesAdapter.OnCompanyClickListener, View.OnClickListener {

    @BindView(R.id.rv_companies)
    protected RecyclerView rvCompanies;
    @BindView(R.id.refresh_companies)
    protected SwipeRefreshLayout refreshLayoutCompany;
    @BindView(R.id.container_progress)
    protected RelativeLayout progressLoading;
    @BindView(R.id.cnst_companies_root)
    protected ConstraintLayout cnstCompanyRoot;
    @BindView(R.id.tv_companies_no_result)
    protected TextView tvNoResult;
    @BindView(R.id.btn_download_companies_pdf)
    protected Button btnDownloadList;
    @BindView(R.id.relative_companies_root)
    protected RelativeLayout relativeCompanyRoot;

    /**
     * getCompanies fills this list in place. The adapter is built with this same list object in
     * initRv, so the list is cleared and refilled, not replaced, before notifyDataSetChanged.
     */
    private ArrayList<CompanyModel> companyModelArrayList = new ArrayList<>();
    private CompaniesAdapter companiesAdapter;
    private Context context;
    /**
     * Works as a first-load flag: it is -1 until the first successful response, then 0, so the
     * download button's count is set only once. For example, a first load of 12 companies followed
     * by a search returning 3 leaves the button at 12, while the search hint shows 3.
     */
    private int totalCompanies = -1;

    public CompaniesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_companies, container, false);
        // Fills the @BindView fields from the inflated layout, so it must run before any of them
        // is touched below.
        ButterKnife.bind(this, view);
        ((MenuDetailActivity) context).imgToolbarAddOrFilter.setVisibility(View.GONE);
        refreshLayoutCompany.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCompanies();
            }
        });
        btnDownloadList.setOnClickListener(this);
        initRv();
        // onAttach has already stored context, and onCreateView runs before onResume, so this
        // first query reads the search box before onResume clears it.
        getCompanies();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The lifecycle calls onAttach before onCreateView, and every later step uses this field.
        this.context = context;
    }

    @Override
    public void onResume() {
        // Each resume empties the activity's search box, so a later getCompanies call, such as a
        // swipe refresh, sends an empty term unless the user types again.
        super.onResume();
        ((MenuDetailActivity) context).etSearchDetail.setText("");
        LogHelper.sendLogGarvania(context, "view-page", "Visualizzazione Aziende Iscritte", null);
    }

    private void initRv() {
        rvCompanies.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvCompanies.setNestedScrollingEnabled(false);
        companiesAdapter = new CompaniesAdapter(context, companyModelArrayList, this);
        rvCompanies.setAdapter(companiesAdapter);
        RecyclerView.ItemAnimator animator = rvCompanies.getItemAnimator();
        // Stops the default animator from cross-fading a row reported as changed. The instanceof
        // check skips this when another kind of animator is installed.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        rvCompanies.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling in either direction hides the activity's search toolbar. The
                // visibility check avoids setting GONE again on every scroll event.
                if (dy > 0) {
                    //scroll to bottom
                    if (((MenuDetailActivity) context).toolbarSearch.getVisibility() == View.VISIBLE) {
                        ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.GONE);
                    }
                } else if (dy < 0) {
                    //scroll to top
                    if (((MenuDetailActivity) context).toolbarSearch.getVisibility() == View.VISIBLE) {
                        ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops the toolbar is shown again, so it is hidden only while the
                // list moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //trebuie mereu vizibil search box
                    ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onCompanyClick(int pos) {
    }

    public void getCompanies() {
        // Content stays hidden behind the progress view until one of the callbacks restores it.
        progressLoading.setVisibility(View.VISIBLE);
        relativeCompanyRoot.setVisibility(View.GONE);
        VolleyRequest.getCompanies(context, Util.searchText(((MenuDetailActivity) context).etSearchDetail), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                // A response that arrives after the fragment has left its activity is dropped
                // without touching any view.
                if (isAdded()) {
                    try {
                        // Only a response with error false and a data array replaces the list.
                        // Otherwise the previous entries stay, but the loading and empty-state
                        // views below are still updated.
                        if (result.has("error") && !result.getBoolean("error") && result.has("data")) {
                            JSONArray jsonArray = result.getJSONArray("data");
                            int jsonArrayObjects = jsonArray.length();
                            if (companyModelArrayList != null) {
                                companyModelArrayList.clear();
                            }
                            for (int i = 0; i < jsonArrayObjects; i++) {
                                CompanyModel companyModel = new CompanyModel();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // azienda_id and nome are required. If either is missing,
                                // getString throws and the catch only prints it, so the progress
                                // view stays shown and the list keeps the entries parsed so far.
                                companyModel.setCompanyId(jsonObject.getString("azienda_id"));
                                companyModel.setCompanyName(jsonObject.getString("nome"));
                                // Optional fields are set only when present and not JSON null;
                                // otherwise the model keeps its defaults.
                                if (jsonObject.has("nome_intero") && !jsonObject.isNull("nome_intero")) {
                                    companyModel.setCompanyFullName(jsonObject.getString("nome_intero"));
                                }
                                if (jsonObject.has("contratto_id") && !jsonObject.isNull("contratto_id")) {
                                    // get with String.valueOf accepts either a number or a string,
                                    // e.g. 42 becomes "42".
                                    companyModel.setCompanyContractId(String.valueOf(jsonObject.get("contratto_id")));
                                }
                                if (jsonObject.has("start_data") && !jsonObject.isNull("start_data")) {
                                    companyModel.setCompanyStartDate(jsonObject.getString("start_data"));
                                }
                                if (jsonObject.has("end_data") && !jsonObject.isNull("end_data")) {
                                    companyModel.setCompanyEndDate(jsonObject.getString("end_data"));
                                }
                                companyModelArrayList.add(companyModel);
                            }
                            if (totalCompanies == -1) {
                                totalCompanies = 0;
                                btnDownloadList.setText(context.getResources().getString(R.string.download_companies_list, companyModelArrayList.size()));
                            }
                            ((MenuDetailActivity) context).etSearchDetail.setHint(context.getResources().getString(R.string.companies_small_nr, companyModelArrayList.size()));
                            // With a search term present the count is shown after it, in place of
                            // the earlier one, and left out of the next query.
                            if (!Util.isEmpty(((MenuDetailActivity) context).etSearchDetail.getText().toString())) {
                                Util.showSearchCount(((MenuDetailActivity) context).etSearchDetail, companyModelArrayList.size());
                            }
                            companiesAdapter.notifyDataSetChanged();
                        }
                        refreshLayoutCompany.setRefreshing(false);
                        // With an empty list, e.g. a search with no match, the no-result text
                        // replaces the download button.
                        if (companyModelArrayList.size() > 0) {
                            tvNoResult.setVisibility(View.GONE);
                            btnDownloadList.setVisibility(View.VISIBLE);
                        } else {
                            tvNoResult.setVisibility(View.VISIBLE);
                            btnDownloadList.setVisibility(View.GONE);
                        }
                        progressLoading.setVisibility(View.GONE);
                        relativeCompanyRoot.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list and empty-state views keep their previous state;
                // only the loading indicators are cleared.
                if (isAdded()) {
                    refreshLayoutCompany.setRefreshing(false);
                    progressLoading.setVisibility(View.GONE);
                    relativeCompanyRoot.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only when Preferences.getIsReal is true does the button open the list in an external
        // app. Otherwise a not-logged-in message appears on the root layout.
        if (Preferences.getIsReal(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.training-portal.example/pdf_farm/index_api.phpi?a=aziende&sito=ap&c=output"));
            // If no installed app handles the ACTION_VIEW intent, the exception is only printed
            // and the user sees nothing.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Snackbar.make(cnstCompanyRoot, context.getResources().getString(R.string.not_logged_in), Snackbar.LENGTH_SHORT).show();
        }
    }
}
