/*
 * Shows a paged, filterable list of documents inside MainActivity, which must be the host because
 * the context is cast to it throughout. getDocs sends a search built from the text in
 * MainActivity's search box, the language and thematic filters stored by getFilters, and a page
 * size of 20. Page 1 replaces the list, and later pages, which the scroll listener set up in
 * initRv asks for, are appended. Paging state lives in the static fields DocumentsAdapter.pg and
 * countRecord; the swipe refresh resets them and each response updates them. Tapping a row opens
 * the document and records a hit, and tapping like toggles it; both change the row only after the
 * server answers with no error.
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

import eu.garvania.mobile.AggiornamentoPermanenteAPP;
import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.adapter.DocumentsAdapter;
import eu.garvania.mobile.model.AreaFilterModel;
import eu.garvania.mobile.model.DocumentModel;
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
 * The fragment is its own listener for row, like and link taps and receives filter choices through
 * FragmentCallback.getFilters.
 */
public class DocumentsFragment extends Fragment implements DocumentsAdapter.OnDocumentClickListener,
        DocumentsAdapter.OnDocLikeClickListener, DocumentsAdapter.OnDocLinkClickListener, FragmentCallback {

    @BindView(R.id.rv_upcoming_documents)
    protected RecyclerView rvDocs;

    @BindView(R.id.refresh_upcoming_documents)
    protected SwipeRefreshLayout refreshLayoutDocs;

    /**
     * Backing list handed to the adapter in initRv; it is cleared and refilled in place so the
     * adapter keeps seeing the same object.
     */
    private ArrayList<DocumentModel> documentModelArrayList;
    /**
     * Thematic ids sent with every getDocs request; getFilters replaces its contents in place.
     */
    private List<String> filtriTematiche;
    private List<String> filtriGeografiche;
    private DocumentsAdapter documentsAdapter;

    @BindView(R.id.container_progress)
    protected RelativeLayout progressLoading;

    @BindView(R.id.cnst_documents_root)
    protected ConstraintLayout cnstDocsRoot;

    @BindView(R.id.bottom_progress_bar_load)
    protected ProgressBar bottomProgressBar;

    @BindView(R.id.tv_document_no_result)
    protected TextView tvNoResult;

    private Context context;

    /**
     * Filter areas offered to the user; getDocs fills it from the response "aggs" only while it is
     * empty, and getFilters replaces it.
     */
    public ArrayList<AreaFilterModel> fragmentFiltersArray;
    /**
     * Language filter sent with each request; empty until getFilters sets it.
     */
    private String filtroLang;

    /**
     * All lists start empty and the language filter starts as "", so getFilters and getDocs can
     * run before any response has arrived.
     */
    public DocumentsFragment() {
        super();
        filtriTematiche = new ArrayList<>();
        filtriGeografiche = new ArrayList<>();
        fragmentFiltersArray = new ArrayList<>();
        filtroLang = "";
        documentModelArrayList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen right after inflation, because every @BindView field used below is
        // null until then.
        View view = inflater.inflate(R.layout.fragment_documents, container, false);
        ButterKnife.bind(this, view);
        // When MainActivity flags changed filters, the full-screen loader is shown at once, so the
        // list does not show stale rows before the delayed reload below.
        if (((MainActivity) context).changedFilters) {
            progressLoading.setVisibility(View.VISIBLE);
            rvDocs.setVisibility(View.GONE);
        }
        ((MainActivity) context).imgToolbarAddOrFilter.setVisibility(View.VISIBLE);
        ((MainActivity) context).img3Points.setVisibility(View.VISIBLE);
        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.VISIBLE);
        ((MainActivity) context).tabLayout.setVisibility(View.VISIBLE);
        // Pulling to refresh starts again from page 1 with no known total, so the scroll paging
        // works out lastPage afresh from the next response.
        refreshLayoutDocs.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DocumentsAdapter.pg = 1;
                DocumentsAdapter.countRecord = 0;
                getDocs(DocumentsAdapter.pg, false);
            }
        });
        // initRv runs before any load, so the adapter is attached to documentModelArrayList before
        // getDocs fills it.
        initRv();
        // The first load is posted 222 ms later, not run here, so it starts after onCreateView has
        // returned the view. It loads only when filters changed or nothing is loaded yet, so
        // returning to a filled list keeps the rows already fetched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (((MainActivity) context).changedFilters || documentModelArrayList.size() == 0) {
                    getDocs(1, false);
                    ((MainActivity) context).changedFilters = false;
                }
            }
        }, 222);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every later use of context relies on this, and the lifecycle runs onAttach before
        // onCreate and onCreateView.
        this.context = context;
    }

    @Override
    public void onResume() {
        // The search box is emptied on each resume, so the next getDocs sends no search text
        // unless the user types again.
        super.onResume();
        ((MainActivity) context).etSearch.setText("");
        // countDoc stays -1 until a response brings a total, so the count hint is shown only once
        // a count is known.
        if(countDoc > -1) {
            ((MainActivity) context).etSearch.setHint(context.getResources().getString(R.string.documents_nr, countDoc));
        }
        // Records a page view each time the fragment comes back to the foreground.
        LogHelper.sendLogGarvania(context, "view-page", "Visualizzazione Documenti", null);
    }

    private void initRv() {
        // The scroll listener below casts the layout manager to LinearLayoutManager, so this must
        // stay a LinearLayoutManager.
        rvDocs.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvDocs.setNestedScrollingEnabled(false);
        documentsAdapter = new DocumentsAdapter(context, documentModelArrayList, this, this, this, true);
        rvDocs.setAdapter(documentsAdapter);
        RecyclerView.ItemAnimator animator = rvDocs.getItemAnimator();
        // Turning off change animations makes notifyItemChanged, used after like and hit updates,
        // rebind the row in place without a crossfade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        rvDocs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager llm = (LinearLayoutManager) rvDocs.getLayoutManager();
                int lastVisiblePosition = llm.findLastVisibleItemPosition();
                // The total and page are read from the static fields on each scroll event, so
                // values set by the latest response or refresh take effect at once.
                int totalCount = DocumentsAdapter.countRecord;
                int pageActual = DocumentsAdapter.pg;
                // Load the next page of 20 once the last item is visible
                if (llm.getItemCount() - 1 == lastVisiblePosition && !bottomProgressBar.isShown()
                        && documentsAdapter.getItemCount() != 0 && documentsAdapter.getItemCount() >= 19) {
                    // Showing the bottom spinner first also blocks further triggers, since the
                    // condition above requires it to be hidden. Example: a total of 45 gives
                    // lastPage ceil(45 / 20) = 3; on page 1, 1 <= 3, so page 2 is requested with
                    // keepPosition true.
                    bottomProgressBar.setVisibility(View.VISIBLE);

                    // The divisor 20 must match the page size passed to getAllDocs in getDocs.
                    int lastPage = (int) Math.ceil(Double.valueOf(totalCount) / 20.0);
                    if (pageActual <= lastPage) {
                        pageActual++;
                        DocumentsAdapter.pg = pageActual;
                        getDocs(pageActual, true);
                    } else {
                        bottomProgressBar.setVisibility(View.GONE);
                    }

                } else if (!bottomProgressBar.isShown())
                    bottomProgressBar.setVisibility(View.GONE);

                // dy is the vertical scroll step; the toolbar and tabs are hidden while the list
                // moves, and onScrollStateChanged shows them again once it settles.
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
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll idle is the only point in this listener that brings the search toolbar
                // and tab bar back.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((MainActivity) context).tabLayout.setVisibility(View.VISIBLE);
                    ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Asks the server to set this document's like flag to likeValue. The row at pos is changed
     * only if the reply holds "error" set to false; a reply without "error" changes nothing.
     */
    private void setDocLike(String docID, String likeValue, int pos) {
        VolleyRequest.setLike(context, docID, likeValue, 3, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                // isAdded guards every callback, because the reply can arrive after the fragment
                // has been detached and its context and views are gone.
                if (isAdded()) {
                    try {
                        if (result.has("error")) {
                            if (!result.getBoolean("error")) {
                                // The local model is updated only after the server confirms, so
                                // the row never shows a like the server refused.
                                documentModelArrayList.get(pos).setLike(likeValue);
                                documentsAdapter.notifyItemChanged(pos);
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
                isAdded();
            }
        });
    }

    /**
     * Records a view of the document on the server, but only for users for whom
     * Preferences.getIsReal is true. On success the hit counter, kept as a string, is raised by
     * one.
     */
    private void setDocHit(String docID, int pos) {
        if (Preferences.getIsReal(context)) {
            VolleyRequest.setHits(context, docID, 3, new VolleyCallback() {
                @Override
                public void onSuccessResponse(JSONObject result) {
                    if (isAdded()) {
                        try {
                            if (result.has("error")) {
                                if (!result.getBoolean("error")) {
                                    // getHits must hold a decimal integer string, for example "7",
                                    // which becomes "8" after the increment.
                                    int hitInt = Integer.parseInt(documentModelArrayList.get(pos).getHits());
                                    hitInt++;
                                    documentModelArrayList.get(pos).setHits(String.valueOf(hitInt));
                                    documentsAdapter.notifyItemChanged(pos);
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
                    isAdded();
                }
            });
        }
    }

    /**
     * Page 1 replaces the list and shows the full-screen loader, while later pages append and use
     * the bottom spinner. When keepPosition is false, the list scrolls back to the top after
     * loading. The current search text and filters are read at the moment the request is sent.
     */
    public void getDocs(final int page, final boolean keepPosition) {
        // The old rows are not cleared here but only when the response arrives; until then the
        // list is hidden behind the full-screen loader.
        if (page == 1) {
            progressLoading.setVisibility(View.VISIBLE);
            rvDocs.setVisibility(View.GONE);
        }

        // A page size of 20 matches the paging arithmetic in the scroll listener.
        VolleyRequest.getAllDocs(context, Util.searchText(((MainActivity) context).etSearch), page, 20, filtroLang, filtriTematiche, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {
                    try {
                        if (result.has("total")) {
                            // The total is stored in countDoc for the search hint and in
                            // DocumentsAdapter.countRecord for the paging limit, before any items
                            // are read.
                            final int totDoc = result.getInt("total");
                            countDoc = totDoc;
                            // The hint is updated right away only when tab position 3 is selected;
                            // otherwise onResume sets it later from countDoc.
                            if (((MainActivity) context).tabLayout.getSelectedTabPosition() == 3) {
                                ((MainActivity) context).etSearch.setHint(context.getResources().getString(R.string.documents_nr, countDoc));
                            }
                            DocumentsAdapter.countRecord = totDoc;
                            // When the search box holds text, the result count is shown after it
                            // on every response, page 1 or later, and left out of the next query.
                            if (!Util.isEmpty(((MainActivity) context).etSearch.getText().toString())) {
                                Util.showSearchCount(((MainActivity) context).etSearch, countDoc);
                            }
                            // Items are read only when the total is not negative; a negative total
                            // leaves the list and adapter untouched.
                            if (totDoc >= 0) {
                                JSONArray docsArray = result.getJSONArray("items");
                                int docsArrayLength = docsArray.length();

                                // Clearing only on page 1 makes later pages append to what is
                                // already shown.
                                if (documentModelArrayList != null && page == 1) {
                                    documentModelArrayList.clear();
                                }

                                for (int i = 0; i < docsArrayLength; i++) {
                                    JSONObject objDoc = docsArray.getJSONObject(i);
                                    documentModelArrayList.add(DocumentModel.createModel(context, objDoc));
                                }

                                // Filter areas come from the first response that carries "aggs"
                                // while fragmentFiltersArray is empty, with language first and
                                // then thematic areas; later responses leave them as they are
                                // until getFilters replaces them.
                                if (result.has("aggs")) {
                                    JSONObject aggsObj = result.getJSONObject("aggs");
                                    if (fragmentFiltersArray != null && fragmentFiltersArray.size() <= 0) {
                                        if (aggsObj.has("aggs_lingua")) {
                                            AreaFilterModel afm = new AreaFilterModel();
                                            afm.setAreaName(context.getResources().getString(R.string.lang).toUpperCase());
                                            afm.setFilterModelArrayListForLanguage(aggsObj.getJSONArray("aggs_lingua"));
                                            fragmentFiltersArray.add(afm);
                                        }
                                        if (aggsObj.has("aggs_tematiche")) {
                                            AreaFilterModel afm = new AreaFilterModel();
                                            afm.setAreaName(context.getResources().getString(R.string.thematic_area));
                                            afm.setFilterModelArrayList(aggsObj.getJSONArray("aggs_tematiche"));
                                            fragmentFiltersArray.add(afm);
                                        }
                                    }
                                }
                                // One full refresh covers both cases, the replaced page 1 and
                                // appended later pages.
                                documentsAdapter.notifyDataSetChanged();
                            }
                        }
                        // These steps run after any parsed reply, even one without "total", so the
                        // refresh spinner and loaders never stay stuck.
                        refreshLayoutDocs.setRefreshing(false);
                        if (documentModelArrayList.size() > 0) {
                            tvNoResult.setVisibility(View.GONE);
                        } else {
                            tvNoResult.setVisibility(View.VISIBLE);
                        }
                        if (page == 1) {
                            progressLoading.setVisibility(View.GONE);
                            rvDocs.setVisibility(View.VISIBLE);
                        } else {
                            bottomProgressBar.setVisibility(View.GONE);
                        }
                        // Scroll paging passes keepPosition true, so appending a page does not
                        // jump back to the top.
                        if (!keepPosition) {
                            rvDocs.scrollToPosition(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the rows already shown are kept, and the same loaders are closed as
                // on success.
                if (isAdded()) {
                    refreshLayoutDocs.setRefreshing(false);
                    if (documentModelArrayList.size() > 0) {
                        tvNoResult.setVisibility(View.GONE);
                    } else {
                        tvNoResult.setVisibility(View.VISIBLE);
                    }
                    if (page == 1) {
                        progressLoading.setVisibility(View.GONE);
                        rvDocs.setVisibility(View.VISIBLE);
                    } else {
                        bottomProgressBar.setVisibility(View.GONE);
                        // The page that failed is asked for again at the next scroll to the end.
                        DocumentsAdapter.pg = page - 1;
                    }
                    // Every failed request, page 1 or later, ends with this generic error message.
                    createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
                }
            }
        });
    }

    /**
     * Opens the tapped document for logged-in users. When link_web is empty, the signed_url is
     * offered as a PDF through an app chooser; otherwise link_web is opened as a web page, but
     * only when the device is online.
     */
    @Override
    public void onDocClick(int pos) {
        if (Preferences.getIsReal(context)) {
            String docUrl;
            if (Util.isEmpty(documentModelArrayList.get(pos).getLink_web())) {
                if (!Util.isEmpty(documentModelArrayList.get(pos).getSigned_url())) {
                    docUrl = documentModelArrayList.get(pos).getSigned_url();
                    Intent intent = new Intent();
                    // The MIME type "application/pdf" limits the chooser to apps that declare they
                    // handle PDFs.
                    intent.setDataAndType(Uri.parse(docUrl), "application/pdf");
                    try {
                        startActivity(Intent.createChooser(intent, getString(R.string.select_app)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The hit and the log entry are sent even when no app could open the document,
                    // because the ActivityNotFoundException is caught above.
                    setDocHit(documentModelArrayList.get(pos).getId(), pos);
                    LogHelper.sendLogGarvania(context, "download", docUrl, documentModelArrayList.get(pos).getId());
                } else {
                    Snackbar.make(cnstDocsRoot, R.string.no_doc_link_found, Snackbar.LENGTH_SHORT).show();
                }
            } else {
                if (AggiornamentoPermanenteAPP.isOnline(context)) {
                    docUrl = documentModelArrayList.get(pos).getLink_web();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(docUrl).normalizeScheme());
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    setDocHit(documentModelArrayList.get(pos).getId(), pos);
                    LogHelper.sendLogGarvania(context, "download", docUrl, documentModelArrayList.get(pos).getId());
                } else {
                    Snackbar.make(cnstDocsRoot, R.string.internet_connection_unavailable, Snackbar.LENGTH_SHORT).show();
                }
            }
        } else {
            createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
        }
    }

    /**
     * Only stores the new filters and does not reload; the next getDocs call uses them. The three
     * lists must be non-null, because addAll is called on each of them.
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

    /**
     * Toggles the like: "1" becomes "0", and any other value, such as "0" or "", becomes "1".
     * getLike must not be null.
     */
    @Override
    public void onLikeClick(int pos) {
        if (Preferences.getIsReal(context)) {
            String likeValue = documentModelArrayList.get(pos).getLike().equals("1") ? "0" : "1";
            setDocLike(documentModelArrayList.get(pos).getId(), likeValue, pos);
        } else {
            createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
        }
    }

    /**
     * Opens the meeting linked to the document, but only when this fragment is nested in a
     * BaseMeetingContainerFragment. The detail fragment replaces the container's frame and is
     * added to the back stack.
     */
    @Override
    public void onDocLinkClick(int pos) {
        if (getParentFragment() instanceof BaseMeetingContainerFragment) {
            // commitAllowingStateLoss lets the transaction go through even after the host has
            // saved its state, at the cost of the change being lost if that state is later
            // restored.
            getParentFragment().getChildFragmentManager().beginTransaction()
                    .replace(R.id.frame_meeting_container,
                            MeetingDetailFragment.newInstance(null, true, documentModelArrayList.get(pos).getSession_event_id()))
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Total from the last successful response; -1 means none has arrived yet, which onResume
     * checks before setting the hint.
     */
    private int countDoc= -1;

    /**
     * Shows a long snackbar on MainActivity's coordinatorRoot. Every call in this class passes
     * useColor as false, so the green background is never applied here.
     */
    private void createSubSnackbar(String message, boolean useColor) {
        Snackbar snackbar = Snackbar.make(((MainActivity) context).coordinatorRoot, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        // The snackbar is lifted by 48 dp and its text centered. The green background is applied
        // only when useColor is true.
        snackbarView.setTranslationY(-Util.dpToPx(48));
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        if (useColor)
            snackbarView.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
        snackbar.show();
    }
}
