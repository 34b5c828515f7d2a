/*
 * Shows the detail screen of one meeting: its dates, texts, photo, type badges, subscribe and
 * enter buttons, speakers, a map of its location and a grid of section counts. The meeting comes
 * either as a JSON string in the arguments or, when the makeCall flag is set, from a request by
 * event id. Both paths then run setData and, posted after layout, the section requests, the
 * speaker list and the map setup. Three requests for participants, documents and videos each set a
 * flag when they finish, and whichever finishes last builds the counts and reveals the content.
 * Subscription changes pass through canSubscribe, which may ask for a guest count or a son
 * meeting, then updateSubscription, whose reply updates the model and redraws badges and buttons.
 */
package eu.garvania.mobile.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.activity.MenuDetailActivity;
import eu.garvania.mobile.adapter.MeetingSectionsAdapter;
import eu.garvania.mobile.adapter.SpeakersAdapter;
import eu.garvania.mobile.graphic.WorkaroundMapFragment;
import eu.garvania.mobile.model.DocumentModel;
import eu.garvania.mobile.model.MeetingModel;
import eu.garvania.mobile.model.NetworkPersonModel;
import eu.garvania.mobile.model.VideoModel;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.Constants;
import eu.garvania.mobile.utils.LogHelper;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.Util;
import eu.garvania.mobile.utils.VolleyRequest;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for speaker clicks, view clicks, section clicks and map readiness, so all
 * those callbacks come back to this one instance. Every navigation replaces
 * R.id.frame_meeting_container through the parent fragment's child manager, so the fragment
 * expects to sit inside a parent that holds that container.
 */
