/*
 * Provides a form for creating a feed entry, editing an existing one or adding a translation of
 * it. The form holds a title, description, date, time, language, redirect target (link, event,
 * document, video, file or custom), photos and an optional PDF or PowerPoint file. When the
 * arguments carry a feed as JSON, onCreate parses it and onCreateView fills the form through
 * setDataForEdit; picking another language then calls getFeedTranslated, which builds
 * translatedFeedModel and refills the same fields. The redirect spinner's position (posSelected)
 * decides which suggestion lookup afterTextChanged runs, and a clicked suggestion leaves its
 * server id in autoselectID. onClick checks autoselectID before it builds an InsertFeedModel and
 * passes it to insertFeed with the photoList and documentUri that onActivityResult filled.
 */
package eu.garvania.mobile.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.adapter.PhotoAdapter;
import eu.garvania.mobile.model.FeedModel;
import eu.garvania.mobile.model.InsertFeedModel;
import eu.garvania.mobile.model.LanguageModel;
import eu.garvania.mobile.model.Photo;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.Constants;
import eu.garvania.mobile.utils.FileUtil;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.Util;
import eu.garvania.mobile.utils.VolleyRequest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own TextWatcher for the autocomplete field and its own click listener for
 * every button, so onClick tells the sources apart by comparing the view reference it receives.
 */
public class InsertFeedFragment extends Fragment implements TextWatcher, View.OnClickListener {
    /**
     * Set in onAttach, before onCreateView runs. It is cast to MainActivity in several places, so
     * any other host activity would throw ClassCastException there.
     */
    private Context context;

    @BindView(R.id.et_feed_title)
    protected EditText etFeedTitle;
    @BindView(R.id.et_feed_description)
    protected EditText etFeedDescription;
    @BindView(R.id.et_feed_date)
    protected EditText etFeedDate;
    @BindView(R.id.et_feed_time)
    protected EditText etFeedTime;
    @BindView(R.id.spinner_feed_lang)
    protected Spinner spinnerFeedLang;
    @BindView(R.id.spinner_feed_redirect)
    protected Spinner spinnerRedirect;
    @BindView(R.id.auto_complete_feed_search_event)
    protected AutoCompleteTextView autoCompleteSearch;
    @BindView(R.id.btn_insert_feed)
    protected Button btnInsertFeed;
    @BindView(R.id.tv_autocomplete_feed_hint)
    protected TextView tvAutocompleteHint;
    @BindView(R.id.progress_autocomplete)
    protected ProgressBar progressAutocomplete;
    @BindView(R.id.tv_feed_redirect_event)
    protected TextView tvFeedRedirect;
    @BindView(R.id.btn_upload_photo)
    protected Button btnUploadGallery;
    @BindView(R.id.btn_upload_pdf)
    protected Button btnUploadPDF;
    @BindView(R.id.btn_upload_ppt)
    protected Button btnUploadPPT;
    @BindView(R.id.tv_pdf_name)
    protected TextView tvPDFName;
    @BindView(R.id.img_feed_back)
    protected ImageView imgBack;
    @BindView(R.id.rv_photoes)
    protected RecyclerView rvPhotoes;
    @BindView(R.id.linear_buttons_layout)
    protected LinearLayout linearBtns;
    @BindView(R.id.cnst_insert_feed_root)
    protected NestedScrollView cnstRoot;
    @BindView(R.id.tv_insert_feed_header)
    protected TextView tvFeedHeader;

    @BindView(R.id.switch_ambro_image)
    protected Switch switchAmbroImg;
    @BindView(R.id.tv_ambro_image_title)
    protected TextView tvAmbroImgTitle;

    /**
     * Holds redirectList; position 0 is a grey placeholder that cannot be picked, and positions 1
     * to 6 match the cases of the redirect listener.
     */
    private ArrayAdapter<String> redirectAdapter;

    /**
     * Seven labels in a fixed order; their positions are what the redirect listener,
     * afterTextChanged and onClick switch on, so reordering them changes every one of those
     * switches.
     */
    private List<String> redirectList;

    /**
     * Parallel to suggestionIDArrayList: index i holds the plain-text title whose server id sits
     * at index i of the other list, and both are cleared and refilled together.
     */
    private ArrayList<String> suggestionsArrayList = new ArrayList<>();
    private ArrayList<LanguageModel> languagesArrayList = new ArrayList<>();
    /**
     * Filled in the same order as suggestionsArrayList; the suggestion click listener reads it at
     * the index of the clicked title.
     */
    private ArrayList<Integer> suggestionIDArrayList = new ArrayList<>();
    private ArrayAdapter<String> autocompleteAdapter;
    private ArrayAdapter<LanguageModel> languageAdapter;

    /**
     * The camera writes to this MediaStore uri; after a gallery pick it is replaced by the picked
     * image's uri, and addPhotoToList reads orientation and path from it.
     */
    private Uri fileUri;
    /**
     * The picked PDF or PowerPoint; every redirect case from 1 to 5 resets it to null, and
     * insertFeed sends it with fileType.
     */
    private Uri documentUri;

    /**
     * Position of the redirect spinner, -1 until its listener first runs; afterTextChanged uses it
     * to pick the lookup, onClick to pick the target field and the checks.
     */
    private int posSelected = -1;

    // Feed
    private FeedModel feedModel;
    /**
     * Built by getFeedTranslated from the server's answer. feedModel keeps the feed passed in, so
     * its id is still used for later translation requests and for the id sent on save.
     */
    private FeedModel translatedFeedModel;
    /**
     * The language chosen in the spinner: its code goes to the suggestion and single-item lookups,
     * its id to insertFeed.
     */
    private LanguageModel currentLang;
    /**
     * Apart from -1 and -2, onClick sets 999 for the link, placeholder, file and custom positions
     * so its "choose a suggestion" check passes; any value 0 or above counts as a chosen
     * suggestion.
     */
    private int autoselectID = -1; // id of the chosen suggestion: -1 none chosen, -2 redirect type just changed

    //EDIT Feed Part
    private PhotoAdapter photoAdapter;
    private List<Photo> photoList = new ArrayList<>();
    private boolean firstTime = true;
    /**
     * Redirect code sent to insertFeed: spinner position 1 gives "0" up to 5 giving "4", and both
     * position 0 and position 6 fall to the default case, which gives "5".
     */
    private String redirectValue = "-1";
    /**
     * Stays "-1" when the argument is missing or empty. setDataForEdit only filters the language
     * list for "1" and "2", and insertFeed sends the value with the feed.
     */
    private String editFeedType = "-1"; // 2  traduzione , 1 edit

    /**
     * Once true, the language listener asks for a translation even when the user's own language is
     * picked again.
     */
    private boolean doSearch = false; // true once a translation has been loaded

    //File PDF
    private int fileType;
    /**
     * Size in bytes of the picked document, reset to 0 before each read in onActivityResult and
     * checked against the 5 MB limit in onClick.
     */
    private long fileSize;

    /**
     * Overwritten in onCreateView from the saved language preference; compared with language ids
     * to preselect the user's language and to decide when a translation is fetched.
     */
    private String currentUserLangID = "IT";
    private Util util;

    private Gson gson =  new Gson();

