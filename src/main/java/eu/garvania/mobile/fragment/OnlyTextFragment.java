/*
 * Shows one long text, either privacy or terms, fetched from the server in the saved language and
 * rendered from HTML under a matching title. newInstance stores the kind in the arguments and
 * onCreate reads it back. onCreateView then sets the title and starts the request, whose callback
 * fills the text and hides the spinner. The back image pops the host activity's back stack.
 */
package eu.garvania.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import eu.garvania.mobile.R;
import eu.garvania.mobile.activity.MenuDetailActivity;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.LogHelper;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.VolleyRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlyTextFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.tv_text)
    protected TextView tvText;
    @BindView(R.id.container_progress)
    protected RelativeLayout relativeProgress;
    @BindView(R.id.img_only_text_back)
    protected ImageView imgBack;
    @BindView(R.id.tv_only_text_title)
    protected TextView tvTextTitle;



    /**
     * Values for the type argument. Any other value leaves the title unset and sends no request.
     */
    public static final String PRIVACY = "privacy";
    public static final String TERMS_CONDITIONS = "terms";

    private String type = "";

    private Context context;

    /**
     * Replaced in onCreateView by the id of the language saved in Preferences.
     */
    private String currentLangID = "1";

    public OnlyTextFragment() {
        // Required empty public constructor
    }


    /**
     * type travels in the arguments Bundle, so the choice is still there when the system recreates
     * the fragment.
     */
    public static OnlyTextFragment newInstance(String type) {
        OnlyTextFragment fragment = new OnlyTextFragment();
        Bundle args = new Bundle();
        args.putString("type", type);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_only_text, container, false);
        ButterKnife.bind(this, view);


        imgBack.setOnClickListener(this);

        // The language is read on each view creation, so a language changed since the last time is
        // the one used.
        currentLangID = Preferences.getLanguageDF(context).getId();

        if (type.equals(PRIVACY)) {

            tvTextTitle.setText(context.getResources().getString(R.string.section_privacy));

            loadText(1);


        } else if (type.equals(TERMS_CONDITIONS)) {

            tvTextTitle.setText(context.getResources().getString(R.string.section_terms));

            loadText(2);


        }


        return view;
    }

    /**
     * onAttach runs before onCreate and onCreateView, so context is already set when onCreateView
     * reads it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * A textType of 1 loads privacy and 2 loads terms. Any other value only shows the spinner and
     * hides the text.
     */
    private void loadText(int textType) {
        relativeProgress.setVisibility(View.VISIBLE);
        tvText.setVisibility(View.GONE);

        if (textType == 1) {
            getPrivacy();
        } else if (textType == 2) {
            getTerms();
        }

    }

    private void getPrivacy() {
        relativeProgress.setVisibility(View.VISIBLE);
        tvText.setVisibility(View.GONE);
        VolleyRequest.getPrivacy(context, currentLangID, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {

                    try {
                        // A missing return object or a null privacy field leaves the text as it
                        // was, yet the spinner is still hidden and the page view is logged.
                        if (response.has("return")) {
                            JSONObject result = response.getJSONObject("return");
                            if (result.has("privacy") && !result.isNull("privacy")) {
                                // Html.fromHtml turns the HTML markup into styled text for the
                                // TextView.
                                tvText.setText(Html.fromHtml(result.getString("privacy")));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LogHelper.sendLogGarvania(context, "view-page", "Visualizzazione Privacy", null);


                    relativeProgress.setVisibility(View.GONE);
                    tvText.setVisibility(View.VISIBLE);

                }
            }

            // A failed request takes the spinner away and tells of the error in place of the text.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    relativeProgress.setVisibility(View.GONE);
                    tvText.setText(R.string.general_error);
                    tvText.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void getTerms() {
        relativeProgress.setVisibility(View.VISIBLE);
        tvText.setVisibility(View.GONE);
        VolleyRequest.getFeedTerms(context, currentLangID, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                if (isAdded()) {


                    try {
                        // Same handling as in getPrivacy, but it reads the terms field.
                        if (response.has("return")) {
                            JSONObject result = response.getJSONObject("return");
                            if (result.has("terms") && !result.isNull("terms")) {
                                tvText.setText(Html.fromHtml(result.getString("terms")));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LogHelper.sendLogGarvania(context, "view-page", "Visualizzazione Termini e Condizioni", null);


                    relativeProgress.setVisibility(View.GONE);
                    tvText.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    relativeProgress.setVisibility(View.GONE);
                    tvText.setText(R.string.general_error);
                    tvText.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The cast requires MenuDetailActivity as the host. Popping its back stack returns to the
        // previous entry.
        if (v == imgBack) {
            ((MenuDetailActivity) context).getSupportFragmentManager().popBackStack();
        }
    }
}