public class MeetingDetailFragment extends Fragment implements SpeakersAdapter.OnSpeakerListener, View.OnClickListener,
        MeetingSectionsAdapter.OnSectionClickListener, OnMapReadyCallback {

    /**
     * Set in onAttach and used for resources, Glide, dialogs and requests; it is also cast to the
     * hosting activity type to reach that activity's search toolbar.
     */
    private Context context;

    /**
     * The annotated views are bound by ButterKnife in onCreateView, so they are null before that
     * call and only usable while the view exists.
     */
    @BindView(R.id.img_meeting_detail_photo) public ImageView meetingImage;
    @BindView(R.id.tv_meeting_detail_title) public TextView tvMeetingTitle;
    @BindView(R.id.tv_meeting_detail_subtitle) public TextView tvMeetingSubtitle;
    @BindView(R.id.tv_meeting_detail_description) public TextView tvMeetingDescription;
    @BindView(R.id.tv_start_date_time_detail) public TextView tvStartDateTime;
    @BindView(R.id.tv_end_date_time_detail) public TextView tvEndDateTime;
    @BindView(R.id.tv_location_detail) public TextView tvLocation;
    @BindView(R.id.tv_speakers_detail) public TextView tvSpeakers;
    @BindView(R.id.btn_subscribe_meeting_detail) public Button btnSubscribeMeeting;
    @BindView(R.id.btn_enter_webinar_detail) public Button btnEnterWebinar;
    @BindView(R.id.img_meeting_detail_back) public ImageView imgBackArrow;
    @BindView(R.id.rv_speakers_meeting_detail) public RecyclerView rvSpeakers;
    @BindView(R.id.rv_meeting_sections)
    public RecyclerView rvMeetingSections;
    @BindView(R.id.nested_scroll_meeting_detail_root) public NestedScrollView nestedScrollView;
    @BindView(R.id.cnst_meeting_detail_root) public ConstraintLayout cnstRootDetail;
    @BindView(R.id.tv_live) public TextView tvLive;
    @BindView(R.id.tv_videoconf) public TextView tvVideoconference;
    @BindView(R.id.tv_webinar) public TextView tvWebinar;

    /**
     * The feedback, poll and question entries sit inside linearPollFeedbackQeustionLayout; the
     * subscribe flows show or hide that container, while checkIfEventAlreadyHappened decides which
     * entries inside it are visible.
     */
    @BindView(R.id.relative_feedback_layout) public RelativeLayout relativeFeedbackLayout;
    @BindView(R.id.relative_poll_layout) public RelativeLayout relativePollLayout;
    @BindView(R.id.relative_question_layout) public RelativeLayout relativeQuestionLayout;
    @BindView(R.id.linear_poll_feddback_question_layout) public LinearLayout linearPollFeedbackQeustionLayout;

    @BindView(R.id.img_location_detail) public ImageView imgLocation;
    @BindView(R.id.linear_buttons_layout_detail) public LinearLayout linearButtons;
    /**
     * Progress overlay shown by sectionCalls while the three section requests are pending and
     * hidden again by createSectionNumbersArray.
     */
    @BindView(R.id.container_progress) public RelativeLayout containerProgress;

    @BindView(R.id.tv_location_detail_address_cap_city) public TextView tvLocationDetailAddressCap;
    @BindView(R.id.tv_location_detail_name) public TextView tvLocationName;
    @BindView(R.id.tv_location_title) public TextView tvLocationTitle;
    @BindView(R.id.linear_map_container) public LinearLayout linearMapContainer;

    @BindView(R.id.tv_feedback) public TextView tvFeedbackText;

    /**
     * Parsed from the arguments in onCreate, or built from the reply in getSingleMeeting; on the
     * makeCall path it stays null until that reply arrives, so every method reading it must run
     * after the load.
     */
    private MeetingModel meetingModel;
    /**
     * Four counts in the fixed order program, participants, videos, documents, matching
     * sectionTitlesArrayList and the positions handled by onSectionClick; filled by
     * createSectionNumbersArray.
     */
    private ArrayList<Integer> sectionNumbersArrayList = new ArrayList<>();
    /**
     * Starts with the titles of a meeting still to come, which go with alreadyPassed false, so a
     * meeting without a start timestamp still has a title for each of the four counts.
     */
    private ArrayList<Integer> sectionTitlesArrayList = new ArrayList<>(Arrays.asList(R.string.section_program, R.string.subscribers, R.string.section_video, R.string.section_documents));
    /**
     * Filled by the section requests and serialized with Gson when the matching section screen is
     * opened.
     */
    private ArrayList<NetworkPersonModel> networkPersonModelArrayList = new ArrayList<>();
    private ArrayList<DocumentModel> documentModelArrayList = new ArrayList<>();
    private ArrayList<VideoModel> videoModelArrayList = new ArrayList<>();
    private MeetingSectionsAdapter meetingSectionsAdapter;
    private SpeakersAdapter speakersAdapter;
    private Gson gson = new Gson();
    /**
     * True once the end time is past; it switches the second section title to participants and is
     * passed both to the participants request and to the participants screen.
     */
    private boolean alreadyPassed = false;
    /**
     * True once now is within Preferences.getDays days of the start, or later; it gates the
     * participants list in onSectionClick. Example: with 3 days and a start 5 days away it stays
     * false; 2 days away it becomes true.
     */
    private boolean alreadyPassedWithDays = false;
    /**
     * Completion flags for the three section requests; each is set when its request finishes,
     * whether with a reply or an error, and the request that finds the other two already set
     * builds the section grid. Nothing in this class resets them.
     */
    private boolean partecipantsSuccess = false;
    private boolean videoSuccess = false;
    private boolean docSuccess = false;
    /**
     * Read from the makeCall argument; when true the meeting is loaded by callEventID instead of
     * being parsed from the arguments.
     */
    private boolean shouldMakeCall = false;
    /**
     * Sent with the page-view log in onResume, whichever path loaded the meeting.
     */
    private String callEventID = "-1";

    /**
     * Holds the son-choice dialog so that a new one can close an earlier one still on screen.
     */
    private AlertDialog dialog;
    /**
     * Set by onMapReady; while it is non-null setGoogleMapFragment skips asking for the map again.
     */
    private GoogleMap mMap;

    /**
     * Packs the three values into the arguments bundle that onCreate reads back. meetingString is
     * only parsed when shouldMakeCall is false, and eventID is only used to load the meeting when
     * it is true, though it is also logged in onResume.
     */
    public static MeetingDetailFragment newInstance(String meetingString, boolean shouldMakeCall, String eventID) {
        MeetingDetailFragment fragment = new MeetingDetailFragment();
        Bundle args = new Bundle();
        args.putString("meetingString", meetingString);
        args.putBoolean("makeCall", shouldMakeCall);
        args.putString("eventID", eventID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected here: without them shouldMakeCall stays false and meetingModel
        // stays null, which onCreateView then reads.
        if (getArguments() != null) {
            shouldMakeCall = getArguments().getBoolean("makeCall");
            callEventID = getArguments().getString("eventID");
            if (!shouldMakeCall) {
                String meetingString = getArguments().getString("meetingString");
                // Gson fills a MeetingModel from the JSON string; its dates, flags and lists drive
                // everything the screen shows.
                meetingModel = gson.fromJson(meetingString, MeetingModel.class);
            }
        }
    }

    /**
     * Inflates and binds the layout, wires the click sources, hides the host's search toolbar and
     * keeps the content invisible until the section counts arrive. It then either fills the screen
     * from the parsed model or starts the single-meeting request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_meeting_detail, container, false);

        // Binding must come before any use of the annotated fields below.
        ButterKnife.bind(this, view);

        // All these clicks go to onClick, which tells the sources apart by comparing view
        // references.
        btnSubscribeMeeting.setOnClickListener(this);
        btnEnterWebinar.setOnClickListener(this);
        imgBackArrow.setOnClickListener(this);

        relativePollLayout.setOnClickListener(this);
        relativeFeedbackLayout.setOnClickListener(this);

        // Both host activities expose a search toolbar that is hidden while this detail is shown;
        // the cast uses the context saved in onAttach, which is that same activity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);
        }
        else if (getActivity() instanceof MenuDetailActivity) {
            ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.GONE);
        }

        // The content stays hidden until createSectionNumbersArray shows it after the section
        // requests finish.
        cnstRootDetail.setVisibility(View.INVISIBLE);

        if (!shouldMakeCall) {
            // The date check runs only when a start timestamp is present. Otherwise alreadyPassed
            // and alreadyPassedWithDays keep their false defaults, and the section titles keep
            // those of a meeting still to come.
            if (!Util.isEmpty(meetingModel.getStart_date_in_long()))
                checkIfEventAlreadyHappened(meetingModel.getStart_date(), meetingModel.getEnd_date());
            setData();
            // Posting to the description view defers these steps until the view is attached and
            // laid out, after setData has filled the texts and buttons.
            tvMeetingDescription.post(new Runnable() {
                @Override
                public void run() {
                    sectionCalls(meetingModel.getMeeting_id());
                    initRvSpeakers();
                    setGoogleMapFragment();
                }
            });
        } else {
            // With makeCall the model is fetched first; getSingleMeeting then runs the same
            // setData and posted steps itself.
            getSingleMeeting(callEventID);
        }

        Constants.BACK_FROM_DETAIL = true;

        return view;
    }

    /**
     * Shows the Live, Webinar and Videoconference badges and colours them by subscription: orange
     * with white text when subscribed, light blue otherwise. With sons, all three badges are
     * hidden first and each son's session type turns its own badge on; sons are visited in order,
     * so a later son can repaint backgrounds set by an earlier one. Without sons one badge is
     * chosen from is_webinar, then session type "6", else Live.
     */
    private void setMeetingTypes() {

        if (meetingModel.getArray_sons().size() > 0) {
            int len = meetingModel.getArray_sons().size();

            tvLive.setVisibility(View.GONE);
            tvVideoconference.setVisibility(View.GONE);
            tvWebinar.setVisibility(View.GONE);

            for (int i = 0; i < len; i ++) {
                String meetingType = meetingModel.getArray_sons().get(i).getMeeting_session_type();
                // A session type outside 1, 2, 6 and 7 matches no case, so that son turns no badge
                // on.
                switch (meetingType) {
                    case "1": //Live
                        tvLive.setVisibility(View.VISIBLE);

                        if (meetingModel.getArray_sons().get(i).getSubscribed().equals("1")) {
                            tvWebinar.setBackgroundColor(context.getResources().getColor(R.color.colorReallyLightBlue));
                            tvLive.setBackgroundColor(context.getResources().getColor(R.color.colorDarkerOrange));
                            tvLive.setTextColor(context.getResources().getColor(R.color.white));
                            tvVideoconference.setBackgroundColor(context.getResources().getColor(R.color.colorReallyLightBlue));
                        } else {
                            tvLive.setBackgroundColor(context.getResources().getColor(R.color.colorReallyLightBlue));
                            tvLive.setTextColor(context.getResources().getColor(R.color.colorLightBlue));
                        }

                        break;

                    case "2": //Webinar
                    // Type 7 is shown with the same Webinar badge as type 2.
                    case "7":
                        tvWebinar.setVisibility(View.VISIBLE);

                        if (meetingModel.getArray_sons().get(i).getSubscribed().equals("1")) {
                            tvWebinar.setBackgroundColor(context.getResources().getColor(R.color.colorDarkerOrange));
                            tvWebinar.setTextColor(context.getResources().getColor(R.color.white));

                            tvLive.setBackgroundColor(context.getResources().getColor(R.color.colorReallyLightBlue));
                            tvVideoconference.setBackgroundColor(context.getResources().getColor(R.color.colorReallyLightBlue));
                        } else {
                            tvWebinar.setBackgroundColor(context.getResources().getColor(R.color.colorReallyLightBlue));
                            tvWebinar.setTextColor(context.getResources().getColor(R.color.colorLightBlue));
                        }

                        break;

                    case "6": //Videoconferenza
                        tvVideoconference.setVisibility(View.VISIBLE);

                        if (meetingModel.getArray_sons().get(i).getSubscribed().equals("1")) {
                            tvWebinar.setBackgroundColor(context.getResources().getColor(R.color.colorReallyLightBlue));
                            tvLive.setBackgroundColor(context.getResources().getColor(R.color.colorReallyLightBlue));
                            tvVideoconference.setBackgroundColor(context.getResources().getColor(R.color.colorDarkerOrange));
                            tvVideoconference.setTextColor(context.getResources().getColor(R.color.white));
                        } else {
                            tvVideoconference.setBackgroundColor(context.getResources().getColor(R.color.colorReallyLightBlue));
                            tvVideoconference.setTextColor(context.getResources().getColor(R.color.colorLightBlue));
                        }

                        break;
                }
            }
        }
        else {
            // Without sons is_webinar takes precedence over the session type; only a meeting that
            // is not a webinar is checked for type 6.
            if (meetingModel.isIs_webinar()) {
                tvWebinar.setVisibility(View.VISIBLE);
                tvVideoconference.setVisibility(View.GONE);
                tvLive.setVisibility(View.GONE);

                if (meetingModel.getSubscribed().equals("1")) {
                    tvWebinar.setBackgroundColor(getResources().getColor(R.color.colorDarkerOrange));

                    tvWebinar.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvWebinar.setBackgroundColor(getResources().getColor(R.color.colorReallyLightBlue));

                    tvWebinar.setTextColor(getResources().getColor(R.color.colorLightBlue));
                }
            } else {
                if (meetingModel.getMeeting_session_type().equals("6")) {
                    tvWebinar.setVisibility(View.GONE);
                    tvVideoconference.setVisibility(View.VISIBLE);
                    tvLive.setVisibility(View.GONE);

                    if (meetingModel.getSubscribed().equals("1")) {
                        tvVideoconference.setBackgroundColor(getResources().getColor(R.color.colorDarkerOrange));

                        tvVideoconference.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tvVideoconference.setBackgroundColor(getResources().getColor(R.color.colorReallyLightBlue));

                        tvVideoconference.setTextColor(getResources().getColor(R.color.colorLightBlue));
                    }
                }
                else {
                    tvWebinar.setVisibility(View.GONE);
                    tvVideoconference.setVisibility(View.GONE);
                    tvLive.setVisibility(View.VISIBLE);

                    if (meetingModel.getSubscribed().equals("1")) {
                        tvLive.setBackgroundColor(getResources().getColor(R.color.colorDarkerOrange));
                        tvLive.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tvLive.setBackgroundColor(getResources().getColor(R.color.colorReallyLightBlue));

                        tvLive.setTextColor(getResources().getColor(R.color.colorLightBlue));
                    }
                }
            }
        }
    }

    /**
     * Fills the date line, title, subtitle, description and photo, then runs setMeetingTypes and
     * setSubButtons, so it needs both meetingModel and the bound views. When either date is null
     * the date line keeps its layout text.
     */
    private void setData() {
        if (meetingModel.getStart_date() != null && meetingModel.getEnd_date() != null) {
            // Multiple dates show a range in R.string.event_hours: day and short month of the
            // start, then day, month and year of the end. A single date shows the full start day
            // and time with only the end time. With date_undefined set only the month and year of
            // the start are shown.
            if (meetingModel.isIs_multiple_dates()) {
                if (!meetingModel.isDate_undefined()) {
                    tvStartDateTime.setText(context.getResources().getString(R.string.event_hours,
                            new SimpleDateFormat("dd MMM", Locale.getDefault()).format(meetingModel.getStart_date()),
                            new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(meetingModel.getEnd_date())));
                } else {
                    tvStartDateTime.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(meetingModel.getStart_date()));
                }
            } else {
                if (!meetingModel.isDate_undefined()) {
                    tvStartDateTime.setText(context.getResources().getString(R.string.event_hours,
                            new SimpleDateFormat("dd MMMM yyyy | HH:mm", Locale.getDefault()).format(meetingModel.getStart_date()),
                            new SimpleDateFormat("HH:mm", Locale.getDefault()).format(meetingModel.getEnd_date())));
                } else {
                    tvStartDateTime.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(meetingModel.getStart_date()));
                }
            }
        }
        // The texts go through Html.fromHtml, so markup in them renders as formatting.
        tvMeetingTitle.setText(Html.fromHtml(meetingModel.getTitle()));
        tvMeetingSubtitle.setText(Html.fromHtml(meetingModel.getTitle_notes()));
        tvMeetingDescription.setText(Html.fromHtml(meetingModel.getDescription()));

        // The placeholder shows while loading, and the same drawable stays when the photo is
        // missing or fails to load.
        Glide.with(context).load(meetingModel.getPhoto()).error(R.drawable.event_thumbnail_placeholder)
                .placeholder(R.drawable.event_thumbnail_placeholder).into(meetingImage);

        setMeetingTypes();


        setSubButtons();

    }

    /**
     * Picks the subscribe buttons and the location row. A father with a subscribed son uses that
     * son's webinar flag, subscription and start date, and shows the city. Otherwise the meeting's
     * own flags decide: a webinar or a type 6 session hides the location, anything else shows the
     * city.
     */
    private void setSubButtons() {
        if (meetingModel.getArray_sons().size() > 0 && meetingModel.getSubscribedSonMeetingModel() != null) {

            if (meetingModel.getSubscribedSonMeetingModel().isIs_webinar()) {
                setSubscribeButtonsWebinar(meetingModel.getSubscribedSonMeetingModel().getSubscribed(), meetingModel.getSubscribedSonMeetingModel().getStart_date());
            } else {
                setSubscribeButtonsLive(meetingModel.getSubscribedSonMeetingModel().getSubscribed());
            }

            tvLocation.setVisibility(View.VISIBLE);
            imgLocation.setVisibility(View.VISIBLE);

            tvLocation.setText(meetingModel.getCity());
        } else {
            if (meetingModel.isIs_webinar()) {

                tvLocation.setVisibility(View.GONE);
                imgLocation.setVisibility(View.GONE);

                setSubscribeButtonsWebinar(meetingModel.getSubscribed(), meetingModel.getStart_date());
            } else {
                if (meetingModel.getMeeting_session_type().equals("6")) {
                    tvLocation.setVisibility(View.GONE);
                    imgLocation.setVisibility(View.GONE);
                }
                else {
                    tvLocation.setVisibility(View.VISIBLE);
                    imgLocation.setVisibility(View.VISIBLE);
                }

                tvLocation.setText(meetingModel.getCity());

                setSubscribeButtonsLive(meetingModel.getSubscribed());
            }
        }
    }

    /**
     * Shows a horizontal speaker list, with nested scrolling off so it does not fight the outer
     * NestedScrollView, or hides both the heading and the list when there are no speakers. Change
     * animations are turned off on the default animator so updated items do not flash.
     */
    private void initRvSpeakers() {

        if (meetingModel != null && meetingModel.getArray_speakers().size() > 0) {
            rvSpeakers.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            rvSpeakers.setNestedScrollingEnabled(false);
            // This fragment is passed as listener, so taps come back to onSpeakerClick.
            speakersAdapter = new SpeakersAdapter(context, meetingModel.getArray_speakers(), this, 0, false);
            rvSpeakers.setAdapter(speakersAdapter);
            RecyclerView.ItemAnimator speakersAnimator = rvSpeakers.getItemAnimator();
            if (speakersAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) speakersAnimator).setSupportsChangeAnimations(false);
            }
        } else {
            tvSpeakers.setVisibility(View.GONE);
            rvSpeakers.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a two-column grid from the counts and titles lists and sets this fragment as the
     * click listener. It runs from createSectionNumbersArray, after checkIfEventAlreadyHappened
     * has chosen the titles, and builds a new adapter on each call.
     */
    private void initRvSections() {
        if (meetingModel != null) {
            rvMeetingSections.setLayoutManager(new GridLayoutManager(context, 2));
            rvMeetingSections.setNestedScrollingEnabled(false);
            meetingSectionsAdapter = new MeetingSectionsAdapter(context, sectionNumbersArrayList, sectionTitlesArrayList, this);
            rvMeetingSections.setAdapter(meetingSectionsAdapter);
            RecyclerView.ItemAnimator sectionsAnimator = rvMeetingSections.getItemAnimator();
            if (sectionsAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) sectionsAnimator).setSupportsChangeAnimations(false);
            }
        } else {
            rvMeetingSections.setVisibility(View.GONE);
            rvMeetingSections.setVisibility(View.GONE);
        }
    }


    /**
     * Saves the context before onCreateView uses it and, under MainActivity, hides the main tab
     * bar; the tab layout may be absent, hence the null check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

        if (getActivity() instanceof MainActivity) {
            TabLayout tabLayout = getActivity().findViewById(R.id.main_tab_layout);

            if (tabLayout != null)
                tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the speaker detail in the parent's container with that speaker serialized to JSON.
     * Only position is used, as an index into the model's speaker array, and a parent fragment
     * must be present. commitAllowingStateLoss lets the replace go through even after the state
     * has been saved.
     */
    @Override
    public void onSpeakerClick(int parentPosition, int position) {
        getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.frame_meeting_container, SpeakerDetailFragment.newInstance(new Gson().toJson(meetingModel.getArray_speakers().get(position))))
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Lays out the buttons for a webinar. The subscribe button starts with the whole row at weight
     * 2 and the enter button hidden. When subscribed (anything but "0") it becomes an unsubscribe
     * button, and if a start date is known the poll/feedback block appears.
     */
    private void setSubscribeButtonsWebinar(String subscribe, Date meetingDate) {
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) btnSubscribeMeeting.getLayoutParams();
        buttonParams.weight = 2.0f;
        btnSubscribeMeeting.setLayoutParams(buttonParams);

        btnEnterWebinar.setVisibility(View.GONE);

        if (subscribe.equals("0")) {

            btnSubscribeMeeting.setBackground(context.getResources().getDrawable(R.drawable.button_background));
            btnSubscribeMeeting.setTextColor(context.getResources().getColor(R.color.white));
            btnSubscribeMeeting.setText(context.getResources().getString(R.string.subscribe));
            btnSubscribeMeeting.setAllCaps(true);

        } else {
            long now = System.currentTimeMillis();

            btnSubscribeMeeting.setBackground(context.getResources().getDrawable(R.drawable.button_background_activated));
            btnSubscribeMeeting.setTextColor(context.getResources().getColor(R.color.colorLightBlue));
            btnSubscribeMeeting.setText(context.getResources().getString(R.string.unsubscribe));
            btnSubscribeMeeting.setAllCaps(false);
            btnEnterWebinar.setAllCaps(false);

            if (meetingDate != null) {
                // the webinar can be entered from one hour before its start
                if (meetingDate.getTime() - (1000*60*60) < now) {
                    // Example: start at 15:00 and now 14:10; 15:00 minus one hour is 14:00, which
                    // is before now, so the subscribe button drops to weight 1 and the enter
                    // button shares the row.
                    buttonParams.weight = 1.0f;
                    btnSubscribeMeeting.setLayoutParams(buttonParams);

                    btnEnterWebinar.setVisibility(View.VISIBLE);
                }

                linearPollFeedbackQeustionLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Same layout as the webinar case but with no enter button: the subscribe button keeps weight
     * 2, being subscribed reveals the poll/feedback block, and the button is hidden when the
     * model's visible flag is false.
     */
    private void setSubscribeButtonsLive(String subscribe) {
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) btnSubscribeMeeting.getLayoutParams();
        buttonParams.weight = 2.0f;
        btnSubscribeMeeting.setLayoutParams(buttonParams);

        btnEnterWebinar.setVisibility(View.GONE);

        if (subscribe.equals("0")) {
            btnEnterWebinar.setVisibility(View.GONE);

            btnSubscribeMeeting.setBackground(context.getResources().getDrawable(R.drawable.button_background));

            btnSubscribeMeeting.setTextColor(context.getResources().getColor(R.color.white));
            btnSubscribeMeeting.setText(context.getResources().getString(R.string.subscribe));
            btnSubscribeMeeting.setAllCaps(true);
        } else {
            btnSubscribeMeeting.setBackground(context.getResources().getDrawable(R.drawable.button_background_activated));

            btnSubscribeMeeting.setTextColor(context.getResources().getColor(R.color.colorLightBlue));
            btnSubscribeMeeting.setText(context.getResources().getString(R.string.unsubscribe));
            btnSubscribeMeeting.setAllCaps(false);
            btnEnterWebinar.setAllCaps(false);

            linearPollFeedbackQeustionLayout.setVisibility(View.VISIBLE);
        }

        // Visibility comes from the top-level meeting even when the state shown is a son's.
        btnSubscribeMeeting.setVisibility(meetingModel.getVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles every bound click source by reference comparison. Entering the webinar, giving
     * feedback and subscribing require Preferences.getIsReal; otherwise a not-logged-in snackbar
     * is shown. Poll and feedback return early; the other branches each match one view only.
     */
    @Override
    public void onClick(View v) {
        if (v == btnEnterWebinar) {

            if (Preferences.getIsReal(context)) {

                String url = "";

                // A subscribed son's links take precedence over the meeting's own; in both cases
                // the auto-login link is preferred and the plain webinar link is the fallback.
                if (meetingModel.getArray_sons().size() > 0 && meetingModel.getSubscribedSonMeetingModel() != null) {
                    if (!Util.isEmpty(meetingModel.getSubscribedSonMeetingModel().getLink_auto_login()))
                        url = meetingModel.getSubscribedSonMeetingModel().getLink_auto_login();
                    else
                        url = meetingModel.getSubscribedSonMeetingModel().getLink_webinar();
                } else {
                    if (!Util.isEmpty(meetingModel.getLink_auto_login()))
                        url = meetingModel.getLink_auto_login();
                    else
                        url = meetingModel.getLink_webinar();
                }

                // If no app can open the URL, the ActivityNotFoundException is only logged and the
                // user sees nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else {
                createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
            }
        }

        // Going back pops the parent's child back stack, the same stack onto which all section and
        // detail screens are pushed.
        if (v == imgBackArrow) {
            if (getParentFragment() != null) {
                getParentFragment().getChildFragmentManager().popBackStack();
            }
        }

        if (v == relativePollLayout) {
            try {
                // Opens a fixed poll page in whatever app handles the link, with no login check.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pollev.com/sampleroom")));
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
            return;
        }

        if (v == relativeFeedbackLayout) {
            if (Preferences.getIsReal(context)) {
                if (getParentFragment() instanceof BaseMeetingContainerFragment) {

                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);
                    }
                    else if (getActivity() instanceof MenuDetailActivity) {
                        ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.GONE);
                    }

                    // Feedback is tied to the subscribed son's id when there is one, otherwise to
                    // the meeting's own id.
                    if (meetingModel.getArray_sons().size() > 0 && meetingModel.getSubscribedSonMeetingModel() != null) {
                        getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.frame_meeting_container, FeedbackFragment.newInstance(meetingModel.getSubscribedSonMeetingModel().getId()))
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    } else {
                        getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.frame_meeting_container, FeedbackFragment.newInstance(meetingModel.getId()))
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                    }
                }
            } else {
                createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
            }

            return;
        }


        if (v == btnSubscribeMeeting) {
            if (Preferences.getIsReal(context)) {

                // The new state is the opposite of the current one: "1" becomes "0" and any other
                // value becomes "1".
                String updatedSubscription = meetingModel.getSubscribed().equals("1") ? "0" : "1";


                // For a father, subscribing needs a son: with one son it is used directly at
                // position 0, with several the user chooses in createSubscribeChoice, and with
                // none nothing happens. Unsubscribing targets the currently subscribed son with
                // position -1.
                if (meetingModel.isFather()) {
                    if (updatedSubscription.equals("1")) {
                        if (meetingModel.getArray_sons().size() == 1) {
                            canSubscribe(updatedSubscription, meetingModel.getArray_sons().get(0).getId(), 0, true);
                        } else if (meetingModel.getArray_sons().size() > 1) {
                            createSubscribeChoice(updatedSubscription);
                        }
                    } else {
                        canSubscribe(updatedSubscription, meetingModel.getSubscribedSonMeetingModel().getId(), -1, true);
                    }
                } else {
                    // A meeting without sons is changed by its own id, with position -1 and isSon
                    // false.
                    canSubscribe(updatedSubscription, meetingModel.getId(), -1, false);
                }
            } else {
                createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
            }
        }
    }

    /**
     * Shows a non-cancellable wait dialog and sends the new state with the guest count. On a reply
     * whose error field is false it applies the state locally: for a son, setSubInsideSon marks
     * that son subscribed and the others not; otherwise the meeting's own flag is set and the
     * badges redrawn. setSubButtons then redraws the buttons from the updated model.
     */
    private void updateSubscription(String meetingID, int guestsNumber, final String subscribe, int sonArrayPosition, boolean isSon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.wait_dialog_layout);

        // This local dialog shadows the field of the same name, so the son-choice dialog kept in
        // the field is untouched.
        final AlertDialog dialog = builder.create();
        dialog.show();

        VolleyRequest.updateSubscription(context, meetingID, guestsNumber, subscribe, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                // The wait dialog is closed in any case. The callback may arrive after the
                // fragment is detached, and views and context are only touched while it is still
                // added.
                dialog.dismiss();
                if (isAdded() && getActivity() != null) {
                    try {
                        if (result.has("error")) {
                            if (!result.getBoolean("error")) {
                                if (result.has("data")) {

                                    // This reads the son recorded before the update below. A
                                    // subscribed son whose max_subscriber is zero or less gets the
                                    // no-more-seats message instead of the server text, even
                                    // though the reply carries no error. Example: "0" shows
                                    // no_more_seats, while "12" or an empty value shows the data
                                    // text.
                                    if (meetingModel.getSubscribedSonMeetingModel() != null) {

                                        if (!Util.isEmpty(meetingModel.getSubscribedSonMeetingModel().getMax_subscriber())) {
                                            if (Integer.parseInt(meetingModel.getSubscribedSonMeetingModel().getMax_subscriber()) <= 0) {
                                                createSubSnackbar(context.getResources().getString(R.string.no_more_seats), true);
                                            } else {
                                                createSubSnackbar(result.getString("data"), true);
                                            }
                                        } else {
                                            createSubSnackbar(result.getString("data"), true);
                                        }
                                    } else {
                                        createSubSnackbar(result.getString("data"), true);
                                    }
                                }

                                // The poll/feedback block follows the new state at once, ahead of
                                // the button redraw.
                                if (subscribe.equals("1")) {
                                    linearPollFeedbackQeustionLayout.setVisibility(View.VISIBLE);
                                } else {
                                    linearPollFeedbackQeustionLayout.setVisibility(View.GONE);
                                }

                                // Under MenuDetailActivity the new state is handed to the activity
                                // and Constants.reload_future_events is raised.
                                if (getActivity() instanceof MenuDetailActivity) {
                                    ((MenuDetailActivity) context).isSubscribed = subscribe;

                                    Constants.reload_future_events = true;
                                }

                                // Son updates use the position stored by canSubscribe; -1, used
                                // when unsubscribing, matches no son, so every son is set to "0".
                                if (isSon) {
                                    setSubInsideSon(sonArrayPosition, subscribe);
                                } else {
                                    meetingModel.setSubscribed(subscribe);
                                    setMeetingTypes();
                                }

                                setSubButtons();
                            }
                        }
                    } catch(JSONException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error closes the wait dialog and leaves the local subscription state
                // unchanged. The message is shown only while the fragment is still added.
                dialog.dismiss();

                if (isAdded())
                    createSubSnackbar(getString(R.string.generic_error), false);
            }
        });
    }

    /**
     * A plain cancellable message dialog without buttons, shown when unsubscribing is not enabled
     * for the user.
     */
    private void showSubscribeAlert(Context context, int message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * Positions follow the order of the counts: 0 program, 1 participants, 2 video, 3 documents.
     * Each opens its section screen in the parent's container with the list serialized to JSON, or
     * shows a snackbar when the list is empty, and nothing opens unless the parent is a
     * BaseMeetingContainerFragment. Logged-out users only get the not-logged-in message.
     */
    @Override
    public void onSectionClick(int position) {
        if (Preferences.getIsReal(context)) {
            switch(position) {
                case 0:
                    // The program list is taken from the model's schedule events rather than from
                    // one of the section requests.
                    if (meetingModel.getArray_schedule_events().size() > 0) {
                        if (getParentFragment() instanceof BaseMeetingContainerFragment) {

                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);
                            }
                            else if (getActivity() instanceof MenuDetailActivity) {
                                ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.GONE);
                            }

                            String programString = gson.toJson(meetingModel.getArray_schedule_events());

                            getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.frame_meeting_container, ProgramSectionFragment.newInstance(programString))
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        }
                    } else {
                        createSubSnackbar(getString(R.string.no_program), false);
                    }
                    break;

                case 1:
                    // Participants are shown only to subscribed users and only once
                    // alreadyPassedWithDays holds; before then the message quotes
                    // Preferences.getDays. Users who are not subscribed get a message that depends
                    // on whether the meeting has ended.
                    if (meetingModel.getSubscribed().equals("1")) {
                        if (alreadyPassedWithDays) {
                            if (networkPersonModelArrayList.size() > 0) {
                                if (getParentFragment() instanceof BaseMeetingContainerFragment) {

                                    if (getActivity() instanceof MainActivity) {
                                        ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);
                                    }
                                    else if (getActivity() instanceof MenuDetailActivity) {
                                        ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.GONE);
                                    }

                                    String partecipantsString = gson.toJson(networkPersonModelArrayList);

                                    // alreadyPassed goes along with the JSON list to the
                                    // participants screen.
                                    getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.frame_meeting_container, ParticipantsSectionFragment.newInstance(alreadyPassed, partecipantsString))
                                            .addToBackStack(null)
                                            .commitAllowingStateLoss();
                                }
                            } else {
                                createSubSnackbar(getString(R.string.no_sub), false);
                            }
                        } else {
                            createSubSnackbar(context.getResources().getString(R.string.see_subs, Preferences.getDays(context)), false);
                        }
                    } else {
                        if (alreadyPassed)
                            createSubSnackbar(getString(R.string.partecipation_needed), false);
                        else
                            createSubSnackbar(getString(R.string.sub_needed), false);
                    }

                    break;

                case 2:
                    if (videoModelArrayList.size() > 0) {
                        if (getParentFragment() instanceof BaseMeetingContainerFragment) {

                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);
                            }
                            else if (getActivity() instanceof MenuDetailActivity) {
                                ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.GONE);
                            }

                            String videoString = gson.toJson(videoModelArrayList);

                            getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.frame_meeting_container, VideoSectionFragment.newInstance(videoString))
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        }
                    } else {
                        createSubSnackbar(getString(R.string.no_video), false);
                    }

                    break;

                case 3:
                    if (documentModelArrayList.size() > 0) {
                        if (getParentFragment() instanceof BaseMeetingContainerFragment) {

                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) context).toolbarSearchMainActivity.setVisibility(View.GONE);
                            }
                            else if (getActivity() instanceof MenuDetailActivity) {
                                ((MenuDetailActivity) context).toolbarSearch.setVisibility(View.GONE);
                            }

                            String docString = gson.toJson(documentModelArrayList);

                            getParentFragment().getChildFragmentManager().beginTransaction().replace(R.id.frame_meeting_container, DocumentSectionFragment.newInstance(docString))
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        }
                    } else {
                        createSubSnackbar(getString(R.string.no_doc), false);
                    }

                    break;
            }
        } else {
            createSubSnackbar(context.getResources().getString(R.string.not_logged_in), false);
        }
    }

    /**
     * Shows the location box only when both the location name and address are present, filling in
     * the name and the address, CAP and city. The map fragment is looked up on a background thread
     * and getMapAsync is then posted to the UI thread, so onMapReady runs later. Any exception in
     * the lookup is swallowed and the map stays empty.
     */
    private void setGoogleMapFragment() {

        if (!Util.isEmpty(meetingModel.getMeetingLocationModel().getName()) && !Util.isEmpty(meetingModel.getMeetingLocationModel().getAddress())) {
            linearMapContainer.setVisibility(View.VISIBLE);
            tvLocationName.setText(meetingModel.getMeetingLocationModel().getName());
            tvLocationDetailAddressCap.setText(context.getResources().getString(R.string.location_spaces, meetingModel.getMeetingLocationModel().getAddress(), meetingModel.getMeetingLocationModel().getCAP(), meetingModel.getMeetingLocationModel().getCity()));

            // Once onMapReady has stored mMap, later calls reuse the existing map and add no new
            // marker.
            if (mMap == null) {
                new Thread(() -> {
                    try {
                        if (getActivity() != null) {
                            WorkaroundMapFragment mapFragment = (WorkaroundMapFragment) getChildFragmentManager()
                                    .findFragmentById(R.id.fragment_maps);

                            if (mapFragment != null) {
                                getActivity().runOnUiThread(() -> mapFragment.getMapAsync(this));
                            }
                        }
                    } catch (Exception e) {

                    }
                }).start();
            }
        } else {
            linearMapContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the map, then geocodes the address and city to one result and places a blue marker
     * with the camera at zoom 13. The touch listener on the map fragment stops the
     * NestedScrollView from intercepting touches, so dragging pans the map instead of scrolling
     * the page.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        Geocoder geocoder = new Geocoder(context);

        // The geocoder can go to the network, so it runs off the UI thread, and the marker and the
        // camera move are posted back to it.
        new Thread(() -> {
            List<Address> addressList = new ArrayList<>();
            Address address = null;

            try {
                // Only the first match is asked for; the query is the address and the city joined
                // by a comma.
                addressList = geocoder.getFromLocationName(meetingModel.getMeetingLocationModel().getAddress() + "," + meetingModel.getMeetingLocationModel().getCity(), 1);

                if (addressList.size() > 0)
                    address = addressList.get(0);

                // Fallback position used when the geocoder finds no match, so a marker is still
                // placed.
                LatLng pos = new LatLng(45.308665, 9.503113);

                if (address != null) {
                    pos = new LatLng(address.getLatitude(), address.getLongitude());
                }

                // A final copy is needed because pos is reassigned and the lambda can only capture
                // effectively final locals.
                final LatLng markerPos = pos;
                // If the fragment has left its activity by now, no marker is placed.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        mMap.addMarker(new MarkerOptions().position(markerPos)
                                .title(meetingModel.getMeetingLocationModel().getName())
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPos, 13f));
                        mMap.getUiSettings().setZoomControlsEnabled(true);
                    });
                }

            } catch (IOException e) {
                // An IOException from the geocoder leaves the map without a marker or camera move.
                e.printStackTrace();
            }
        }).start();

        ((WorkaroundMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_maps)).setListener(new WorkaroundMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                nestedScrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
    }

    /**
     * Sets alreadyPassedWithDays, alreadyPassed, the section titles and the visibility of the
     * feedback, poll, question and button views from the current time. A missing start or end date
     * counts as now. It must run before initRvSections so the grid gets the right titles, and it
     * reads bound views, so it also needs onCreateView to have run.
     */
    private void checkIfEventAlreadyHappened(Date startDate, Date endDate) {
        long now = System.currentTimeMillis();
        Date startDateToCheck;
        Date endDateToCheck;

        if (startDate == null)
            startDateToCheck = new Date();
        else
            startDateToCheck = startDate;

        if (endDate == null)
            endDateToCheck = new Date();
        else
            endDateToCheck = endDate;

        // Being within Preferences.getDays days of the start opens the participants list. Example:
        // with 2 days and a start 3 days ahead, start minus 2 days is still in the future, so the
        // flag is false; with the start 1 day ahead it turns true.
        if (startDateToCheck.getTime() - (Preferences.getDays(context) * 86400000) > now) {
            alreadyPassedWithDays = false;
        } else {
            alreadyPassedWithDays = true;
        }

        // An end still ahead means the meeting has not finished: feedback and questions are hidden
        // and the buttons shown.
        if (endDateToCheck.getTime() > now) {
            alreadyPassed = false;

            sectionTitlesArrayList = new ArrayList<>(Arrays.asList(R.string.section_program, R.string.subscribers, R.string.section_video, R.string.section_documents));

            relativeFeedbackLayout.setVisibility(View.GONE);

            relativeQuestionLayout.setVisibility(View.GONE);

            linearButtons.setVisibility(View.VISIBLE);
        } else {
            // An ended meeting offers feedback only to subscribers and neither a poll nor
            // questions.
            alreadyPassed = true;

            sectionTitlesArrayList = new ArrayList<>(Arrays.asList(R.string.section_program, R.string.partecipants, R.string.section_video, R.string.section_documents));

            if (meetingModel.getSubscribed().equals("1"))
                relativeFeedbackLayout.setVisibility(View.VISIBLE);
            else
                relativeFeedbackLayout.setVisibility(View.GONE);

            relativePollLayout.setVisibility(View.GONE);

            relativeQuestionLayout.setVisibility(View.GONE);

            if (endDateToCheck.getTime() < now) {
                linearButtons.setVisibility(View.GONE);
            }
            else {
                linearButtons.setVisibility(View.VISIBLE);
            }
        }

        //SE NO STESSO GIORNO, NO SURVEY

        Calendar cal = Calendar.getInstance();
        // The start is truncated to local midnight so it can be compared with today's midnight
        // below.
        cal.setTime(startDateToCheck);
        cal.set(Calendar.HOUR_OF_DAY, 0); //set hours to zero
        cal.set(Calendar.MINUTE, 0); // set minutes to zero
        cal.set(Calendar.SECOND, 0); //set seconds to zero
        cal.set(Calendar.MILLISECOND, 0);
        long startDayTimeStamp = cal.getTimeInMillis();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALIAN);
        try {
            // Formatting today as yyyy-MM-dd and parsing it back gives today's midnight in the
            // default time zone, the same truncation as above. When the start falls on another day
            // the poll is hidden; on the same day it keeps the visibility set above.
            Date currentDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));

            if (currentDate != null) {
                if (startDayTimeStamp != currentDate.getTime()) {
                    relativePollLayout.setVisibility(View.GONE);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends alreadyPassed with the participants request. The values of the result object become
     * NetworkPersonModel entries; the keys are ignored and values that are not objects are
     * skipped. A result that is not an object leaves the list empty after the clear.
     */
    private void getMeetingParticipants(int meetingID) {
        VolleyRequest.participantRequest(context, meetingID, alreadyPassed, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {

                    try {
                        if (result.has("error")) {
                            if (!result.getBoolean("error")) {

                                networkPersonModelArrayList.clear();

                                Object personObject = result.get("result");

                                if (personObject instanceof JSONObject) {
                                    JSONObject jsonResult = ((JSONObject) personObject);
                                    //noinspection unchecked
                                    Iterator<String> personIDs = jsonResult.keys();

                                    while (personIDs.hasNext()) {
                                        String key = personIDs.next(); // get the key of the Json
                                        Object networkModel = jsonResult.get(key); // get each object of the key

                                        if (networkModel instanceof JSONObject) {
                                            JSONObject json = jsonResult.getJSONObject(key);

                                            networkPersonModelArrayList.add(NetworkPersonModel.createModel(json));
                                        }
                                    }
                                }
                            }

                            // The flag is set whenever the reply has an error field, whether true
                            // or false; a reply without that field, or a JSON error, leaves it
                            // unset, and then no request can build the grid, so the progress view
                            // stays.
                            partecipantsSuccess = true;
                            if (docSuccess && videoSuccess) {
                                createSectionNumbersArray();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed request also counts as finished, so the grid still appears, using whatever
            // the list holds.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    partecipantsSuccess = true;
                    if (docSuccess && videoSuccess) {
                        createSectionNumbersArray();
                    }
                }
            }
        });
    }

    /**
     * Parses the "arrayName" array into DocumentModel entries, replacing the earlier contents,
     * then marks the docs step done and builds the grid if the other two have finished.
     */
    private void getMeetingDocs(String meetingID) {
        VolleyRequest.docsMeetingRequest(context, meetingID, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {
                    try {
                        if (result.has("arrayName")) {
                            JSONArray doc = result.getJSONArray("arrayName");
                            int docLen = doc.length();

                            if (documentModelArrayList != null) {
                                documentModelArrayList.clear();
                            }

                            for (int i = 0; i < docLen; i++) {
                                JSONObject singleDoc = doc.getJSONObject(i);
                                documentModelArrayList.add(DocumentModel.createModel(context, singleDoc));
                            }

                        }

                        // As for the videos, the docs step counts as finished even when
                        // "arrayName" is absent; the document list then keeps what it held.
                        docSuccess = true;
                        if (partecipantsSuccess && videoSuccess) {
                            createSectionNumbersArray();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    docSuccess = true;
                    if (partecipantsSuccess && videoSuccess) {
                        createSectionNumbersArray();
                    }
                    // The error is logged only while the fragment is added, after the flag has
                    // been set.
                    error.printStackTrace();
                }
            }
        });
    }

    /**
     * Works like getMeetingDocs for videos, except that VideoModel.createModel takes only the JSON
     * object.
     */
    private void getMeetingVideos(String meetingID) {
        VolleyRequest.videoMeetingRequest(context, meetingID, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {
                    try {
                        if (result.has("arrayName")) {
                            JSONArray video = result.getJSONArray("arrayName");
                            int videoLen = video.length();

                            if (videoModelArrayList != null) {
                                videoModelArrayList.clear();
                            }

                            for (int i = 0; i < videoLen; i++) {
                                JSONObject singleVideo = video.getJSONObject(i);
                                videoModelArrayList.add(VideoModel.createModel(singleVideo));
                            }
                        }

                        // Like the docs request, this flag is set even when "arrayName" is
                        // absent. In that case the video list keeps whatever it held before.
                        videoSuccess = true;
                        if (docSuccess && partecipantsSuccess) {
                            createSectionNumbersArray();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    videoSuccess = true;
                    if (docSuccess && partecipantsSuccess) {
                        createSectionNumbersArray();
                    }
                    error.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the progress overlay and hides the content, then starts the three requests together;
     * they can answer in any order, and the last one to finish builds the grid. The participants
     * request needs the id as an int, so a non-numeric id throws before any request is sent.
     */
    private void sectionCalls(String eventId) {
        containerProgress.setVisibility(View.VISIBLE);
        cnstRootDetail.setVisibility(View.GONE);
        getMeetingParticipants(Integer.parseInt(eventId));
        getMeetingDocs(eventId);
        getMeetingVideos(eventId);
    }

    /**
     * Fills the four counts in grid order, with 0 for the program, builds the grid and swaps the
     * progress overlay for the content. Example: 5 participants, no videos and 2 documents give
     * [0, 5, 0, 2].
     */
    private void createSectionNumbersArray() {
        sectionNumbersArrayList.clear();
        sectionNumbersArrayList.add(0);
        sectionNumbersArrayList.add(networkPersonModelArrayList.size());
        sectionNumbersArrayList.add(videoModelArrayList.size());
        sectionNumbersArrayList.add(documentModelArrayList.size());
        initRvSections();
        containerProgress.setVisibility(View.GONE);
        cnstRootDetail.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a long snackbar anchored to the scroll view, lifted 48 dp above its usual place and
     * with centred text; useGreenColor paints it green, as used for successful subscription
     * replies.
     */
    private void createSubSnackbar(String message, boolean useGreenColor) {
        final Snackbar snackbar = Snackbar.make(nestedScrollView, message, Snackbar.LENGTH_LONG);
        View viewToAlign = snackbar.getView();
        viewToAlign.setTranslationY(-Util.dpToPx(48));
        TextView text = viewToAlign.findViewById(com.google.android.material.R.id.snackbar_text);
        text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        if (useGreenColor)
            viewToAlign.setBackgroundColor((context.getResources().getColor(R.color.colorGreen)));

        snackbar.show();
    }

    /**
     * Loads the meeting by id in the preferred language. On a reply whose error field is false the
     * model is built from "data", the dates are checked and the same setup as the argument path
     * runs on the UI thread. A network error shows a toast and pops the parent's back stack,
     * leaving this screen.
     */
    public void getSingleMeeting(String eventID) {
        VolleyRequest.getSingleMeeting(context, eventID, Preferences.getLanguage(context), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {
                    try {
                        if (result.has("error")) {
                            if (!result.getBoolean("error")) {
                                // This empty model is replaced by createMeeting two lines below.
                                meetingModel = new MeetingModel();

                                JSONObject data = result.getJSONObject("data");

                                meetingModel = MeetingModel.createMeeting(data, false);

                                if (!Util.isEmpty(meetingModel.getStart_date_in_long()))
                                    checkIfEventAlreadyHappened(meetingModel.getStart_date(), meetingModel.getEnd_date());

                                // The UI setup runs only under MainActivity; under another host
                                // the model is loaded but the content stays invisible.
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setData();
                                            tvMeetingDescription.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sectionCalls(meetingModel.getMeeting_id());
                                                    initRvSpeakers();
                                                    setGoogleMapFragment();
                                                }
                                            });
                                        }
                                    });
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
                if (isAdded()) {
                    Toast.makeText(context, context.getResources().getString(R.string.generic_error), Toast.LENGTH_SHORT).show();

                    if (getParentFragment() != null)
                        getParentFragment().getChildFragmentManager().popBackStack();
                }
            }
        });
    }

    /**
     * Offers the sons in a dialog docked at the bottom: webinar and type 6 sons as via_webinar,
     * type 1 sons as live_room, and any other son adds no entry. A "go back" entry comes last.
     * Choosing a son calls canSubscribe with that son's id and position.
     */
    private void createSubscribeChoice(String updatedSubscription) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        int len = meetingModel.getArray_sons().size();
        CharSequence[] dialogItems;

        List<CharSequence> choicesArray = new ArrayList<>();
        // The son behind each entry, since a son of another type adds none.
        List<Integer> sonsPositions = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            MeetingModel sonMeeting = meetingModel.getArray_sons().get(i);

            if (sonMeeting.isIs_webinar()) {
                choicesArray.add(getResources().getString(R.string.via_webinar));
            } else if (sonMeeting.getMeeting_session_type().equals("6")) {
                choicesArray.add(getResources().getString(R.string.via_webinar));
            }
            else {
                if (sonMeeting.getMeeting_session_type().equals("1"))
                    choicesArray.add(getResources().getString(R.string.live_room));
            }
            // i is added only when this son just added an entry, which keeps sonsPositions aligned
            // with choicesArray. Example: sons of types 1, 5 and 6 give live_room and via_webinar
            // with positions [0, 2].
            if (sonsPositions.size() < choicesArray.size())
                sonsPositions.add(i);
        }

        Spanned goBack = Html.fromHtml(getString(R.string.go_back_orange));

        // toArray into an array one longer than the list copies the entries and leaves the last
        // slot, which Java's toArray sets to null, for goBack.
        dialogItems = choicesArray.toArray(new CharSequence[choicesArray.size() + 1]);
        dialogItems[choicesArray.size()] = goBack;

        alertDialog.setItems(dialogItems, (dialogInterface, itemIndex) -> {
            // An index equal to the list size is the appended "go back" entry, and choosing it
            // does nothing. Any other index is turned into the position of the son it shows.
            if (itemIndex == choicesArray.size()) {
                //Back clicked
            } else {
                canSubscribe(updatedSubscription, meetingModel.getArray_sons().get(sonsPositions.get(itemIndex)).getId(), sonsPositions.get(itemIndex), true);
            }
        });

        // An earlier choice dialog still on screen is closed before the field is replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = alertDialog.create();

        // Set layout params to the dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes, then makes it full width and content
        // height, anchored at the bottom with the DialogAnimation style.
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Applies a son subscription to the model: the father takes the new state, the son at position
     * is set to "1" and becomes the subscribed son whatever state was passed, every other son gets
     * "0", and the badges are redrawn. A position outside the list, such as -1, leaves no son
     * subscribed.
     */
    private void setSubInsideSon(int position, String updatedSubscription) {
        int len = meetingModel.getArray_sons().size();

        meetingModel.setSubscribed(updatedSubscription);
        meetingModel.setSubscribedSonMeetingModel(null);

        for (int i = 0; i < len; i++) {
            if (position == i) {
                meetingModel.getArray_sons().get(i).setSubscribed("1");
                meetingModel.setSubscribedSonMeetingModel(meetingModel.getArray_sons().get(i));
            } else {
                meetingModel.getArray_sons().get(i).setSubscribed("0");
            }
        }

        setMeetingTypes();
    }

    /**
     * The first parameter carries the new subscription state, and the second the id of the
     * meeting or son to subscribe.
     */
    private void canSubscribe(String subscribe, String meetingID, final int position, final boolean isSon) {
        List<String> guestsArray = new ArrayList<>();

        Spinner spinner;
        // An empty max_guests means no guests; the value is read from the top-level meeting, not
        // from a son.
        int guestsInt = Util.isEmpty(meetingModel.getMax_guests()) ? 0 : Integer.parseInt(meetingModel.getMax_guests());

        if (!Preferences.getUserData(context).isSubscribedEnabled() && subscribe.equals("0")) {
            showSubscribeAlert(context, R.string.subscription_message);
            return;
        }

        if (subscribe.equals("1")) {
            if (guestsInt > 0 && !isSon) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.select_guests_number);
                builder.setCancelable(false);

                FrameLayout frameView = new FrameLayout(context);

                FrameLayout.LayoutParams paramsWrappContent = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = context.getResources().getDimensionPixelSize(R.dimen.alert_margin_size);
                paramsWrappContent.topMargin = margin;
                paramsWrappContent.leftMargin = margin;
                paramsWrappContent.rightMargin = margin;
                paramsWrappContent.bottomMargin = margin / 2;
                guestsArray.clear();

                // The choices run from 0 to guestsInt inclusive; with max_guests "3" the spinner
                // offers 0, 1, 2 and 3.
                for (int i = 0; i <= guestsInt; i++) {
                    guestsArray.add(String.valueOf(i));
                }

                spinner = new Spinner(context);
                spinner.setAdapter(new ArrayAdapter<>(context, R.layout.support_simple_spinner_dropdown_item, guestsArray));
                spinner.setLayoutParams(paramsWrappContent);
                spinner.setBackground(context.getResources().getDrawable(R.drawable.outline_bg));

                frameView.addView(spinner);

                builder.setView(frameView);

                builder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The selected text is parsed back into the guest count that goes with the
                        // request.
                        int selectedGuests = Integer.parseInt(spinner.getSelectedItem().toString());

                        if (selectedGuests > guestsInt)
                            Toast.makeText(context, R.string.max_guests_exceeded, Toast.LENGTH_LONG).show();
                        else
                            updateSubscription(meetingID, Integer.parseInt(spinner.getSelectedItem().toString()), subscribe, position, isSon);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // This dialog is local and is not stored in the dialog field, so
                // createSubscribeChoice does not close it.
                final AlertDialog dialog = builder.create();
                dialog.show();
            } else {

                updateSubscription(meetingID, 0, subscribe, position, isSon);
            }
        } else {
            updateSubscription(meetingID, 0, subscribe, position, isSon);
        }
    }

    /**
     * Logs a page view with callEventID on each resume, so coming back from a section screen logs
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();

        LogHelper.sendLogGarvania(context, "view-page", "Visualizzazione Dettaglio Incontro", callEventID);
    }
}