    /**
     * dateFormat is the yyyy-MM-dd form exchanged with the server and displayFormat the dd/MM/yyyy
     * form shown in etFeedDate; setDataForEdit converts one way and onClick the other.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private SimpleDateFormat updateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * feedObject is a FeedModel as JSON. A null value makes Gson return null in onCreate, which
     * leaves feedModel null and puts the form into new-feed mode.
     */
    public static InsertFeedFragment newInstance(String feedObject, String editFeedType) {
        InsertFeedFragment f = new InsertFeedFragment();
        Bundle b = new Bundle();
        b.putString("feedString", feedObject);
        b.putString("editFeedType", editFeedType);
        f.setArguments(b);
        return f;
    }

    /**
     * Kept as doubles so that the divisions in bytes2String give fractions instead of truncated
     * whole numbers.
     */
    public static final double SPACE_KB = 1024;
    public static final double SPACE_MB = 1024 * SPACE_KB;
    public static final double SPACE_GB = 1024 * SPACE_MB;
    public static final double SPACE_TB = 1024 * SPACE_GB;

    /**
     * Chooses the largest unit that still gives a value of at least one and prints it with at most
     * two fraction digits in the default locale's format. For example, 1536 bytes is not below
     * SPACE_KB but is below SPACE_MB, so 1536 / 1024 gives "1.5 KB"; 5242880 bytes is divided by
     * 1048576 to give "5 MB".
     */
    public static String bytes2String(long sizeInBytes) {

        NumberFormat nf = new DecimalFormat();
        nf.setMaximumFractionDigits(2);

        try {
            if (sizeInBytes < SPACE_KB) {
                return nf.format(sizeInBytes) + " Byte(s)";
            } else if (sizeInBytes < SPACE_MB) {
                return nf.format(sizeInBytes / SPACE_KB) + " KB";
            } else if (sizeInBytes < SPACE_GB) {
                return nf.format(sizeInBytes / SPACE_MB) + " MB";
            } else if (sizeInBytes < SPACE_TB) {
                return nf.format(sizeInBytes / SPACE_GB) + " GB";
            } else {
                return nf.format(sizeInBytes / SPACE_TB) + " TB";
            }
        } catch (Exception e) {
            // If formatting throws, the raw byte count is returned with the byte suffix.
            return sizeInBytes + " Byte(s)";
        }

    }

