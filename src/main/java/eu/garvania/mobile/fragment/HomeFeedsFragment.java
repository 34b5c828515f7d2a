/*
 * Shows a paged, searchable feed list and opens whatever a tapped row points to. A load starts in
 * getIsAdmin, which sets FeedAdapter's static admin flag and the toolbar icon and then calls
 * getFeeds; getFeeds appends the page at offset from to the list shared with the adapter.
 * Scrolling to the end moves from on by to, and feedPageFailed moves it back. Adapter taps branch
 * on the row's redirect code to a warned link, a meeting, a document, a video, a speaker or the
 * edit screen. One dialog field holds whichever dialog is open, and the host must be MainActivity.
 */
package eu.garvania.mobile.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.garvania.mobile.AggiornamentoPermanenteAPP;
import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.adapter.FeedAdapter;
import eu.garvania.mobile.model.DocumentModel;
import eu.garvania.mobile.model.FeedModel;
import eu.garvania.mobile.model.SpeakerModel;
import eu.garvania.mobile.model.VideoModel;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.Constants;
import eu.garvania.mobile.utils.LogHelper;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.Util;
import eu.garvania.mobile.utils.VolleyRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the six adapter callbacks is served by this same instance, which initRv passes to the
 * FeedAdapter constructor once per listener slot. All callbacks receive adapter positions that
 * index straight into feedModelArrayList.
 */
