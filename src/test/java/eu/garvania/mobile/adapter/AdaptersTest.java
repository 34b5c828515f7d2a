package eu.garvania.mobile.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.FeedModel;
import eu.garvania.mobile.model.MeetingModel;
import eu.garvania.mobile.model.QuestionFeedbackModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    private static RecyclerView.ViewHolder holderFor(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, FrameLayout parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static FeedModel feed(String redirect, String link, String isWebinar) {
        FeedModel feedModel = new FeedModel();
        feedModel.setRedirect(redirect);
        feedModel.setLink(link);
        feedModel.setIs_webinar(isWebinar);
        return feedModel;
    }

    @Test
    public void feedRowKindFollowsTheRedirect() {
        ArrayList<FeedModel> feeds = new ArrayList<>(Arrays.asList(
                feed("0", "", null), feed("5", "https://www.example.org", null), feed("1", "", "1"),
                feed("1", "", "0"), feed("1", "", null), feed("2", "", null), feed("3", "", null),
                feed("4", "", null), feed("9", "", null)));
        FeedAdapter adapter = new FeedAdapter(activity, feeds, null, null, null, null, null, null);

        String[] expected = {"NewsViewHolder", "LinkViewHolder", "WebinarViewHolder", "LiveViewHolder", "EmptyViewHolder",
                "DocumentViewHolder", "VideoViewHolder", "LinkViewHolder", "EmptyViewHolder"};
        for (int i = 0; i < feeds.size(); i++) {
            assertEquals("redirect of row " + i, expected[i],
                    adapter.createViewHolder(parent, adapter.getItemViewType(i)).getClass().getSimpleName());
        }
    }

    @Test
    public void subscribeButtonFollowsTheSubscriptionState() throws Exception {
        String meeting = "{\"id\":\"1\",\"event_id\":\"1\",\"like\":\"0\",\"title\":\"Incontro\",\"note_titolo\":\"\","
                + "\"start_date\":\"2030-01-10\",\"start_time\":\"09:00:00\",\"end_date\":\"2030-01-10\",\"end_time\":\"12:00:00\","
                + "\"is_webinar\":true,\"tipo_evento\":[{\"event_type_id\":\"2\"}],\"stato_partecipante\":\"%s\"}";
        ArrayList<MeetingModel> meetings = new ArrayList<>(Arrays.asList(
                MeetingModel.createMeeting(new JSONObject(String.format(meeting, "0")), false),
                MeetingModel.createMeeting(new JSONObject(String.format(meeting, "1")), false)));
        MeetingsAdapter adapter = new MeetingsAdapter(activity, meetings, null, null, null, null, null);

        MeetingsAdapter.WebinarViewHolder notSubscribed = (MeetingsAdapter.WebinarViewHolder) holderFor(adapter, parent, 0);
        MeetingsAdapter.WebinarViewHolder subscribed = (MeetingsAdapter.WebinarViewHolder) holderFor(adapter, parent, 1);
        assertEquals(activity.getString(R.string.subscribe), notSubscribed.btnSubscribeWebinar.getText().toString());
        assertEquals(activity.getString(R.string.unsubscribe), subscribed.btnSubscribeWebinar.getText().toString());
    }

    private static QuestionFeedbackModel question(String json) throws Exception {
        return QuestionFeedbackModel.createFeedbackQuestion(new JSONObject(json));
    }

    @Test
    public void feedbackAnswersAreKeptByQuestionAndReadOnlyOnceSent() throws Exception {
        ArrayList<QuestionFeedbackModel> questions = new ArrayList<>(Arrays.asList(
                question("{\"id\":\"1\",\"question\":\"Commenti\",\"type\":\"Text\"}"),
                question("{\"id\":\"2\",\"question\":\"Voto\",\"type\":\"Choice\",\"options\":[\"Buono\",\"Scarso\"]}")));
        FeedbackAdapter adapter = new FeedbackAdapter(activity, questions, 0);

        EditText comment = holderFor(adapter, parent, 0).itemView.findViewById(R.id.et_feedback_answer);
        RecyclerView.ViewHolder choice = holderFor(adapter, parent, 1);
        comment.setText("Utile");
        RadioButton scarso = (RadioButton) ((ViewGroup) choice.itemView.findViewById(R.id.rg_feedback_options)).getChildAt(1);
        scarso.performClick();
        assertEquals("Utile", adapter.retrieveAnswers().get("1"));
        assertEquals("Scarso", adapter.retrieveAnswers().get("2"));
        comment.setText("");
        assertNull(adapter.retrieveAnswers().get("1"));

        ArrayList<QuestionFeedbackModel> sent = new ArrayList<>(Arrays.asList(
                question("{\"id\":\"2\",\"question\":\"Voto\",\"type\":\"Choice\",\"options\":[\"Buono\",\"Scarso\"],\"answer\":\"Buono\"}")));
        FeedbackAdapter readOnly = new FeedbackAdapter(activity, sent, 1);
        RadioButton buono = (RadioButton) ((ViewGroup) holderFor(readOnly, parent, 0).itemView.findViewById(R.id.rg_feedback_options)).getChildAt(0);
        assertEquals("Buono", readOnly.retrieveAnswers().get("2"));
        assertFalse(buono.isEnabled());
        assertTrue(buono.isChecked());
    }

    @Test
    public void recycledFeedRowsShowOnlyTheirOwnSpeakersAndBadges() throws Exception {
        ArrayList<FeedModel> feeds = new ArrayList<>(Arrays.asList(
                feed("3", "", null), feed("3", "", null), feed("1", "", "0"), feed("1", "", "0")));
        for (FeedModel feedModel : feeds) {
            feedModel.setTitle("Titolo");
            feedModel.setLike("0");
            feedModel.setUserLike("0");
        }
        feeds.get(0).setSpeakersForMeeting(new JSONArray("[{\"fullname\":\"Anna Maria Bianchi\"}]"));
        feeds.get(2).setSonsInsideMeeting(new JSONArray("[\"dal vivo\", \"webinar\"]"));
        assertEquals("Anna Maria", feeds.get(0).getSpeakerModelArrayList().get(0).getName());
        assertEquals("Bianchi", feeds.get(0).getSpeakerModelArrayList().get(0).getSurname());
        FeedAdapter adapter = new FeedAdapter(activity, feeds, null, null, null, null, null, null);

        FeedAdapter.VideoViewHolder video = (FeedAdapter.VideoViewHolder) holderFor(adapter, parent, 0);
        assertEquals("Anna Maria Bianchi", video.tvAuthorFullName.getText().toString());
        adapter.bindViewHolder(video, 1);
        assertEquals("", video.tvAuthorFullName.getText().toString());

        FeedAdapter.LiveViewHolder live = (FeedAdapter.LiveViewHolder) holderFor(adapter, parent, 2);
        assertEquals(View.VISIBLE, live.tvLive.getVisibility());
        assertEquals(View.VISIBLE, live.tvWebinar.getVisibility());
        adapter.bindViewHolder(live, 3);
        assertEquals(View.GONE, live.tvLive.getVisibility());
        assertEquals(View.GONE, live.tvWebinar.getVisibility());
    }
}