    /**
     * An empty public constructor lets the framework recreate the fragment; data comes in through
     * newInstance's arguments instead.
     */
    public InsertFeedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments once per fragment creation; a missing or empty edit type keeps the
        // default "-1".
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String feedModelString = getArguments().getString("feedString");
            // Gson returns null for a null string, so a fragment built without a feed keeps
            // feedModel null.
            feedModel = gson.fromJson(feedModelString, FeedModel.class);
            String editFeedTypeString = getArguments().getString("editFeedType");
            if(!Util.isEmpty(editFeedTypeString)){
                editFeedType = editFeedTypeString;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host context for the view setup, dialogs, adapters and network calls that
        // follow.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views must be bound before initList and the listeners below touch them, and
        // setDataForEdit runs last because it needs both spinners' adapters and listeners in
        // place.
        View view = inflater.inflate(R.layout.fragment_insert_feed, container, false);
        ButterKnife.bind(this, view);

        ((MainActivity)context).toolbarSearchMainActivity.setVisibility(View.GONE);

        // Util is created with the context and is used later for permission requests and checks
        // and for image orientation.
        util = new Util(context);
        initList();
        // Initial language before the spinner selects one; the suggestion lookups use its code
        // until the listener replaces it.
        currentLang = Preferences.getLanguageDF(context);
        redirectList = Arrays.asList(getString(R.string.select), getString(R.string.link_2), getString(R.string.event_2), getString(R.string.document),
                getString(R.string.video_2), getString(R.string.file), getString(R.string.custom_feed));

        // On a finger-up while the field is not focused, a MyEditTextDatePicker is made. It shows
        // nothing itself: its constructor installs it as etFeedDate's click listener, replacing
        // this fragment, and its onClick opens the dialog. Returning false lets the EditText still
        // handle the touch.
        etFeedDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !v.hasFocus()) {
                    new MyEditTextDatePicker(context, etFeedDate);
                }
                return false;
            }
        });

        // Same source as currentLang, kept as an id for the comparisons in the language listener
        // and in setDataForEdit.
        currentUserLangID = Preferences.getLanguageDF(context).getId();
        etFeedDate.setOnClickListener(this);
        btnUploadGallery.setOnClickListener(this);
        btnUploadPPT.setOnClickListener(this);
        btnInsertFeed.setOnClickListener(this);
        btnUploadPDF.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        etFeedTime.setOnClickListener(this);

        //for autocomplete
        autocompleteAdapter = new ArrayAdapter<>(context, R.layout.custom_dropdown_list_item, R.id.tv_dropdown, suggestionsArrayList);
        // Registering the fragment as watcher means every text change in the search field,
        // including changes made by setText, runs afterTextChanged.
        autoCompleteSearch.addTextChangedListener(this);
        autoCompleteSearch.setAdapter(autocompleteAdapter);
        autoCompleteSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dropdown shows only the suggestions that match the typed text, so the
                // clicked title, not its position, is looked up in the full list. Both lists are
                // filled in the same order, so its index there indexes the matching id.
                autoselectID = suggestionIDArrayList.get(suggestionsArrayList.indexOf(parent.getItemAtPosition(position)));
            }
        });

        // The list parsed from preferences replaces this one. languageAdapter is built after this
        // step, so it wraps the parsed list, and setDataForEdit later removes entries from that
        // same object.
        languagesArrayList.clear();

        String languagesList = Preferences.getLanguageArrayString(context);
        Type type = new TypeToken<ArrayList<LanguageModel>>(){}.getType();
        languagesArrayList = gson.fromJson(languagesList, type);

        // Placeholder at index 0 with id "0"; the adapter greys it and disables it, and in
        // translation mode "0" is added to the allowed ids so that filtering keeps it.
        LanguageModel all = new LanguageModel();
        all.setId("0");
        all.setName(getString(R.string.lang));
        languagesArrayList.add(0, all);

        // Index 0 is drawn grey and cannot be chosen in the dropdown, while every other index is
        // black and can be chosen; the same pattern is used for the redirect spinner.
        languageAdapter = new ArrayAdapter<LanguageModel>(context, R.layout.custom_dropdown_list_item_2, R.id.tv_dropdown, languagesArrayList){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = view.findViewById(R.id.tv_dropdown);

                if(position == 0){
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }

                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };

        spinnerFeedLang.setAdapter(languageAdapter);
        // Position 0 never fetches anything. With a feed loaded, a translation is requested when
        // the picked language differs from the user's own or a translation has already been
        // loaded. For example, with the user's language IT, picking EN fetches EN; doSearch is
        // then true, so going back to IT fetches IT as well.
        spinnerFeedLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //changes content to selected lang ID
                currentLang = languagesArrayList.get(position);

                if(feedModel != null){
                    if((position > 0) && (!currentLang.getId().equals(currentUserLangID) || doSearch)) {
                        getFeedTranslated(feedModel.getId(), currentLang.getId());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //Spinner (redirect) adapter
        redirectAdapter = new ArrayAdapter<String>(context, R.layout.custom_dropdown_list_item_2, R.id.tv_dropdown, redirectList) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = view.findViewById(R.id.tv_dropdown);

                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }

                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }
        };
        // Sets the dropdown rows to the same item layout that getDropDownView styles.
        redirectAdapter.setDropDownViewResource(R.layout.custom_dropdown_list_item_2);

        spinnerRedirect.setAdapter(redirectAdapter);
        spinnerRedirect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Every change clears the suggestion lists and the adapter and sets autoselectID to
            // -2, so a suggestion picked for the previous type cannot be sent with the new one;
            // each case then sets the visible fields, the threshold and redirectValue.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posSelected = position;
                suggestionsArrayList.clear();
                suggestionIDArrayList.clear();
                autocompleteAdapter.clear();
                autoselectID = -2;
                switch (position){
                    case 1://link
                        tvFeedRedirect.setText(context.getResources().getString(R.string.link));
                        // A threshold of 9999 typed characters keeps the dropdown from opening, so
                        // the field is used as free text for the link.
                        autoCompleteSearch.setThreshold(9999);
                        autoCompleteSearch.setVisibility(View.VISIBLE);
                        tvFeedRedirect.setVisibility(View.VISIBLE);
                        redirectValue = "0";
                        autoCompleteSearch.setHint(null);
                        linearBtns.setVisibility(View.GONE);
                        tvPDFName.setVisibility(View.GONE);
                        // Any document picked earlier is dropped together with its size and type,
                        // so it is not sent with a link.
                        documentUri = null;
                        fileSize = 0;
                        fileType = -1;
                        switchAmbroImg.setVisibility(View.GONE);
                        tvAmbroImgTitle.setVisibility(View.GONE);
                        break;
                    case 2://eventid
                        tvFeedRedirect.setText(context.getResources().getString(R.string.event));
                        // The dropdown filters after three characters, but afterTextChanged only
                        // queries the server after more than four trimmed characters, so it
                        // filters titles that were fetched earlier.
                        autoCompleteSearch.setThreshold(3);
                        autoCompleteSearch.setVisibility(View.VISIBLE);
                        tvFeedRedirect.setVisibility(View.VISIBLE);
                        redirectValue = "1";
                        autoCompleteSearch.setHint(context.getResources().getString(R.string.write_5_char));
                        linearBtns.setVisibility(View.GONE);
                        tvPDFName.setVisibility(View.GONE);
                        documentUri = null;
                        fileSize = 0;
                        fileType = -1;
                        switchAmbroImg.setVisibility(View.VISIBLE);
                        tvAmbroImgTitle.setVisibility(View.VISIBLE);
                        break;
                    case 3://doc
                        tvFeedRedirect.setText(context.getResources().getString(R.string.doc));
                        autoCompleteSearch.setThreshold(3);
                        autoCompleteSearch.setVisibility(View.VISIBLE);
                        tvFeedRedirect.setVisibility(View.VISIBLE);
                        redirectValue = "2";
                        autoCompleteSearch.setHint(context.getResources().getString(R.string.write_5_char));
                        linearBtns.setVisibility(View.GONE);
                        tvPDFName.setVisibility(View.GONE);
                        documentUri = null;
                        fileSize = 0;
                        fileType = -1;
                        switchAmbroImg.setVisibility(View.VISIBLE);
                        tvAmbroImgTitle.setVisibility(View.VISIBLE);
                        break;
                    case 4://videoid
                        tvFeedRedirect.setText(context.getResources().getString(R.string.video));
                        autoCompleteSearch.setThreshold(3);
                        autoCompleteSearch.setVisibility(View.VISIBLE);
                        tvFeedRedirect.setVisibility(View.VISIBLE);
                        redirectValue = "3";
                        autoCompleteSearch.setHint(context.getResources().getString(R.string.write_5_char));
                        linearBtns.setVisibility(View.GONE);
                        tvPDFName.setVisibility(View.GONE);
                        documentUri = null;
                        fileSize = 0;
                        fileType = -1;
                        switchAmbroImg.setVisibility(View.VISIBLE);
                        tvAmbroImgTitle.setVisibility(View.VISIBLE);
                        break;
                    case 5://file
                        // The file type hides the search field and shows the upload buttons; the
                        // picked file then arrives in onActivityResult.
                        autoCompleteSearch.setThreshold(9999);
                        autoCompleteSearch.setVisibility(View.GONE);
                        tvFeedRedirect.setVisibility(View.GONE);
                        tvPDFName.setVisibility(View.GONE);
                        linearBtns.setVisibility(View.VISIBLE);
                        redirectValue = "4";
                        autoCompleteSearch.setHint(null);
                        documentUri = null;
                        fileSize = 0;
                        fileType = -1;
                        switchAmbroImg.setVisibility(View.GONE);
                        tvAmbroImgTitle.setVisibility(View.GONE);
                        break;
                    // Reached for position 6 and for the placeholder at position 0; unlike cases 1
                    // to 5 it does not reset documentUri, fileSize or fileType.
                    default:
                        redirectValue = "5";
                        autoCompleteSearch.setHint(null);
                        linearBtns.setVisibility(View.GONE);
                        tvPDFName.setVisibility(View.GONE);
                        autoCompleteSearch.setVisibility(View.GONE);
                        tvFeedRedirect.setVisibility(View.GONE);
                        switchAmbroImg.setVisibility(View.GONE);
                        tvAmbroImgTitle.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A parsed feed fills the form. Without one, index 1 selects the first real language; the
        // listener then finds feedModel null and fetches nothing.
        if(feedModel != null){
            setDataForEdit(feedModel, true);
        } else {
            spinnerFeedLang.setSelection(1);
        }

        return view;
    }

    private void initList() {
        // The adapter and this fragment share photoList, so the later add and clear calls followed
        // by notifyDataSetChanged update the horizontal strip.
        photoAdapter = new PhotoAdapter(getActivity(), photoList);
        rvPhotoes.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvPhotoes.setAdapter(photoAdapter);
        rvPhotoes.setNestedScrollingEnabled(false);
        rvPhotoes.setHasFixedSize(true);
    }


    /**
     * firstTime is true only when called from onCreateView, which adjusts the language list, the
     * header and the button text; getFeedTranslated passes false, so only the field values are
     * refilled from the translated model.
     */
    private void setDataForEdit(FeedModel feedModel, boolean firstTime){
        ArrayList<String> alreadyScheduledList;

        if(firstTime){
            int userLangPos = -1;
            int keptLangIndex = -1;

            alreadyScheduledList = feedModel.getLanguageModelArrayList();
            // In translation mode only the languages in the feed's list are kept. Prepending "0"
            // keeps the placeholder. For example, all languages [placeholder, IT, EN, FR] and a
            // list [EN] leave [placeholder, EN].
            if(editFeedType.equals("2")){
                alreadyScheduledList.add(0, "0");

                Iterator<LanguageModel> iter = languagesArrayList.iterator();
                while (iter.hasNext()) {
                    LanguageModel singleLang = iter.next();
                    if(alreadyScheduledList.contains(singleLang.getId())){
                        //nothing to do
                    } else {
                        iter.remove();
                    }
                }
                tvFeedHeader.setText(context.getResources().getString(R.string.translate_feed));
                btnInsertFeed.setText(context.getResources().getString(R.string.translate_feed));
            } else if(editFeedType.equals("1")){
                tvFeedHeader.setText(context.getResources().getString(R.string.edit_feed));
                btnInsertFeed.setText(context.getResources().getString(R.string.edit_feed));

                // In edit mode the listed languages are removed and the rest stay. userLangPos takes
                // the value of keptLangIndex, which counts only the elements kept, so it is the
                // position in the filtered list.
                Iterator<LanguageModel> iter = languagesArrayList.iterator();
                // With the same languages [placeholder, IT, EN, FR] and a list [EN], EN is
                // removed. The placeholder takes kept index 0 and IT index 1, so a user whose
                // language is IT gets userLangPos 1.
                while (iter.hasNext()) {
                    LanguageModel singleLang = iter.next();
                    if(alreadyScheduledList.contains(singleLang.getId())){
                        iter.remove();
                    } else {
                        keptLangIndex ++;
                        //Preselect the user's own language
                        if(currentUserLangID.equals(singleLang.getId())){
                            userLangPos = keptLangIndex;
                        }
                    }

                }

            }

            // The adapter wraps this same list object, so notifying it is enough to show the
            // removals.
            if(languagesArrayList.size() > 0) {
                languageAdapter.notifyDataSetChanged();
            }

            if(editFeedType.equals("1")){
                // In edit mode the selection uses userLangPos, which stays -1 when the user's
                // language was not met in the loop.
                spinnerFeedLang.setSelection(userLangPos);
            } else { //preselect the first language
                // Index 1 is the first real language left after filtering, and the language
                // listener then runs with it.
                spinnerFeedLang.setSelection(1);
            }

        }

        // Title and description may hold HTML markup; fromHtml turns it into styled text, so the
        // fields show no tags.
        etFeedTitle.setText(Html.fromHtml(feedModel.getTitle()));

        // Set date from yyyy-MM-dd format to dd/MM/yyyy format
        String creationDate = feedModel.getCreation_date();
        Date parsedDate;
        try {
            // A string that does not start in yyyy-MM-dd form throws ParseException, and the raw
            // server string is then shown unchanged.
            parsedDate = dateFormat.parse(creationDate);
            if (parsedDate != null) {
                String formattedDate = displayFormat.format(parsedDate);
                etFeedDate.setText(formattedDate);
            } else {
                etFeedDate.setText(creationDate); // fallback
            }
        } catch (ParseException e) {
            e.printStackTrace();
            etFeedDate.setText(creationDate); // fallback
        }

        // Only the exact string "1" turns the switch on; any other value turns it off.
        if(feedModel.getShow_ambro_image().equals("1")) {
            switchAmbroImg.setChecked(true);
        } else {
            switchAmbroImg.setChecked(false);
        }


        etFeedTime.setText(feedModel.getCreation_time());
        etFeedDescription.setText(Html.fromHtml(feedModel.getDescription()));

        // Redirect code "0" to "5" maps to spinner position 1 to 6. For events, documents and
        // videos only the stored id is known, so a lookup fetches the title to show. While no new
        // suggestion is clicked, autoselectID stays -1 and onClick falls back to the feed's stored
        // id.
        switch (feedModel.getRedirect()){
            case "0": //link
                spinnerRedirect.setSelection(1);
                // setText runs afterTextChanged, which sets autoselectID to -1.
                autoCompleteSearch.setText(feedModel.getLink());
                break;
            case "1"://eventid
                spinnerRedirect.setSelection(2);
                getSingleMeeting(feedModel.getEventid());
                break;
            case "2"://doc
                spinnerRedirect.setSelection(3);
                getSingleDoc(feedModel.getDocumentid());
                break;
            case "3"://videoid
                spinnerRedirect.setSelection(4);
                getSingleVideo(feedModel.getVideoid());
                break;
            case "4"://file
                spinnerRedirect.setSelection(5);
                break;

            case "5"://custom
                spinnerRedirect.setSelection(6);
                break;
        }

        // The list is emptied first so that a refill from a translation replaces the photos
        // instead of adding to them. Glide loads complete asynchronously, so photos are appended
        // in the order they arrive, which may differ from the URL order.
        photoList.clear();
        int size = feedModel.getImageGalleryEdit().size();

        for(int i = 0; i < size; i++){
            // The loop variable changes on each pass, so a final copy is what the anonymous target
            // can capture.
            final int position = i;
            // Glide.with(this) ties the loads to the fragment's lifecycle.
            Glide.with(this)
                    .asBitmap()
                    .load(feedModel.getImageGalleryEdit().get(position))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                addPhotoToListOnEdit(resource);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    //Text watcher for autocomplete
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // More than four trimmed characters are needed before a search. For example, "conf" sends
        // nothing and "confe" sends a request for "confe".
        boolean searchIsOk = false;

        if (s.toString().trim().length() > 4) {
            searchIsOk = true;
        }

        // Every text change clears the chosen suggestion, so editing the field after picking one
        // forces a new pick or, when editing a feed, falls back to the stored id.
        autoselectID = -1;
        // Only the event, document and video positions search; the link, file, custom and
        // placeholder positions only reset autoselectID.
        switch (posSelected) {
            case 2://event
                if (searchIsOk) {
                    getMeetingSuggestion(s.toString().trim());
                }
                break;
            case 3://doc
                if (searchIsOk) {
                    getDocSuggestions(s.toString().trim());
                }
                break;
            case 4://videoid
                if (searchIsOk) {
                    getVideoSuggestions(s.toString().trim());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the hint and progress bar, then asks for events matching the text in the current
     * language. The answer rebuilds the two parallel lists and gives the field a new adapter over
     * them.
     */
    public void getMeetingSuggestion(String stringToSearch) {
        tvAutocompleteHint.setVisibility(View.VISIBLE);
        progressAutocomplete.setVisibility(View.VISIBLE);
        VolleyRequest.getMeetingSuggestions(context, stringToSearch, currentLang.getCode() , new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                // The answer can arrive after the fragment has been removed; isAdded keeps it from
                // touching views or resources then.
                if(isAdded()) {
                    try {
                        if (result.has("total")) {
                            // A total of 0 with no items still clears and rebuilds, leaving an
                            // empty dropdown.
                            if (result.getInt("total") >= 0) {
                                JSONArray items = result.getJSONArray("items");
                                String title = "";
                                int id = -1;
                                int len = items.length();
                                suggestionsArrayList.clear();
                                suggestionIDArrayList.clear();
                                autocompleteAdapter.clear();
                                for (int i = 0; i < len; i++) {
                                    JSONObject singleItem = items.getJSONObject(i);
                                    title = singleItem.getString("title");
                                    id = singleItem.getInt("id");
                                    // Items with an empty title are skipped in both lists at once,
                                    // which keeps title and id indexes aligned.
                                    if (!Util.isEmpty(title)) {
                                        // The markup is stripped so the dropdown shows plain text.
                                        // The click listener's indexOf compares against these
                                        // plain strings.
                                        Spanned spanned = Html.fromHtml(title);
                                        suggestionsArrayList.add(spanned.toString());
                                        suggestionIDArrayList.add(id);
                                    }
                                }
                                // The field is given a fresh adapter over the refilled list, so
                                // its dropdown and filter work on the new titles.
                                autocompleteAdapter = new ArrayAdapter<>(context, R.layout.custom_dropdown_list_item, R.id.tv_dropdown, suggestionsArrayList);
                                autoCompleteSearch.setAdapter(autocompleteAdapter);
                            }
                        }
                        tvAutocompleteHint.setVisibility(View.GONE);
                        progressAutocomplete.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(isAdded()) {
                }
            }
        });
    }

    //documents inputs
    public void getDocSuggestions(String stringToSearch) {
        tvAutocompleteHint.setVisibility(View.VISIBLE);
        progressAutocomplete.setVisibility(View.VISIBLE);
        VolleyRequest.getDocSuggestions(context, stringToSearch, currentLang.getCode() , new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if(isAdded()) {
                    try {
                        if (result.has("total")) {
                            if (result.getInt("total") >= 0) {
                                JSONArray items = result.getJSONArray("items");
                                String title = "";
                                int id = -1;
                                int len = items.length();

                                suggestionsArrayList.clear();
                                suggestionIDArrayList.clear();
                                autocompleteAdapter.clear();
                                for (int i = 0; i < len; i++) {
                                    JSONObject singleItem = items.getJSONObject(i);
                                    title = singleItem.getString("title");
                                    id = singleItem.getInt("id");
                                    if (!Util.isEmpty(title)) {
                                        Spanned spanned = Html.fromHtml(title);
                                        suggestionsArrayList.add(spanned.toString());
                                        suggestionIDArrayList.add(id);
                                    }
                                }
                                autocompleteAdapter = new ArrayAdapter<>(context, R.layout.custom_dropdown_list_item, R.id.tv_dropdown, suggestionsArrayList);
                                autoCompleteSearch.setAdapter(autocompleteAdapter);
                            }
                        }
                        tvAutocompleteHint.setVisibility(View.GONE);
                        progressAutocomplete.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(isAdded()) {
                }
            }
        });
    }

    /**
     * Same flow as getMeetingSuggestion, but the request looks up videos; the id stored for a
     * clicked title is then sent as the video id.
     */
    public void getVideoSuggestions(String stringToSearch) {
        tvAutocompleteHint.setVisibility(View.VISIBLE);
        progressAutocomplete.setVisibility(View.VISIBLE);
        VolleyRequest.getVideoSuggestions(context, stringToSearch, currentLang.getCode() , new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if(isAdded()) {
                    try {
                        if (result.has("total")) {
                            if (result.getInt("total") >= 0) {
                                JSONArray items = result.getJSONArray("items");
                                String title = "";
                                int id = -1;
                                int len = items.length();

                                suggestionsArrayList.clear();
                                suggestionIDArrayList.clear();
                                autocompleteAdapter.clear();
                                for (int i = 0; i < len; i++) {
                                    JSONObject singleItem = items.getJSONObject(i);
                                    title = singleItem.getString("title");
                                    id = singleItem.getInt("id");
                                    if (!Util.isEmpty(title)) {
                                        Spanned spanned = Html.fromHtml(title);
                                        suggestionsArrayList.add(spanned.toString());
                                        suggestionIDArrayList.add(id);
                                    }
                                }
                                autocompleteAdapter = new ArrayAdapter<>(context, R.layout.custom_dropdown_list_item, R.id.tv_dropdown, suggestionsArrayList);
                                autoCompleteSearch.setAdapter(autocompleteAdapter);
                            }
                        }
                        tvAutocompleteHint.setVisibility(View.GONE);
                        progressAutocomplete.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(isAdded()) {
                }
            }
        });
    }

    /**
     * A wait dialog that cannot be cancelled covers the form while the feed is sent with the
     * redirect code, photos, document and its type, the language id and the edit type. An empty
     * feed id in the model marks a new feed and selects the "inserted" messages; otherwise the
     * "modified" messages are used.
     */
    public void insertFeed(InsertFeedModel feedToInsert, List<Photo> photoList){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.wait_dialog_layout);
        final AlertDialog waitingDialog = builder.create();
        waitingDialog.show();

        VolleyRequest.insertFeed(context, redirectValue, feedToInsert, photoList, documentUri, fileType, currentLang.getId(), editFeedType, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if(isAdded()) {
                    try {
                        if (result.has("success")){
                            boolean success = result.getBoolean("success");
                            // The wait dialog closes before any message shows, whether the save
                            // worked or not.
                            if(waitingDialog.isShowing()){
                                waitingDialog.dismiss();
                            }
                            if(success) {
                                if(Util.isEmpty(feedToInsert.getFeedID())){
                                    // With an activity, the result dialog is posted to the main
                                    // thread; its button leaves the form. Without an activity,
                                    // only a snackbar reports the result.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showAlert(R.string.congratulations, R.string.feed_inserted_success);
                                            }
                                        });
                                    } else {
                                        createSubSnackbar(context.getResources().getString(R.string.feed_inserted_success), false);
                                    }
                                }else{
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showAlert(R.string.congratulations, R.string.feed_modify_success);
                                            }
                                        });
                                    } else {
                                        createSubSnackbar(context.getResources().getString(R.string.feed_modify_success), false);
                                    }
                                }
                                // The shared static flag is raised only after a successful save.
                                Constants.feed_changed = true;
                            } else {
                                if(Util.isEmpty(feedToInsert.getFeedID())){
                                    createSubSnackbar(context.getResources().getString(R.string.feed_inserted_failed), false);
                                }else{
                                    createSubSnackbar(context.getResources().getString(R.string.feed_modify_failed), false);
                                }
                            }

                            waitingDialog.dismiss();
                        } else {
                            // An answer without "success" fails as a false "success" does.
                            waitingDialog.dismiss();
                            createSubSnackbar(context.getResources().getString(Util.isEmpty(feedToInsert.getFeedID()) ? R.string.feed_inserted_failed : R.string.feed_modify_failed), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(isAdded()) {
                            if (waitingDialog.isShowing()) {
                                waitingDialog.dismiss();
                            }
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(waitingDialog.isShowing()){
                    waitingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        if(v == btnUploadGallery){
            // Code 2 ties this request to onRequestPermissionsResult. When requestPermissions
            // returns true the chooser opens now; otherwise it opens from that callback once the
            // user grants the permissions.
            List<String> permissions = new ArrayList<>();
            permissions.add(android.Manifest.permission.CAMERA);
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (util.requestPermissions(permissions, 2, this)) {
                startCombinedIntent();
            }
        }

        if(v == imgBack) {
            ((MainActivity) context).onBackPressed();
        }

        if(v == etFeedDate) {
            new MyEditTextDatePicker(context, etFeedDate);
        }

        if(v == etFeedTime){
            // The dialog starts at the current time in 24-hour mode, and the result is
            // zero-padded: hour 9 and minute 5 become "09:05".
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);

            new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    etFeedTime.setText(String.format(Locale.getDefault(), "%02d:%02d", selectedHour, selectedMinute));
                }
            }, hour, minute, true).show();
        }

        if(v == btnInsertFeed){
            InsertFeedModel insertFeedModel = new InsertFeedModel();
            String feedTitle = etFeedTitle.getText().toString();
            String feedDate = etFeedDate.getText().toString();
            String feedTime = etFeedTime.getText().toString();
            String feedDescription = etFeedDescription.getText().toString();
            // The switch is sent as "1" when checked and "0" otherwise.
            String showGarvaniaImg = "0";

            if(switchAmbroImg.isChecked()) {
                showGarvaniaImg = "1";
            }

            insertFeedModel.setTitle(feedTitle);
            insertFeedModel.setDescription(feedDescription);
            insertFeedModel.setUse_ambro_image(showGarvaniaImg);

            // Converte dalla data inserita in formato yyyy-MM-dd
            Date parsedDate;
            try {
                // The field shows dd/MM/yyyy and the server takes yyyy-MM-dd. Text that does not
                // parse is sent unchanged.
                parsedDate = displayFormat.parse(feedDate);
                if (parsedDate != null) {
                    String formattedDate = dateFormat.format(parsedDate);
                    insertFeedModel.setCreationDate(formattedDate);
                } else {
                    insertFeedModel.setCreationDate(feedDate); // fallback
                }
            } catch (ParseException e) {
                e.printStackTrace();
                insertFeedModel.setCreationDate(feedDate); // fallback
            }

            insertFeedModel.setCreationTime(feedTime);
            // Only edit and translation modes carry a feed id; insertFeed uses its absence to tell
            // a new feed apart.
            if(feedModel != null) {
                insertFeedModel.setFeedID(feedModel.getId());
            }

            switch (posSelected){
                case 1://link
                    // A link is taken as typed, and 999 marks the redirect as complete for the
                    // check below.
                    insertFeedModel.setLink(autoCompleteSearch.getText().toString());
                    autoselectID = 999;
                    break;
                case 2://eventid
                    if (autoselectID > -1 ) {
                        insertFeedModel.setEventID(String.valueOf(autoselectID));
                    } else if (feedModel != null) {  // no new suggestion chosen: keep the feed's current target
                        insertFeedModel.setEventID(feedModel.getEventid());
                    }
                    break;
                case 3://doc
                    if (autoselectID > -1) {
                        insertFeedModel.setDocID(String.valueOf(autoselectID));
                    } else if (feedModel != null) {  // no new suggestion chosen: keep the feed's current target
                        insertFeedModel.setDocID(feedModel.getDocumentid());
                    }
                    break;
                case 4://videoid
                    if (autoselectID > -1) {
                        insertFeedModel.setVideoID(String.valueOf(autoselectID));
                    } else if (feedModel != null) {  // no new suggestion chosen: keep the feed's current target
                        insertFeedModel.setVideoID(feedModel.getVideoid());
                    }
                    break;
                // The placeholder, file and custom positions need no suggestion, so 999 lets them
                // pass the suggestion check.
                case 0:
                case 5:
                case 6:
                    autoselectID = 999;
                    break;
                default:
                    break;
            }

            // Every failed check shows its own snackbar and adds one to the count; the feed is
            // sent only when the count is still zero.
            int errorCount = 0;
            if(posSelected == 5){
                if(documentUri == null) {
                    createSubSnackbar(getString(R.string.load_file), false);
                    errorCount ++;
                }

                // 5242880 is 5 × 1024 × 1024 bytes, which bytes2String shows as "5 MB". A file of
                // exactly that size passes, and one byte more fails.
                if (fileSize > 5242880) {
                    // large file
                    createSubSnackbar(getString(R.string.file_large), false);
                    errorCount ++;
                }
            }

            // A new feed whose redirect needs a suggestion fails while autoselectID is -1. An
            // edited feed passes at -1 and keeps its stored id. Both fail at -2, set right after
            // the redirect type changes, until a suggestion is clicked or the text is changed.
            if(((autoselectID == -1) && (feedModel == null)) || (autoselectID == -2)) {
                errorCount ++;
                createSubSnackbar(getString(R.string.choose_hint), false);
            }

            if(Util.isEmpty(etFeedTitle.getText().toString())) {
                errorCount ++;
                createSubSnackbar(getString(R.string.title_required), false);
            }

            // Date and time are both required. One snackbar covers either one missing.
            if(Util.isEmpty(etFeedDate.getText().toString()) || Util.isEmpty(etFeedTime.getText().toString())){
                errorCount ++;
                createSubSnackbar(getString(R.string.data_required), false);
            }

            if(errorCount == 0) {
                insertFeed(insertFeedModel, photoList);
            }
        }

        if(v == btnUploadPDF) {
            // Code 3 routes this request to the PDF branch of onRequestPermissionsResult.
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (util.requestPermissions(permissions, 3, this)) {
                startPDFIntent();
            }

            // Set on every tap, even while permission is pending or refused; it is what insertFeed
            // later sends with documentUri.
            fileType = 0;
        }

        if(v == btnUploadPPT) {
            // Code 4 routes this request to the PowerPoint branch of onRequestPermissionsResult.
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (util.requestPermissions(permissions, 4, this)) {
                startPPTIntent();
            }

            // Marks the document as PowerPoint for insertFeed, in the same way as 0 marks a PDF.
            fileType = 1;
        }
    }


    /**
     * An empty MediaStore row is inserted first to get a uri for the camera to write the photo
     * into. The chooser offers the gallery picker and adds the camera as an extra choice; both
     * results come back to onActivityResult with code 1.
     */
    private void startCombinedIntent() {
        ContentValues values = new ContentValues();
        fileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        Intent galIntent = new Intent(Intent.ACTION_PICK);
        galIntent.setType("image/*");

        String chooserTitle = getString(R.string.select_app);
        Intent chooserIntent = Intent.createChooser(galIntent, chooserTitle);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camIntent});

        startActivityForResult(chooserIntent, 1);
    }

    /**
     * Lets the user pick any content with the PDF type; the result comes back with code 3.
     */
    private void startPDFIntent(){
        Intent intent = new Intent();
        intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Pdf"), 3);
    }

    /**
     * Same as startPDFIntent with the PowerPoint type and code 4.
     */
    private void startPPTIntent(){
        Intent intent = new Intent();
        intent.setType("application/vnd.ms-powerpoint");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select PowerPOint"), 4);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The gallery (2), PDF (3) and PowerPoint (4) request codes open their picker once
        // granted; other codes go to the default handling.
        if (requestCode == 2) {
            if (util.checkPermissions(grantResults)) {
                startCombinedIntent();
            } else {
                createSubSnackbar(context.getResources().getString(R.string.permissions_required), false);
            }
        } else if (requestCode == 3 || requestCode == 4) {
            if (util.checkPermissions(grantResults)) {
                if (requestCode == 3) {
                    startPDFIntent();
                } else {
                    startPPTIntent();
                }
            } else {
                createSubSnackbar(context.getResources().getString(R.string.permissions_required), false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture adds nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            // the camera may return an intent without data: keep the output uri then
            if (data != null) {
                if (data.getData() != null)
                    fileUri = data.getData();
            }

            // fileUri is the gallery uri here, or else the camera's output uri; it is null only if
            // the insert in startCombinedIntent gave nothing.
            if (fileUri != null) {
                try {
                    // The whole image is decoded into memory. A uri that cannot be opened throws
                    // FileNotFoundException, an IOException, which the catch below handles.
                    bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(fileUri));
                    if (bitmap != null) {
                        addPhotoToList(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                createSubSnackbar(context.getResources().getString(R.string.general_error), false);
            }
        }

        if(requestCode == 3 || requestCode == 4){
            if (resultCode == Activity.RESULT_OK) {
                // When the result has no data, documentUri keeps any earlier pick.
                if (data != null) {
                    documentUri = data.getData();
                }

                if(documentUri != null) {
                    String uriString = documentUri.toString();
                    File myFile = new File(documentUri.getPath());
                    String displayName = null;
                    // Reset first so a failed query or an unknown scheme shows and checks a size
                    // of 0 rather than the previous file's size.
                    fileSize = 0;

                    // Content uris give their name and size through the provider's
                    // OpenableColumns, file uris through the File itself. Any other scheme leaves
                    // the name null and the size 0.
                    if (uriString.startsWith("content://")) {
                        Cursor cursor = null;
                        try {
                            cursor = getActivity().getContentResolver().query(documentUri, null, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                fileSize = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                            }
                        } catch (NullPointerException e){
                            e.printStackTrace();
                        } finally {
                            if(cursor != null){
                                // The cursor is closed in finally so that it is released even if
                                // reading the columns throws.
                                cursor.close();
                            }
                        }
                    } else if (uriString.startsWith("file://")) {
                        displayName = myFile.getName();
                        fileSize = myFile.length();
                    }

                    tvPDFName.setVisibility(View.VISIBLE);
                    // The name and the readable size are shown, for example "1.5 KB" for a file of
                    // 1536 bytes.
                    tvPDFName.setText(context.getResources().getString(R.string.file_name, displayName, bytes2String(fileSize)));
                }
            }
        }
    }

    /**
     * The bitmap is rotated by util.modifyOrientation using fileUri, and the real file path is
     * looked up from the same uri. Both are stored in a new Photo that the strip shows and
     * insertFeed sends.
     */
    private void addPhotoToList(Bitmap bitmap) throws IOException {
        bitmap = util.modifyOrientation(bitmap, fileUri);

        String imagePath = FileUtil.getRealPathFromURI(getActivity(), fileUri);
        if (imagePath == null) {
            createSubSnackbar(context.getResources().getString(R.string.general_error), false);
        }

        Photo photo = new Photo();
        photo.setPhotoPath(imagePath);
        photo.setPhotoType("image/jpeg;base64");
        photo.setPhotoThumbnail(bitmap);
        photoList.add(photo);

        photoAdapter.notifyDataSetChanged();

        // The strip is made visible once the first photo arrives.
        if(rvPhotoes.getVisibility() == View.GONE) {
            rvPhotoes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each side is halved and truncated to an int, so 1001 × 800 becomes 500 × 400. These photos
     * come from a URL, so they carry no file path, only the thumbnail and type.
     */
    private void addPhotoToListOnEdit(Bitmap bitmap) throws IOException {
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.5), (int) (bitmap.getHeight() * 0.5), true);

        Photo photo = new Photo();
        photo.setPhotoType("image/jpeg;base64");
        photo.setPhotoThumbnail(bitmap);

        photoList.add(photo);

        photoAdapter.notifyDataSetChanged();

        if(rvPhotoes.getVisibility() == View.GONE) {
            rvPhotoes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Its only button returns to the
     * previous screen through the activity's back handling.
     */
    private AlertDialog showAlert(int titleRes, int messageRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(context.getString(titleRes));
        builder.setMessage(context.getString(messageRes));
        builder.setPositiveButton(R.string.return_feed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        return builder.show();
    }

    /**
     * Fetches one event by id in the current language and puts its title in the search field. The
     * title is set only when "error" is present and false, and the wait dialog closes on every
     * shown path while the fragment is added.
     */
    public void getSingleMeeting(String eventCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.wait_dialog_layout);
        final AlertDialog waitingDialog = builder.create();
        waitingDialog.show();

        VolleyRequest.getSingleMeeting(context, eventCode, currentLang.getCode(), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if(isAdded()) {
                    try {
                        boolean error;

                        if (result.has("error")) {
                            error = result.getBoolean("error");
                            if (!error) {
                                JSONObject eventObject = result.getJSONObject("data");
                                // Setting the text runs afterTextChanged. That sets autoselectID
                                // to -1 and, at the event position with a title longer than four
                                // characters, also starts a suggestion search.
                                autoCompleteSearch.setText(Html.fromHtml(eventObject.getString("title")));
                            }
                        }
                        waitingDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        waitingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(isAdded()) {
                    waitingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same flow as getSingleMeeting for one document; the title comes from the "data" object of
     * the answer.
     */
    private void getSingleDoc(String docID){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.wait_dialog_layout);
        final AlertDialog waitingDialog = builder.create();
        waitingDialog.show();

        VolleyRequest.getSingleDoc(context, docID, currentLang.getCode(), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if(isAdded()) {
                    try {
                        boolean error;

                        if (result.has("error")) {
                            error = result.getBoolean("error");
                            if (!error) {
                                JSONObject eventObject = result.getJSONObject("data");
                                autoCompleteSearch.setText(Html.fromHtml(eventObject.getString("title")));
                            }
                        }
                        waitingDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        waitingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(isAdded()) {
                    waitingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same flow as getSingleMeeting for one video, but the answer's layout differs: the title
     * comes from an array, and a network error also shows a fixed not-found message.
     */
    private void getSingleVideo(String videoID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.wait_dialog_layout);
        final AlertDialog waitingDialog = builder.create();
        waitingDialog.show();

        VolleyRequest.getVideo(context, videoID, currentLang.getCode(), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if(isAdded()) {
                    try {
                        // The title is read from the first "video_ln" entry; a missing or empty array
                        // raises JSONException, which leaves the field empty and closes the wait
                        // dialog too.
                        JSONArray videoArray = result.getJSONArray("video_ln");

                        autoCompleteSearch.setText(Html.fromHtml(videoArray.getJSONObject(0).getString("title")));

                        waitingDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        waitingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(isAdded()) {
                    waitingDialog.dismiss();
                    createSubSnackbar("404: Video non trovato", false);
                }
            }
        });
    }

    /**
     * The snackbar is attached to MainActivity's coordinatorRoot, lifted by 48 dp with its text
     * centred. Only success = true gives the green background, and every call in this class passes
     * false.
     */
    private void createSubSnackbar(String snackBarTitle, boolean success) {
        Snackbar snackbar = Snackbar.make(((MainActivity)context).coordinatorRoot, snackBarTitle, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setTranslationY(-Util.dpToPx(48));
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        if(success)
            snackbarView.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
        snackbar.show();
    }

    /**
     * An inner class, so onDateSet can use the fragment's displayFormat. Its constructor only
     * registers it as the field's click listener, and each onClick opens a dialog starting at
     * today's date.
     */
    public class MyEditTextDatePicker implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
        private Context _context;
        EditText _editText;
        private Calendar calendar;

        public MyEditTextDatePicker(Context context, EditText editText) {
            _editText = editText;
            _editText.setOnClickListener(this);
            _context = context;
            calendar = Calendar.getInstance();
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The calendar keeps the chosen day; the year, month and day are set separately, and
            // the month index is zero-based as DatePicker passes it.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            _editText.setText(displayFormat.format(calendar.getTime())); // Usa formato dd/MM/yyyy
        }

        @Override
        public void onClick(View v) {
            // The dialog opens at the current date in the default time zone, not at the date
            // already in the field.
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            DatePickerDialog dialog = new DatePickerDialog(_context, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }

    /**
     * Requests the feed in the given language and copies the answer field by field into a new
     * translatedFeedModel. It then sets doSearch and refills the form through setDataForEdit
     * without filtering languages again. A missing required key or a date that cannot be parsed
     * throws, which closes the wait dialog and leaves the form as it was.
     */
    public void getFeedTranslated(String feedId, String langID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.wait_dialog_layout);
        final AlertDialog waitingDialog = builder.create();
        waitingDialog.show();

        VolleyRequest.getFeedTraslated(context, feedId, langID, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                if (isAdded()) {
                    try {
                        boolean success;

                        if (result.has("success")) {
                            success = result.getBoolean("success");

                            if (success) {
                                JSONObject singleFeed = result.getJSONObject("feed");
                                translatedFeedModel = new FeedModel();

                                String id = singleFeed.getString("id");
                                String title = singleFeed.getString("title");
                                String creationDate = singleFeed.getString("creation_date");
                                String image = singleFeed.getString("image_garvania");
                                String description = singleFeed.getString("description");
                                String redirect = singleFeed.getString("redirect");
                                String eventID = singleFeed.getString("eventid");
                                String documentID = singleFeed.getString("documentid");
                                String videoID = singleFeed.getString("videoid");
                                String inputID = singleFeed.getString("inputid");
                                String link = singleFeed.getString("link");
                                String creationTime = singleFeed.getString("creation_time");

                                // The extension "pdf" gives input type "1" and any other extension
                                // gives "2"; without the key the input type is left unset.
                                if (singleFeed.has("extension")) {
                                    String fileExtension = singleFeed.getString("extension");

                                    if (fileExtension.equals("pdf")) {
                                        translatedFeedModel.setInputType("1");
                                    } else {
                                        translatedFeedModel.setInputType("2");
                                    }
                                }

                                // Fill the translated feed model
                                translatedFeedModel.setId(id);
                                translatedFeedModel.setTitle(title);
                                translatedFeedModel.setCreation_date(creationDate);
                                translatedFeedModel.setDescription(description);
                                translatedFeedModel.setRedirect(redirect);
                                translatedFeedModel.setEventid(eventID);
                                translatedFeedModel.setDocumentid(documentID);
                                translatedFeedModel.setVideoid(videoID);
                                translatedFeedModel.setInputid(inputID);
                                translatedFeedModel.setLink(link);
                                translatedFeedModel.setCreation_time(creationTime);
                                // The switch state on refill comes from the image key of the
                                // answer.
                                translatedFeedModel.setShow_ambro_image(image);

                                // Event details
                                if (singleFeed.has("detail_event")) {
                                    JSONObject detailEventObject = singleFeed.getJSONObject("detail_event");
                                    // Start dates are set only when both start_date and start_time
                                    // exist. The full date joins them with a space and is parsed
                                    // as "yyyy-MM-dd HH:mm:ss"; the end fields follow the same
                                    // rule.
                                    if (detailEventObject.has("start_date") && detailEventObject.has("start_time")) {
                                        SimpleDateFormat dateFormatEn = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        translatedFeedModel.setStart_only_date(dateFormatEn.parse(detailEventObject.getString("start_date")));

                                        if (detailEventObject.has("start_time")) {
                                            SimpleDateFormat dateFormatEnData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                            translatedFeedModel.setStart_date(dateFormatEnData.parse(detailEventObject.getString("start_date") + " " + detailEventObject.getString("start_time")));
                                        }
                                    }

                                    if (detailEventObject.has("end_date") && detailEventObject.has("end_time")) {
                                        SimpleDateFormat dateFormatEn = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        translatedFeedModel.setEnd_only_date(dateFormatEn.parse(detailEventObject.getString("end_date")));

                                        if (detailEventObject.has("end_time")) {
                                            SimpleDateFormat dateFormatEnData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                            translatedFeedModel.setEnd_date(dateFormatEnData.parse(detailEventObject.getString("end_date") + " " + detailEventObject.getString("end_time")));
                                        }
                                    }

                                    if (detailEventObject.has("start_time")) {
                                        SimpleDateFormat dateFormatEn = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                                        translatedFeedModel.setStart_time(dateFormatEn.parse(detailEventObject.getString("start_time")));
                                    }

                                    if (detailEventObject.has("end_time")) {
                                        SimpleDateFormat dateFormatEn = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                                        translatedFeedModel.setEnd_time(dateFormatEn.parse(detailEventObject.getString("end_time")));
                                    }

                                    if (detailEventObject.has("type_event")) {
                                        translatedFeedModel.setType(detailEventObject.getString("type_event"));
                                    }

                                    if (detailEventObject.has("date_undefined")) {
                                        translatedFeedModel.setDate_undefined(detailEventObject.getString("date_undefined"));
                                    }

                                    if (detailEventObject.has("is_webinar")) {
                                        translatedFeedModel.setIs_webinar(detailEventObject.getString("is_webinar"));
                                    }

                                    if (detailEventObject.has("sede_name")) {
                                        translatedFeedModel.setSede(detailEventObject.getString("sede_name"));
                                    }

                                    if (detailEventObject.has("autori")) {
                                        translatedFeedModel.setSpeakersForMeeting(detailEventObject.getJSONArray("autori"));
                                    }

                                    if (detailEventObject.has("types")) {
                                        translatedFeedModel.setSonsInsideMeeting(detailEventObject.getJSONArray("types"));
                                    }
                                }

                                if (singleFeed.has("traductions")) {
                                    // Languages in the saved id list that are missing from the
                                    // "traductions" array are stored. For example, all ids [IT,
                                    // EN, FR] and traductions [IT] store [EN, FR].
                                    ArrayList<String> allApiLanguages = Preferences.getLanguageIDList(context);
                                    JSONArray jsonArray = singleFeed.getJSONArray("traductions");
                                    int len = jsonArray.length();
                                    ArrayList<String> usedApiLanguages = new ArrayList<>();
                                    ArrayList<String> unusedApiLanguages = new ArrayList<>();

                                    for (int k = 0; k < len; k++) {
                                        usedApiLanguages.add(jsonArray.getString(k));
                                    }

                                    for (int k = 0, l = allApiLanguages.size(); k < l;k++) {
                                        String tmp = allApiLanguages.get(k);
                                        if (!usedApiLanguages.contains(tmp)) {
                                            unusedApiLanguages.add(tmp);
                                        }
                                    }

                                    translatedFeedModel.setLanguageModelArrayList(unusedApiLanguages);
                                }

                                if (singleFeed.has("detail_document")) {
                                    JSONObject detailObject = singleFeed.getJSONObject("detail_document");
                                    if (detailObject.has("autori")) {
                                        JSONArray speakersArray = detailObject.getJSONArray("autori");
                                        translatedFeedModel.setSpeakersForMeeting(speakersArray);

                                        // The first author's doc_type is stored as isWeb, and "-1"
                                        // when the author list is empty.
                                        if (speakersArray.length() > 0) {
                                            translatedFeedModel.setIsWeb(speakersArray.getJSONObject(0).getString("doc_type"));
                                        } else {
                                            translatedFeedModel.setIsWeb("-1");
                                        }
                                    }
                                }

                                if (singleFeed.has("detail_video")) {
                                    JSONObject detailObject = singleFeed.getJSONObject("detail_video");
                                    if (detailObject.has("autori")) {
                                        translatedFeedModel.setSpeakersForMeeting(detailObject.getJSONArray("autori"));
                                    }
                                }

                                // Every path goes into the gallery list, and only entries whose
                                // "form" is true also go into the edit list, which setDataForEdit
                                // loads as the form's photos.
                                if (singleFeed.has("images")) {
                                    JSONArray imageArray = singleFeed.getJSONArray("images");
                                    int len = imageArray.length();
                                    translatedFeedModel.getImageGallery().clear();
                                    for (int k = 0; k < len; k++) {
                                        JSONObject singleObject = imageArray.getJSONObject(k);

                                        if (singleObject.has("form")) {
                                            if (singleObject.getBoolean("form")) {
                                                translatedFeedModel.getImageGalleryEdit().add(singleObject.getString("path"));
                                            }
                                        }

                                        translatedFeedModel.getImageGallery().add(singleObject.getString("path"));
                                    }
                                }

                                // Set before the refill, so later language picks keep fetching
                                // translations, the user's own language included.
                                doSearch = true;
                                setDataForEdit(translatedFeedModel, false);

                                if (waitingDialog.isShowing()) {
                                    waitingDialog.dismiss();
                                }
                            } else {
                                // A false "success" only closes the wait dialog and leaves the
                                // form unchanged.
                                if (waitingDialog.isShowing()) {
                                    waitingDialog.dismiss();
                                }
                            }
                        }
                    } catch (JSONException | ParseException e) {
                        e.printStackTrace();
                        if (waitingDialog.isShowing()) {
                            waitingDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if(isAdded()) {
                    if (waitingDialog.isShowing()) {
                        waitingDialog.dismiss();
                    }
                }
            }
        });
    }

}
