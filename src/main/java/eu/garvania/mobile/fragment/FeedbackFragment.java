/*
 * Shows a feedback form for one meeting. Questions are fetched by meeting id into a list and shown
 * through a FeedbackAdapter in a RecyclerView, and the send button checks the answers and posts
 * them back. newInstance stores the id in the arguments and onCreate reads it; onCreateView binds
 * the views, sets up the list and starts the fetch, while the progress container hides the form
 * until a reply arrives. Each network callback first checks isAdded, because a reply can come
 * after the fragment has left its activity. The close icon and the thank-you dialog both leave the
 * screen through the activity's back handling.
 */
package eu.garvania.mobile.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;

import eu.garvania.mobile.R;
import eu.garvania.mobile.adapter.FeedbackAdapter;
import eu.garvania.mobile.model.QuestionFeedbackModel;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.VolleyRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.img_close_feedback)
    protected ImageView imgClose;
    @BindView(R.id.rv_area_feedback)
    protected RecyclerView rvFeedback;
    @BindView(R.id.btn_apply_feedback)
    protected Button btnSendFeedback;
    @BindView(R.id.cnst_feedback_root)
    protected ConstraintLayout cnstFeedbackRoot;
    @BindView(R.id.container_progress)
    protected RelativeLayout relativeProgress;
    @BindView(R.id.tv_feedback_title)
    protected TextView tvFeedbackTitle;

    /**
     * Set in onAttach, which runs before onCreateView, so it is set by the time initRv and the
     * requests use it.
     */
    private Context context;
    /**
     * Rebuilt from each questions reply; the adapter shows this same list, and onClick walks it to
     * check that each required question has an answer.
     */
    private ArrayList<QuestionFeedbackModel> questionFeedbackModels = new ArrayList<>();
    /**
     * Keeps "-1" when the fragment was created without arguments, and that value is then sent as
     * the id.
     */
    private String meetingID = "-1";
    /**
     * Holds the "Sent" value of the last questions reply, where "1" hides the send button and
     * changes the title. It is parsed to an int for the adapter, so a reply without a "Sent" entry
     * gives the adapter -1.
     */
    private String alreadySent = "-1";
    /**
     * Stays null until the questions response arrives. Send tells the user of an error while it is
     * still null, e.g. when the questions could not be loaded.
     */
    private FeedbackAdapter feedbackAdapter;

    public FeedbackFragment() {
        // Required empty public constructor
    }

    /**
     * The id goes into the arguments rather than a field so it is still there when the system
     * recreates the fragment.
     */
    public static FeedbackFragment newInstance(String meetingID) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString("meetingID", meetingID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            meetingID = getArguments().getString("meetingID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        ButterKnife.bind(this, view);

        initRv();
        // The request is fired on every view creation. Its results replace those of an earlier
        // view in questionFeedbackModels, so recreating the view does not duplicate the questions.
        getFeedbackQuestions(meetingID);

        imgClose.setOnClickListener(this);
        btnSendFeedback.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initRv(){
        // Vertical list with nested scrolling turned off, so the list does not take part in a
        // parent's nested scroll.
        rvFeedback.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvFeedback.setNestedScrollingEnabled(false);

        // Change animations are turned off so a row updated in place is redrawn without a
        // cross-fade.
        RecyclerView.ItemAnimator itemAnimator = rvFeedback.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    /**
     * Shows a non-cancelable wait dialog, posts the adapter's answers for the meeting and then
     * reports the outcome. It reads feedbackAdapter, so it may only run once that is set, which
     * onClick checks before calling it.
     */
    public void saveFeedbackAnswers(String meetingID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(R.layout.wait_dialog_layout);
        final AlertDialog dialog = builder.create();
        dialog.show();

        VolleyRequest.saveFeedback(context, meetingID, feedbackAdapter.retrieveAnswers(), new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {

                // The wait dialog is dismissed whatever the reply holds. A "result" of "ok" leads
                // to the thank-you dialog, any other "result" leads to an error snackbar, and a
                // reply without "result" shows nothing.
                if (isAdded()) {

                    try {
                        if (dialog.isShowing())
                            dialog.dismiss();
                        if (response.has("result")) {
                            if (response.getString("result").equals("ok")) {
                                // The thank-you dialog needs the activity, and its close button
                                // also leaves the screen; without an activity only a snackbar
                                // confirms the send.
                                if (getActivity() != null) {

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showAlert(R.string.thanks_msg, R.string.content_sent);
                                        }
                                    });

                                } else {
                                    Snackbar.make(cnstFeedbackRoot, R.string.content_sent, Snackbar.LENGTH_LONG).show();
                                }
                            } else {
                                Snackbar.make(cnstFeedbackRoot, R.string.generic_error, Snackbar.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure the form is shown again with no message and the send button still in
                // place, so the user can press send again.
                if (isAdded()) {
                    dialog.dismiss();
                    error.printStackTrace();
                    relativeProgress.setVisibility(View.GONE);
                    cnstFeedbackRoot.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides the form behind the progress container until either callback shows it again. On
     * success it refills questionFeedbackModels and creates the adapter from the reply.
     */
    private void getFeedbackQuestions(String meetingID) {
        relativeProgress.setVisibility(View.VISIBLE);
        cnstFeedbackRoot.setVisibility(View.GONE);
        VolleyRequest.getFeedback(context, meetingID, new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {

                if (isAdded()) {

                    try {
                        if (response.has("result")) {
                            // The reply's "result" holds an array whose first element is the list
                            // of entries. Each entry but the last is a question, and the last one
                            // carries the "Sent" flag. For example, four entries give three
                            // questions at indices 0 to 2, and "Sent" is read from index 3.
                            JSONArray jsonArray = response.getJSONArray("result").getJSONArray(0);
                            int length = jsonArray.length();
                            questionFeedbackModels.clear();
                            for (int i = 0; i < length - 1; i++) {
                                questionFeedbackModels.add(QuestionFeedbackModel.createFeedbackQuestion(jsonArray.getJSONObject(i)));
                            }

                            JSONObject jsonObject = jsonArray.getJSONObject(length - 1);
                            if (jsonObject.has("Sent")) {
                                alreadySent = jsonObject.getString("Sent");
                                if (alreadySent.equals("1")) {
                                    tvFeedbackTitle.setText(context.getResources().getString(R.string.feedback_already_sent_2));
                                    btnSendFeedback.setVisibility(View.GONE);
                                }
                            }
                            // A new adapter is made for each reply, and sending becomes possible
                            // only after this point.
                            feedbackAdapter = new FeedbackAdapter(context, questionFeedbackModels, Integer.parseInt(alreadySent));
                            rvFeedback.setAdapter(feedbackAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Snackbar.make(cnstFeedbackRoot, R.string.generic_error, Snackbar.LENGTH_LONG).show();
                    }

                    // Reached both after a successful read and after a caught read error, so the
                    // form is shown again in either case.
                    relativeProgress.setVisibility(View.GONE);
                    cnstFeedbackRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                if (isAdded()) {
                    error.printStackTrace();
                    relativeProgress.setVisibility(View.GONE);
                    cnstFeedbackRoot.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Close leaves the screen the same way the back button does.
        if (v == imgClose) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
        if (v == btnSendFeedback) {
            // Without the questions (their request failed or its reply could not be read) there
            // are no answers to send.
            if (feedbackAdapter == null) {
                Snackbar.make(cnstFeedbackRoot, R.string.generic_error, Snackbar.LENGTH_LONG).show();
                return;
            }
            // Each question whose type is not "Text" needs an answer stored under its id in the
            // adapter's answers, while "Text" questions may stay blank. For example, one answered
            // question of another type plus one empty "Text" question still counts as completed.
            boolean completed = true;
            for (int i = 0; i < questionFeedbackModels.size(); i++) {

                QuestionFeedbackModel model = questionFeedbackModels.get(i);

                String answer = feedbackAdapter.retrieveAnswers().get(model.getId());

                if (!model.getType().equals("Text"))
                    if (answer == null) {
                        completed = false;
                    }
            }

            if (!completed) {
                Snackbar.make(cnstFeedbackRoot, R.string.fill_form, Snackbar.LENGTH_LONG).show();
            } else
                saveFeedbackAnswers(meetingID);
        }
    }

    /**
     * The dialog is non-cancelable, so the user has to press close, which leaves the screen
     * through the activity's back handling.
     */
    private AlertDialog showAlert(int resTitle, int resMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(context.getString(resTitle));
        builder.setMessage(context.getString(resMsg));
        builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        return builder.show();
    }
}