public class HomeFeedsFragment extends Fragment implements FeedAdapter.OnMeetingClickListener, FeedAdapter.OnLikeClickListener,
        FeedAdapter.OnSpeakerClickListener, FeedAdapter.OnViewPagerClickListener , FeedAdapter.OnEditClickListener, FeedAdapter.OnTranslateClickListener {

    // ====================
    // Bindings
    // ====================

    @BindView(R.id.refresh_feed)
    protected SwipeRefreshLayout refreshLayoutFeed;
    @BindView(R.id.rv_feed)
    protected RecyclerView rvFeed;
    @BindView(R.id.container_progress)
    protected RelativeLayout progressLoading;
    /**
     * Besides showing that a further page is loading, this bar's visibility is the paging guard.
     * The scroll listener starts no new page while it is shown.
     */
    @BindView(R.id.bottom_progress_bar_load)
    protected ProgressBar bottomProgressBar;
    /**
     * Only its measured height is read, in the bottom-of-list test of the scroll listener.
     */
    @BindView(R.id.cnst_home_root)
    protected ConstraintLayout cnstHomeRoot;
    /**
     * Shown after a page arrives only when the whole list is empty. An empty later page that
     * follows earlier rows keeps it hidden.
     */
    @BindView(R.id.tv_feed_no_result)
    protected TextView tvNoResult;

    // ====================
    // Variables
    // ====================

    private FeedAdapter feedAdapter;
    /**
     * Set in onAttach and cast to MainActivity wherever the toolbar, tabs, search field or
     * snackbar root are reached. Network callbacks use it only after checking isAdded.
     */
    private Context context;
    /**
     * Shared with FeedAdapter by reference. It keeps rows across view recreation and is cleared
     * only on refresh, on a reload asked for by reload_future_events, or when feed_changed is set.
     */
    public ArrayList<FeedModel> feedModelArrayList = new ArrayList<>();
    private int selectedMeetingPos = -1;
    /**
     * Offset of the page being asked for. It goes 0, 10, 20 with a page size of 10. It is reset to
     * 0 whenever the list is emptied and stepped back by feedPageFailed when a page cannot be
     * loaded.
     */
    public int from = 0;
    /**
     * Page size. It is sent as the request's second bound, added to from on each scroll-triggered
     * page and subtracted from it when that page fails.
     */
    private int to = 10;
    /**
     * Total number of feeds as reported by the last page, with -1 meaning no page has arrived yet.
     * It bounds scroll paging, fills the search hint and is lowered by one after a delete.
     */
    private int count = -1;
    /**
     * The one dialog slot shared by the speaker dialog, the edit menu and the delete wait dialog.
     * Each of them dismisses the one held here before replacing it.
     */
    private AlertDialog dialog;
    /**
     * Language id sent with every feed request. It keeps this initial value only until
     * onCreateView reads the stored language.
     */
    private String langID = "1";

    // ========================================
    // Override Methods
    // ========================================

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, as a fragment's onCreateView requires. The
        // container is used only for layout parameters.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binds the annotated view fields to this view. It must run before any of them is touched
        // below or in initRv.
        ButterKnife.bind(this, view);

        ((MainActivity) context).img3Points.setVisibility(View.VISIBLE);
        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.VISIBLE);
        ((MainActivity) context).tabLayout.setVisibility(View.VISIBLE);

        // Read on every view creation, so a language change takes effect the next time the view is
        // rebuilt.
        langID = Preferences.getLanguageDF(context).getId();

        // A pull to refresh empties the list and restarts the whole chain at offset 0, including
        // the admin check. The adapter is told of the emptied list only when getFeeds or
        // feedPageFailed later notifies it.
        refreshLayoutFeed.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                from = 0;
                feedModelArrayList.clear();
                getIsAdmin();
            }
        });

        // A global flag set when the feed has changed elsewhere. It is lowered here once the list
        // is emptied, so the rebuild it asked for happens once.
        if (Constants.feed_changed){
            from = 0;
            feedModelArrayList.clear();
            Constants.feed_changed = false;
        }

        // A new adapter is made over the same list on every view creation. Rows kept from before
        // the view was destroyed therefore show at once without a request.
        initRv();
        // A load starts only for an empty list. With kept rows nothing is fetched, and count and
        // from keep the values of the earlier pages.
        if (feedModelArrayList.size() == 0){
            getIsAdmin();
        }
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the whole lifetime of the fragment. The callbacks check isAdded before using
        // it, because replies can arrive after detach.
        this.context = context;
    }

    @Override
    public void onResume() {
        // Resuming clears the search field. The next feed request therefore goes without a filter
        // unless the user types again.
        super.onResume();
        ((MainActivity)context).etSearch.setText("");
        // This is a global flag that asks for a full reload on the next resume, from offset 0 on
        // an emptied list, as a refresh does. The upcoming meetings tab, which reloads on it too,
        // clears it, so it is left raised here.
        if (Constants.reload_future_events){
            from = 0;
            feedModelArrayList.clear();
            // Starts the same chain as a pull to refresh: admin check, then the first page.
            getIsAdmin();
        }

        // The static flag still holds the result of the last admin check. The add or filter icon
        // is shown or hidden to match it before any new check replies.
        if (FeedAdapter.isAdmin){
            ((MainActivity) context).imgToolbarAddOrFilter.setVisibility(View.VISIBLE);
        } else {
            ((MainActivity) context).imgToolbarAddOrFilter.setVisibility(View.GONE);
        }

        // The hint with the total is restored only once a page has set count. Before that, count
        // is still -1 and the hint is left as it is.
        if (count > -1){
            ((MainActivity)context).etSearch.setHint(context.getResources().getString(R.string.feed_nr, count));
        }

        // A page-view log entry is sent on every resume, not only on first display.
        LogHelper.sendLogGarvania(context,"view-page", "Visualizzazione Home", null);

    }

    /**
     * Hides the list behind the full-screen loader until getFeeds or feedPageFailed shows it
     * again. Both the success and the error path of the admin check go on to load the feeds.
     */
    public void getIsAdmin(){
        progressLoading.setVisibility(View.VISIBLE);
        rvFeed.setVisibility(View.GONE);
        VolleyRequest.getIsAdmin(context, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                // Replies may arrive after the fragment has left its activity, when context and
                // the bound views can no longer be used. Each callback in this class starts with
                // the same check.
                if (isAdded()){
                    try {
                        // Only a reply carrying the success key goes on to set the admin flag and
                        // load the feeds.
                        if (response.has("success")){
                            // isAdmin
                            boolean isAdmin = false;

                            // Set
                            isAdmin = Preferences.getIsReal(context) ? response.getBoolean("success") : false;

                            // Check If Admin
                            if (isAdmin){
                                // Reached only when the stored real-user flag is set and the
                                // server answered true. A user who is not real is treated as
                                // non-admin whatever the server says.
                                FeedAdapter.isAdmin = true;
                                ((MainActivity) context).imgToolbarAddOrFilter.setVisibility(View.VISIBLE);
                            } else {
                                ((MainActivity) context).imgToolbarAddOrFilter.setVisibility(View.GONE);
                                FeedAdapter.isAdmin = false;
                            }

                            // Get
                            getFeeds();
                        }
                    } catch (JSONException e) {
                        // A malformed reply stops the chain here, before getFeeds is called.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Without the admin check the feeds are loaded all the same; the admin flag keeps
                // its value.
                if (isAdded()){
                    getFeeds();
                }
            }
        });
    }

    // =========================================
    // SINGLE DOCUMENT
    // =========================================

    private void getSingleDoc(String docID){
        // Fetches one document in the stored language and opens it outside the app. A web link is
        // preferred; the signed file URL is used only when the web link is empty.
        VolleyRequest.getSingleDoc(context, docID, Preferences.getLanguage(context), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()){
                    try {
                        // Only a reply whose error flag is present and false is used. Any other
                        // reply is dropped without a message.
                        if (response.has("error") && !response.getBoolean("error")){
                            JSONObject jsonObject = response.getJSONObject("data");
                            DocumentModel documentModel = DocumentModel.createModel(context, jsonObject);
                            // The empty web link selects the file branch. A document with both a
                            // web link and a signed URL opens the web link.
                            if (Util.isEmpty(documentModel.getLink_web())){
                                if (!Util.isEmpty(documentModel.getSigned_url())){
                                    String docURL = documentModel.getSigned_url();
                                    Intent intent = new Intent();
                                    // The intent carries the signed URL with the PDF MIME type.
                                    // Intent.createChooser wraps it, so the user picks the app
                                    // that opens it.
                                    intent.setDataAndType(Uri.parse(docURL), "application/pdf");
                                    try {
                                        //noinspection ConstantConditions
                                        startActivity(Intent.createChooser(intent, getString(R.string.select_app)));
                                    } catch (ActivityNotFoundException e){
                                        e.printStackTrace();
                                    }
                                } else {
                                    createSubSnackbar(context.getResources().getString(R.string.no_doc_link_found), false);
                                }
                            } else {
                                // The web link is opened only while
                                // AggiornamentoPermanenteAPP.isOnline reports a connection.
                                // Otherwise a snackbar says the connection is unavailable.
                                if (AggiornamentoPermanenteAPP.isOnline(context)){
                                    String webURL = documentModel.getLink_web();
                                    // Uri.normalizeScheme lowercases the scheme, so a link stored
                                    // with an upper-case scheme still matches browser intent
                                    // filters.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webURL).normalizeScheme());
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e){
                                        e.printStackTrace();
                                    }
                                } else {
                                    createSubSnackbar(context.getResources().getString(R.string.internet_connection_unavailable), false);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed document request shows nothing to the user.
                if (isAdded()){

                }
            }
        });
    }

    // =========================================
    // GET FEED'S
    // =========================================

    public void getFeeds(){
        // Asks for the rows from offset from with bound to, filtered by the text Util.searchText
        // takes from the activity's search field, in the language langID. Each page is appended to
        // feedModelArrayList.
        VolleyRequest.getFeed(context, from, to, Util.searchText(((MainActivity) context).etSearch), langID, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()){
                    // The rows loaded before this page, to take the page back if a row fails.
                    int loaded = feedModelArrayList.size();
                    try {
                        // Only a reply carrying the return array updates the list, the counters
                        // and the spinners.
                        if (response.has("return")){
                            JSONArray jsonArray = response.getJSONArray("return");
                            // Replaced by the server total on every page, so the paging bound and
                            // the hints follow the latest figure.
                            count = response.getInt("tot_feeds");

                            // Set Text
                            if (((MainActivity) context).tabLayout.getSelectedTabPosition() == 0){
                                ((MainActivity)context).etSearch.setHint(context.getResources().getString(R.string.feed_nr, count));
                            }

                            // When a search text is present, the result count is shown after the
                            // search field's own text, not in its hint, and left out of the query.
                            if (!Util.isEmpty(((MainActivity)context).etSearch.getText().toString())){
                                Util.showSearchCount(((MainActivity) context).etSearch, count);
                            }

                            // Each array element becomes one FeedModel, appended in server order.
                            // Every getString below throws JSONException on a missing key, which
                            // fails the whole page.
                            for (int i = 0, l = jsonArray.length(); i < l; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                FeedModel feedModel = new FeedModel();
                                String id = jsonObject.getString("id");
                                String title = jsonObject.getString("title");
                                String creation_date = jsonObject.getString("creation_date");
                                String description = jsonObject.getString("description");
                                String redirect = jsonObject.getString("redirect");
                                String eventID = jsonObject.getString("eventid");
                                String documentID = jsonObject.getString("documentid");
                                String videoID = jsonObject.getString("videoid");
                                String inputid = jsonObject.getString("inputid");
                                String link = jsonObject.getString("link");
                                String creation_time = jsonObject.getString("creation_time");
                                String like = jsonObject.getString("like");
                                String userLike = jsonObject.getString("userLike");
                                String imageGarvania = jsonObject.getString("image_garvania");

                                // Uploaded inputs are typed by extension: pdf gives input type "1"
                                // and any other extension gives "2". A row without the key keeps
                                // the default. The redirect "4" branch of the tap handlers chooses
                                // the PDF or PowerPoint MIME type from this value.
                                if (jsonObject.has("extension")){
                                    if (jsonObject.getString("extension").equals("pdf")){
                                        feedModel.setInputType("1");
                                    } else {
                                        feedModel.setInputType("2");
                                    }
                                }

                                feedModel.setId(id);
                                feedModel.setTitle(title);
                                feedModel.setCreation_date(creation_date);
                                feedModel.setDescription(description);
                                feedModel.setRedirect(redirect);
                                feedModel.setEventid(eventID);
                                feedModel.setDocumentid(documentID);
                                feedModel.setVideoid(videoID);
                                feedModel.setInputid(inputid);
                                feedModel.setLink(link);
                                feedModel.setCreation_time(creation_time);
                                feedModel.setLike(like);
                                feedModel.setUserLike(userLike);
                                feedModel.setShow_ambro_image(imageGarvania);

                                // Event rows carry their schedule here. The date-only values are
                                // parsed with the yyyy-MM-dd pattern; the full values join date
                                // and time with one space and use yyyy-MM-dd HH:mm:ss.
                                if (jsonObject.has("detail_event")){
                                    JSONObject detailObject = jsonObject.getJSONObject("detail_event");
                                    if (detailObject.has("start_date") && detailObject.has("start_time")) {
                                        // The parse is tied to this fixed pattern. A string in
                                        // another shape throws ParseException, which is caught
                                        // together with JSONException below and fails the whole
                                        // page, so the rows of this page are not shown.
                                        feedModel.setStart_only_date(new SimpleDateFormat("yyyy-MM-dd",
                                                Locale.getDefault()).parse(detailObject.getString("start_date")));

                                        if (detailObject.has("start_time"))
                                        feedModel.setStart_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                                Locale.getDefault()).parse(detailObject.getString("start_date") + " " + detailObject.getString("start_time")));
                                    }

                                    // The end pair is handled like the start pair. A row with an
                                    // end date but no end time gets neither end_only_date nor
                                    // end_date.
                                    if (detailObject.has("end_date") && detailObject.has("end_time")) {
                                        feedModel.setEnd_only_date(new SimpleDateFormat("yyyy-MM-dd",
                                                Locale.getDefault()).parse(detailObject.getString("end_date")));

                                        if (detailObject.has("end_time"))
                                        feedModel.setEnd_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                                Locale.getDefault()).parse(detailObject.getString("end_date") + " " + detailObject.getString("end_time")));
                                    }

                                    // Times are parsed on their own with the HH:mm:ss pattern,
                                    // independent of the date checks above. A row with a start
                                    // time but no start date still gets start_time.
                                    if (detailObject.has("start_time"))
                                    feedModel.setStart_time(new SimpleDateFormat("HH:mm:ss",
                                            Locale.getDefault()).parse(detailObject.getString("start_time")));

                                    if (detailObject.has("end_time"))
                                    feedModel.setEnd_time(new SimpleDateFormat("HH:mm:ss",
                                            Locale.getDefault()).parse(detailObject.getString("end_time")));

                                    if (detailObject.has("type_event"))
                                    feedModel.setType(detailObject.getString("type_event"));

                                    if (detailObject.has("date_undefined"))
                                    feedModel.setDate_undefined(detailObject.getString("date_undefined"));

                                    if (detailObject.has("is_webinar"))
                                    feedModel.setIs_webinar(detailObject.getString("is_webinar"));

                                    if (detailObject.has("sede_name"))
                                    feedModel.setSede(detailObject.getString("sede_name"));

                                    // The same speaker setter is used by the document and video
                                    // blocks below. A row carrying several detail objects keeps
                                    // the authors of the last one present.
                                    if (detailObject.has("autori"))
                                    feedModel.setSpeakersForMeeting(detailObject.getJSONArray("autori"));

                                    if (detailObject.has("types"))
                                    feedModel.setSonsInsideMeeting(detailObject.getJSONArray("types"));
                                }
                                // Computes which of the stored language ids this row has no
                                // translation for. For example, stored ids 1, 2 and 3 with
                                // traductions 1 and 3 leave 2, which is what the model keeps.
                                if (jsonObject.has("traductions")){
                                    ArrayList<String> listLang = Preferences.getLanguageIDList(context);
                                    JSONArray jsonArrayLang = jsonObject.getJSONArray("traductions");
                                    int l2 = jsonArrayLang.length();
                                    ArrayList<String> translatedLangs = new ArrayList<>();
                                    ArrayList<String> untranslatedLangs = new ArrayList<>();

                                    for (int j = 0; j < l2; j++)
                                        translatedLangs.add(jsonArrayLang.getString(j));

                                    for (int k = 0, l3 = listLang.size(); k < l3; k++){
                                        String s = listLang.get(k);
                                        // Compares strings with equals, so ids match only when the
                                        // stored and server texts are identical.
                                        if (!translatedLangs.contains(s))
                                            untranslatedLangs.add(s);
                                    }

                                    feedModel.setLanguageModelArrayList(untranslatedLangs);
                                }
                                // For documents, isWeb takes the first author's doc_type, or "-1"
                                // when the author array is empty. A document detail without autori
                                // leaves isWeb unset.
                                if (jsonObject.has("detail_document")){
                                    JSONObject detailObject = jsonObject.getJSONObject("detail_document");
                                    if (detailObject.has("autori")) {

                                        JSONArray autori = detailObject.getJSONArray("autori");
                                        feedModel.setSpeakersForMeeting(autori);

                                        // Set Is Web (Link)
                                        if (autori.length() > 0)
                                            feedModel.setIsWeb(autori.getJSONObject(0).getString("doc_type"));
                                        else
                                            feedModel.setIsWeb("-1");
                                    }
                                }

                                if (jsonObject.has("detail_video")){
                                    JSONObject detailObject = jsonObject.getJSONObject("detail_video");
                                    if (detailObject.has("autori"))
                                        feedModel.setSpeakersForMeeting(detailObject.getJSONArray("autori"));
                                }
                                
                                // The gallery is emptied before filling, then every path is
                                // appended in order. A path whose form flag is true is also added
                                // to the edit gallery.
                                if (jsonObject.has("images")) {
                                    JSONArray imageArray = jsonObject.getJSONArray("images");
                                    int length = imageArray.length();
                                    feedModel.getImageGallery().clear();
                                    for (int j = 0; j < length; j++) {
                                        JSONObject imageObject = imageArray.getJSONObject(j);
                                        if (imageObject.has("form") && imageObject.getBoolean("form"))
                                            feedModel.getImageGalleryEdit().add(imageObject.getString("path"));
                                        feedModel.getImageGallery().add(imageObject.getString("path"));
                                    }
                                }

                                // Added only after every optional block has been read. A throw
                                // anywhere above leaves this row out, and the catch removes the
                                // rest of the page.
                                feedModelArrayList.add(feedModel);
                            }
                            // The whole list is redrawn, since a page may follow a cleared list.
                            // Hiding the bottom bar here also lets the scroll listener ask for the
                            // next page.
                            feedAdapter.notifyDataSetChanged();
                            refreshLayoutFeed.setRefreshing(false);
                            bottomProgressBar.setVisibility(View.GONE);
                            progressLoading.setVisibility(View.GONE);
                            rvFeed.setVisibility(View.VISIBLE);
                            // Decided on the whole list, not on this page. A refresh that returns
                            // nothing shows the empty text, while an empty later page does not.
                            if (feedModelArrayList.size() > 0){
                                tvNoResult.setVisibility(View.GONE);
                            } else {
                                tvNoResult.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                        // A row that cannot be read fails the whole page, as a network error does.
                        feedModelArrayList.subList(loaded, feedModelArrayList.size()).clear();
                        feedPageFailed();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()){
                    // A network failure takes the same path as an unreadable reply, except that no
                    // rows need removing.
                    feedPageFailed();
                }
            }
        });
    }

    /**
     * Ends a feed page that could not be loaded: the offset steps back to it, so that the next
     * scroll asks for it again, the spinners and the refresh indicator are hidden, which also
     * releases the paging guard, and the user is told.
     */
    private void feedPageFailed(){
        // The first page stays at offset 0. For a later page, for example from 20 with to 10, the
        // offset goes back to 10, so the next scroll adds 10 and asks for 20 again.
        if (from > 0){
            from = from - to;
        }
        // The adapter is told of rows a refresh cleared or a failed page took back.
        feedAdapter.notifyDataSetChanged();
        refreshLayoutFeed.setRefreshing(false);
        bottomProgressBar.setVisibility(View.GONE);
        progressLoading.setVisibility(View.GONE);
        rvFeed.setVisibility(View.VISIBLE);
        // Every failed page is reported with the same generic message.
        createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
    }

    // ========================================
    // Private Methods
    // ========================================

    private void initRv(){
        // A vertical list, top to bottom, not reversed.
        rvFeed.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Nested scrolling is disabled on the list, so it passes no nested scroll events to its
        // parents.
        rvFeed.setNestedScrollingEnabled(false);
        // The list is passed by reference, so rows appended in getFeeds appear once the adapter is
        // notified. This fragment fills all six listener slots.
        feedAdapter = new FeedAdapter(context, feedModelArrayList, this,
                this, this, this,
                this, this);

        rvFeed.setAdapter(feedAdapter);
        RecyclerView.ItemAnimator itemAnimator = rvFeed.getItemAnimator();
        // Turning off change animations makes notifyItemChanged, used after a like, redraw the row
        // in place without the default cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator){
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        rvFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A new page is asked for only when five tests all hold: the root is no taller
                // than the list's scroll offset plus its height, the last adapter item is visible,
                // the adapter holds fewer items than count, the bottom bar is hidden, and the list
                // is not empty. With count 25 and 20 rows shown, the next page starts at 20; at 25
                // rows it stops.
                if (cnstHomeRoot.getMeasuredHeight() <= rvFeed.getScrollY() + rvFeed.getHeight() &&
                        ((LinearLayoutManager) rvFeed.getLayoutManager()).findLastVisibleItemPosition() == feedAdapter.getItemCount() - 1 &&
                        feedAdapter.getItemCount() < count && !bottomProgressBar.isShown() && feedModelArrayList.size() > 0){
                    // The offset is moved before the request, so getFeeds reads the new page's
                    // start from the field.
                    from = from + to;
                    // Showing the bottom bar before the call is what blocks a second trigger while
                    // this page is in flight. getFeeds hides it again when the page arrives or
                    // fails.
                    bottomProgressBar.setVisibility(View.VISIBLE);
                    getFeeds();
                }
                // Any vertical movement, up or down, hides the search toolbar and the tabs. Each
                // is hidden only if it is still visible.
                if (dy > 0) {
                    if (((MainActivity) context).toolbarSearchMainActivity.getVisibility() == View.VISIBLE){
                        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);
                    }
                    if (((MainActivity) context).tabLayout.getVisibility() == View.VISIBLE){
                        ((MainActivity) context).tabLayout.setVisibility(View.GONE);
                    }
                } else if (dy < 0){
                    if (((MainActivity) context).toolbarSearchMainActivity.getVisibility() == View.VISIBLE){
                        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);
                    }
                    if (((MainActivity) context).tabLayout.getVisibility() == View.VISIBLE){
                        ((MainActivity) context).tabLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both bars come back as soon as scrolling stops, whatever their state during the
                // scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    ((MainActivity) context).tabLayout.setVisibility(View.VISIBLE);
                    ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getSingleVideo(String videoID){
        // Fetches a video's files and opens the first MP4 in an external player. The preview image
        // is stored on the model but is not used to open the video.
        VolleyRequest.getVideo(context, videoID, Preferences.getLanguage(context), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()){
                    try {
                        VideoModel videoModel = new VideoModel();
                        // Only a reply with a files array goes on. Within it, the first file's MP4
                        // path is joined to a fixed base URL.
                        if (response.has("files")){
                            JSONArray jsonArray = response.getJSONArray("files");
                            if (jsonArray.length() > 0){
                                videoModel.setFile_mp4("https://media.example/" + jsonArray.getJSONObject(0).getString("file_mp4"));
                            }

                            // Read with getJSONArray, so a reply with files but no video_ln throws
                            // here and no video is opened.
                            JSONArray imageArray = response.getJSONArray("video_ln");
                            if (imageArray.length() > 0){
                                videoModel.setImage("https://media.example/attachments/preview/" + imageArray.getJSONObject(0).getString("preview"));
                            }

                            Uri uri = Uri.parse(videoModel.getFile_mp4());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The intent carries the MP4 URL with the video/mp4 MIME type and no
                            // chooser, so the system's default video handler may take it directly.
                            intent.setDataAndType(uri, "video/mp4");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e){
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()){
                    // Besides the feed pages, this is the only request here whose network error
                    // is shown to the user.
                    createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
                }
            }
        });
    }

    // =========================================
    // SINGLE SPEAKER
    // =========================================

    public void getSingleSpeaker(String speakerID){
        // Fetches one speaker's profile by id and shows it in the speaker dialog. Replies whose
        // error flag is missing or true are dropped.
        VolleyRequest.getSingleSpeaker(context, speakerID, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()){
                    try {
                        if (response.has("error") && !response.getBoolean("error")){
                            JSONObject jsonObject = response.getJSONObject("data");
                            // The photo URL is a fixed base joined with the foto field. The name
                            // and surname are kept apart and also joined on two lines as
                            // full_name.
                            String image_URL = "https://images.example/" + jsonObject.getString("foto");
                            String surname = jsonObject.getString("cognome");
                            String name = jsonObject.getString("nome");
                            String full_name = name + "\n" + surname;
                            String role = jsonObject.getString("role");
                            String description = jsonObject.getString("description");
                            String short_desc = jsonObject.getString("short_desc");

                            // Only the fields read from the reply are filled; the other
                            // constructor slots are passed null.
                            SpeakerModel speakerModel = new SpeakerModel(
                                    image_URL, surname, null, null,
                                    null, name, full_name,
                                    role, description, short_desc,
                                    null, null, null
                            );

                            // The speaker dialog is shown from the reply. Any dialog already open
                            // is dismissed first, inside createSpeakerDialog.
                            createSpeakerDialog(speakerModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed speaker request shows nothing to the user.
                if (isAdded()){

                }
            }
        });
    }

    // ========================================
    // Interface Adapter Methods
    // ========================================

    @Override
    public void onMeetingClick(int parentPosition) {
        // Branches on the row's redirect code. Codes "0" and "5" open the row's link, "1" a
        // meeting, "2" a document, "3" a video and "4" an uploaded input; any other code does
        // nothing.
        switch (feedModelArrayList.get(parentPosition).getRedirect()){
            case "0":
            case "5":
                // Links open only for a real user, only when the link is not empty, and only after
                // the warning dialog in showMessage. An empty link does nothing at all.
                if (Preferences.getIsReal(context)){
                    if (!Util.isEmpty(feedModelArrayList.get(parentPosition).getLink())){
                        if (AggiornamentoPermanenteAPP.isOnline(context))
                            showMessage(feedModelArrayList.get(parentPosition).getLink());
                        else
                            createSubSnackbar(context.getResources().getString(R.string.internet_connection_unavailable), false);
                    }
                } else {
                    createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
                }
                break;
            case "1":
                // The meeting detail replaces the content of the parent container and joins its
                // back stack. commitAllowingStateLoss lets the commit go through even after the
                // activity has saved its state.
                if (getParentFragment() instanceof BaseMeetingContainerFragment){
                    //noinspection ConstantConditions
                    getParentFragment().getChildFragmentManager().beginTransaction().replace(
                            R.id.frame_meeting_container,
                            MeetingDetailFragment.newInstance(null, true,
                                    feedModelArrayList.get(parentPosition).getEventid())
                    ).addToBackStack(null).commitAllowingStateLoss();
                }

                break;
            case "2":
                if (Preferences.getIsReal(context)){
                    // Documents are fetched by id first, since the row does not carry their URLs.
                    getSingleDoc(feedModelArrayList.get(parentPosition).getDocumentid());
                } else {
                    createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
                }
                break;
            case "3":
                if (Preferences.getIsReal(context)){
                    getSingleVideo(feedModelArrayList.get(parentPosition).getVideoid());
                } else {
                    createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
                }
                break;
            case "4":
                if (Preferences.getIsReal(context)){
                    // For uploaded inputs, inputid is itself the file URL. The MIME type comes
                    // from the input type set from the extension in getFeeds.
                    if (!Util.isEmpty(feedModelArrayList.get(parentPosition).getInputid())){
                        //pdf
                        if (feedModelArrayList.get(parentPosition).getInputType().equals("1")) {
                            String docURL = feedModelArrayList.get(parentPosition).getInputid();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(docURL), "application/pdf");
                            try {
                                //noinspection ConstantConditions
                                startActivity(Intent.createChooser(intent, getString(R.string.select_app)));
                            } catch (ActivityNotFoundException e){
                                e.printStackTrace();
                            }
                        }
                        else if (feedModelArrayList.get(parentPosition).getInputType().equals("2")) {
                            String docURL = feedModelArrayList.get(parentPosition).getInputid();
                            Intent intent = new Intent();
                            intent.setDataAndType(Uri.parse(docURL), "application/vnd.ms-powerpoint");
                            try {
                                //noinspection ConstantConditions
                                startActivity(Intent.createChooser(intent, getString(R.string.select_app)));
                            } catch (ActivityNotFoundException e){
                                e.printStackTrace();
                            }
                        }
                    } else {
                        createSubSnackbar(context.getResources().getString(R.string.no_doc_link_found), false);
                    }
                } else {
                    createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
                }
                break;
        }
    }

    /**
     * Sends the flipped like value for this row. The count and the user's own like on the row
     * change only when the server confirms.
     */
    @Override
    public void onLikeClick(int parentPosition) {
        if (Preferences.getIsReal(context)){
            // Flips the user's own like: "1" becomes "0", and anything else becomes "1".
            String val = feedModelArrayList.get(parentPosition).getUserLike().equals("1") ? "0" : "1";
            // The row position travels with the request, so the reply updates and redraws that
            // same row.
            setFeedLike(feedModelArrayList.get(parentPosition).getId(), val, parentPosition);
        } else {
            createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
        }
    }

    /**
     * Builds the speaker dialog with a single close button, fills it from the model, and widens it
     * to the screen width.
     */
    private void createSpeakerDialog(SpeakerModel speakerModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(context.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The old dialog has to be dismissed before the field is overwritten. Once replaced, it
        // could no longer be reached to close it.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

        dialog = builder.create();

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        // Inflated without a parent because the view is handed to the dialog, which lays it out
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_speaker_detail, null);
        dialog.setView(view);

        TextView fullNameSpeaker = view.findViewById(R.id.tv_speaker_full_name);
        CircleImageView circularImageView = view.findViewById(R.id.img_circular_image_speaker);
        TextView companyAndRoleSpeaker = view.findViewById(R.id.tv_company_role);
        TextView description = view.findViewById(R.id.tv_speaker_description);

        // Set Values
        fullNameSpeaker.setText(context.getResources().getString(R.string.full_name, speakerModel.getName(), speakerModel.getSurname()));
        // The role and the description come from the model's _IT getters. Html.fromHtml renders
        // any markup in the description as styled text.
        companyAndRoleSpeaker.setText(speakerModel.getRole_IT());
        description.setText(Html.fromHtml(speakerModel.getDescription_IT()));

        // Set Image
        Glide.with(context).load(speakerModel.getPhoto())
                .error(R.drawable.event_thumbnail_placeholder)
                .placeholder(R.drawable.event_thumbnail_placeholder)
                .into(circularImageView);

        // The window size is set after show and only when the dialog has a window: full screen
        // width, height wrapped to the content.
        dialog.show();
        if (dialog.getWindow() != null){
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            wmlp.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wmlp);
        }
    }

    @Override
    public void onViewPagerClick(int parentPosition, int position) {
        // Repeats the redirect handling of onMeetingClick for taps on a row's pager, so a change
        // to either branch set must be made in both.
        switch (feedModelArrayList.get(parentPosition).getRedirect()){
            case "0":
            case "5":
                if (Preferences.getIsReal(context)){
                    if (!Util.isEmpty(feedModelArrayList.get(parentPosition).getLink())){
                        if (AggiornamentoPermanenteAPP.isOnline(context))
                            showMessage(feedModelArrayList.get(parentPosition).getLink());
                        else
                            createSubSnackbar(context.getResources().getString(R.string.internet_connection_unavailable), false);
                    }
                } else {
                    createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
                }
                break;
            case "1":
                if (getParentFragment() instanceof BaseMeetingContainerFragment){
                    //noinspection ConstantConditions
                    getParentFragment().getChildFragmentManager().beginTransaction().replace(
                            R.id.frame_meeting_container,
                            MeetingDetailFragment.newInstance(null, true,
                                    feedModelArrayList.get(parentPosition).getEventid())
                    ).addToBackStack(null).commitAllowingStateLoss();
                }

                break;
            case "2":
                if (Preferences.getIsReal(context)){
                    getSingleDoc(feedModelArrayList.get(parentPosition).getDocumentid());
                } else {
                    createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
                }
                break;
            case "3":
                if (Preferences.getIsReal(context)){
                    getSingleVideo(feedModelArrayList.get(parentPosition).getVideoid());
                } else {
                    createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
                }
                break;
            case "4":
                if (Preferences.getIsReal(context)){
                    if (!Util.isEmpty(feedModelArrayList.get(parentPosition).getInputid())){
                        //pdf
                        if (feedModelArrayList.get(parentPosition).getInputType().equals("1")) {
                            String docURL = feedModelArrayList.get(parentPosition).getInputid();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(docURL), "application/pdf");
                            try {
                                //noinspection ConstantConditions
                                startActivity(Intent.createChooser(intent, getString(R.string.select_app)));
                            } catch (ActivityNotFoundException e){
                                e.printStackTrace();
                            }
                        }
                        else if (feedModelArrayList.get(parentPosition).getInputType().equals("2")) {
                            String docURL = feedModelArrayList.get(parentPosition).getInputid();
                            Intent intent = new Intent();
                            intent.setDataAndType(Uri.parse(docURL), "application/vnd.ms-powerpoint");
                            try {
                                //noinspection ConstantConditions
                                startActivity(Intent.createChooser(intent, getString(R.string.select_app)));
                            } catch (ActivityNotFoundException e){
                                e.printStackTrace();
                            }
                        }
                    } else {
                        createSubSnackbar(context.getResources().getString(R.string.no_doc_link_found), false);
                    }
                } else {
                    createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
                }
                break;
        }
    }

    //=========================================
    //SET FEED LIKE
    //=========================================

    public void setFeedLike(String feedId, String likeVal, int feedPos){
        // Posts the like value and mirrors it locally only on an OK status. With like "4", a like
        // makes it "5" and an unlike makes it "3". An unlike at "0" leaves the count at "0".
        VolleyRequest.setLikeFeed(context, feedId, likeVal, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()){
                    try {
                        if (response.has("status")){
                            // A reply with another status shows the generic error. A reply without
                            // a status changes nothing.
                            if(response.getString("status").equals("OK")){
                                int currentVal = Integer.parseInt(feedModelArrayList.get(feedPos).getLike());
                                if (likeVal.equals("1")){
                                    feedModelArrayList.get(feedPos).setLike(String.valueOf(currentVal + 1));
                                } else {
                                    if (currentVal > 0){
                                        feedModelArrayList.get(feedPos).setLike(String.valueOf(currentVal - 1));
                                    }
                                }
                                // "like" is the count, "userLike" the user's own like.
                                feedModelArrayList.get(feedPos).setUserLike(likeVal);
                                // Only this row is redrawn; change animations are off, so it
                                // updates in place.
                                feedAdapter.notifyItemChanged(feedPos);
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
                if (isAdded()){

                }
            }
        });
    }

    /**
     * Asks the user to confirm before a link leaves the app. Proceeding opens it with ACTION_VIEW,
     * while the negative button only closes the dialog.
     */
    public void showMessage(String link) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.warning_alert));
        // The link opens only after the user confirms the warning. As with the other intent
        // launches, a missing handler is caught.
        builder.setPositiveButton(getString(R.string.proceed), (dialogInterface, i) ->  {
            Uri uri = Uri.parse(link);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
        });
        // The label is passed through Html.fromHtml so its string resource can carry markup. The
        // empty handler relies on the dialog closing itself.
        builder.setNegativeButton(Html.fromHtml(getString(R.string.go_back)), (dialogInterface, i) -> {
        });
        builder.setMessage(getString(R.string.send_url));
        builder.show();
    }

    @Override
    public void onSpeakerClick(int parentPosition, int position) {
        if (Preferences.getIsReal(context)){
            // The tapped speaker is found by its position within the row's speaker list. Its
            // person id is then fetched so the dialog can be shown.
            getSingleSpeaker(feedModelArrayList.get(parentPosition).getSpeakerModelArrayList().get(position).getPerson_id());
        } else {
            createSubSnackbar(getString(R.string.not_logged_in), false);
        }
    }

    @Override
    public void onEditClick(int parentPosition) {
        // The edit icon opens the bottom menu rather than the editor itself.
        editClick(parentPosition);
    }

    // =========================================
    // DELETE
    // =========================================

    private void deleteFeed(String feedID, int feedPos){
        // Fetches nothing: it closes any open dialog, shows a wait dialog that cannot be
        // cancelled, and asks the server to delete the feed.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the user cannot dismiss the wait dialog by touch or back while the
        // delete request is running.
        builder.setCancelable(false);
        builder.setView(R.layout.wait_dialog_layout);

        dialog = builder.create();
        dialog.show();
        VolleyRequest.deleteFeed(context, feedID, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()){
                    try {
                        if (response.has("success")){
                            if (response.getBoolean("success")){
                                // The row is removed only after the server confirms.
                                // notifyItemRemoved animates just that row away.
                                feedModelArrayList.remove(feedPos);
                                feedAdapter.notifyItemRemoved(feedPos);
                                dialog.dismiss();
                                // One fewer feed in total keeps the hint and the scroll paging
                                // bound in step with the list.
                                count--;

                                // Set Text
                                ((MainActivity)context).etSearch.setHint(context.getResources().getString(R.string.feed_nr, count));
                                createSubSnackbar(context.getResources().getString(R.string.feed_cancel_success), true);
                            } else {
                                //error
                                createSubSnackbar(context.getResources().getString(R.string.generic_error), false);
                            }
                        }

                        // Covers the replies that did not reach the success branch. For a reply
                        // with success false or no success key, the wait dialog is closed here.
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()){
                   // A network error closes the wait dialog without a message and leaves the row
                   // in place.
                   if (dialog.isShowing()) dialog.dismiss();
                }
            }
        });

    }

    //EditClick
    private void editClick(int feedPos){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Three items: edit, delete, and a styled back entry. The third has no case below, so
        // choosing it only closes the menu.
        CharSequence[] items = {getString(R.string.edit_feed), getString(R.string.delete_feed), Html.fromHtml(getString(R.string.go_back_orange))};
        builder.setItems(items,(dialogInterface, i) ->   {
            switch (i) {
                case 0:
                    // Edit Original Text
                    editFeed(feedPos, "1");
                    // Type "1" opens the editor on the feed's original text. onTranslateClick
                    // passes "2" instead.
                    break;
                case 1:
                    // Delete
                    deleteFeed(feedModelArrayList.get(feedPos).getId(), feedPos);
                    break;
            }
        });

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        dialog = builder.create();

        // Built from the created dialog's own window attributes, then changed to full width at the
        // bottom of the screen with the custom animation style. It is applied before show.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        //noinspection ConstantConditions
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(wmlp);
        dialog.show();
    }

    // ======================
    // EDIT FEED
    // ======================

    private void editFeed(int feedPos, String editFeedType){
        // Send Args
        String feedJson = new Gson().toJson(feedModelArrayList.get(feedPos));
        // The row is serialized with Gson and handed to the editor with the edit type. Nothing
        // opens unless the parent is a BaseMeetingContainerFragment.
        if (getParentFragment() instanceof  BaseMeetingContainerFragment){
            //noinspection ConstantConditions
            getParentFragment().getChildFragmentManager().beginTransaction().replace(
                    R.id.frame_meeting_container,
                    InsertFeedFragment.newInstance(feedJson, editFeedType)
            ).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    private void createSubSnackbar(String message, boolean success) {
        // Anchored to the activity's coordinator root and shown for the long duration.
        Snackbar snackbar = Snackbar.make(((MainActivity) context).coordinatorRoot, message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        // Lifted 48 dp above its usual position; Util.dpToPx turns that into pixels for this
        // screen.
        view.setTranslationY(-Util.dpToPx(48));
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        // Green marks success. Errors keep the default snackbar background.
        if (success){
            view.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
        }

        snackbar.show();
    }

    @Override
    public void onTranslateClick(int parentPosition) {
        // Opens the same editor as the edit menu, but with type "2".
        editFeed(parentPosition, "2");
    }
}
