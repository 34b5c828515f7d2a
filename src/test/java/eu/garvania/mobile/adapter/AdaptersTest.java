/*
 * Robolectric tests for the app's RecyclerView adapters: feed, meetings, videos, feedback, filter
 * areas and subscriptions. Each test builds its models from JSON or setters, creates view holders
 * against one FrameLayout parent inside a real activity, binds them, and checks view classes,
 * texts and visibilities. Several tests bind one holder to two rows in turn, as RecyclerView does
 * when it recycles a row, to prove that a bind resets what the previous row set. holderFor pairs
 * createViewHolder with bindViewHolder, using the row's own view type.
 */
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
import eu.garvania.mobile.model.AreaFilterModel;
import eu.garvania.mobile.model.FeedModel;
import eu.garvania.mobile.model.FilterModel;
import eu.garvania.mobile.model.MeetingModel;
import eu.garvania.mobile.model.QuestionFeedbackModel;
import eu.garvania.mobile.model.VideoModel;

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

    /**
     * JUnit makes a new instance of the class for each test, so every test gets its own set-up
     * activity and parent.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    /**
     * Asks the adapter for the row's view type, so the holder class matches that row. Callers cast
     * the result to the class they expect, so a wrong view type fails the test with a
     * ClassCastException.
     */
    private static RecyclerView.ViewHolder holderFor(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, FrameLayout parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Sets only the three fields that getItemViewType reads in the first test; a later test adds
     * title and likes itself.
     */
    private static FeedModel feed(String redirect, String link, String isWebinar) {
        FeedModel feedModel = new FeedModel();
        feedModel.setRedirect(redirect);
        feedModel.setLink(link);
        feedModel.setIs_webinar(isWebinar);
        return feedModel;
    }

    @Test
    public void feedRowKindFollowsTheRedirect() {
        // One row per case: redirects 0, 5, 2, 3, 4 and the unknown 9, and three rows with
        // redirect 1 that differ only in is_webinar ("1", "0" and null).
        ArrayList<FeedModel> feeds = new ArrayList<>(Arrays.asList(
                feed("0", "", null), feed("5", "https://www.example.org", null), feed("1", "", "1"),
                feed("1", "", "0"), feed("1", "", null), feed("2", "", null), feed("3", "", null),
                feed("4", "", null), feed("9", "", null)));
        FeedAdapter adapter = new FeedAdapter(activity, feeds, null, null, null, null, null, null);

        // Index i is the holder for row i. Redirect 1 splits three ways: is_webinar "1" gives
        // WebinarViewHolder, "0" gives LiveViewHolder and null gives EmptyViewHolder. Redirect 4
        // shares LinkViewHolder with 5, and the unknown 9 falls to EmptyViewHolder.
        String[] expected = {"NewsViewHolder", "LinkViewHolder", "WebinarViewHolder", "LiveViewHolder", "EmptyViewHolder",
                "DocumentViewHolder", "VideoViewHolder", "LinkViewHolder", "EmptyViewHolder"};
        for (int i = 0; i < feeds.size(); i++) {
            // Holders are created but never bound, so only getItemViewType is under test here.
            assertEquals("redirect of row " + i, expected[i],
                    adapter.createViewHolder(parent, adapter.getItemViewType(i)).getClass().getSimpleName());
        }
    }

    @Test
    public void subscribeButtonFollowsTheSubscriptionState() throws Exception {
        // The %s fills stato_partecipante; the only difference between the two meetings is "0" or
        // "1".
        String meeting = "{\"id\":\"1\",\"event_id\":\"1\",\"like\":\"0\",\"title\":\"Incontro\",\"note_titolo\":\"\","
                + "\"start_date\":\"2030-01-10\",\"start_time\":\"09:00:00\",\"end_date\":\"2030-01-10\",\"end_time\":\"12:00:00\","
                + "\"is_webinar\":true,\"tipo_evento\":[{\"event_type_id\":\"2\"}],\"stato_partecipante\":\"%s\"}";
        ArrayList<MeetingModel> meetings = new ArrayList<>(Arrays.asList(
                MeetingModel.createMeeting(new JSONObject(String.format(meeting, "0")), false),
                MeetingModel.createMeeting(new JSONObject(String.format(meeting, "1")), false)));
        // The other constructor arguments are null; binding these rows works without them.
        MeetingsAdapter adapter = new MeetingsAdapter(activity, meetings, null, null, null, null, null);

        MeetingsAdapter.WebinarViewHolder notSubscribed = (MeetingsAdapter.WebinarViewHolder) holderFor(adapter, parent, 0);
        MeetingsAdapter.WebinarViewHolder subscribed = (MeetingsAdapter.WebinarViewHolder) holderFor(adapter, parent, 1);
        // A participant state of "0" shows the subscribe label and "1" shows unsubscribe.
        assertEquals(activity.getString(R.string.subscribe), notSubscribed.btnSubscribeWebinar.getText().toString());
        assertEquals(activity.getString(R.string.unsubscribe), subscribed.btnSubscribeWebinar.getText().toString());
    }

    @Test
    public void videoRowShowsOnlyItsOwnSpeakers() throws Exception {
        // The %s fills the autori array, with one author for the first video and none for the
        // second.
        String video = "{\"file_video_id\":\"1\",\"video_id\":\"1\",\"title\":\"Video\",\"preview\":\"v.jpg\",\"hits\":\"3\",\"like\":\"0\",\"autori\":%s}";
        ArrayList<VideoModel> videos = new ArrayList<>(Arrays.asList(
                VideoModel.createModel(new JSONObject(String.format(video, "[{\"nome\":\"Mario\",\"cognome\":\"Rossi\"}]"))),
                VideoModel.createModel(new JSONObject(String.format(video, "[]")))));
        VideosAdapter adapter = new VideosAdapter(activity, videos, null, null, null, false);

        // A single holder is bound to both rows. The second bind must clear "Mario Rossi" to an
        // empty text rather than keep it.
        VideosAdapter.MyViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("Mario Rossi", holder.tvAuthorFullName.getText().toString());
        adapter.bindViewHolder(holder, 1);
        assertEquals("", holder.tvAuthorFullName.getText().toString());
    }

    @Test
    public void recycledMeetingRowShowsItsOwnLabelsLocationAndSubscribeButton() throws Exception {
        // %1$s fills both id and event_id, and %2$s fills the event type. The first two rows
        // therefore differ only in type, 2 or 3.
        String meeting = "{\"id\":\"%1$s\",\"event_id\":\"%1$s\",\"like\":\"0\",\"title\":\"Incontro\",\"note_titolo\":\"\","
                + "\"is_webinar\":false,\"tipo_evento\":[{\"event_type_id\":\"%2$s\"}]}";
        // A father meeting (padre true) with two children. The second child has stato_partecipante
        // "1" and iscrizione false.
        MeetingModel father = MeetingModel.createMeeting(new JSONObject("{\"id\":\"4\",\"like\":\"0\",\"title\":\"Padre\",\"note_titolo\":\"\","
                + "\"padre\":true,\"tipo_evento\":[{\"event_type_id\":\"1\"},{\"event_type_id\":\"1\"}],\"figli\":["
                + "{\"event_id\":\"5\",\"tipo_evento\":{\"event_type_id\":\"1\"}},"
                + "{\"event_id\":\"6\",\"stato_partecipante\":\"1\",\"iscrizione\":false,\"tipo_evento\":{\"event_type_id\":\"1\"}}]}"), false);
        ArrayList<MeetingModel> meetings = new ArrayList<>(Arrays.asList(
                MeetingModel.createMeeting(new JSONObject(String.format(meeting, "1", "2")), false),
                MeetingModel.createMeeting(new JSONObject(String.format(meeting, "2", "3")), false), father));
        MeetingsAdapter adapter = new MeetingsAdapter(activity, meetings, null, null, null, null, null);

        // Row 0 has event type 2 and hides the location.
        MeetingsAdapter.WebinarViewHolder holder = (MeetingsAdapter.WebinarViewHolder) holderFor(adapter, parent, 0);
        assertEquals(View.GONE, holder.tvLocation.getVisibility());
        // Rebound to row 1, with type 3: the location shows and the webinar label hides.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.tvWebinar.getVisibility());
        assertEquals(View.VISIBLE, holder.tvLocation.getVisibility());
        // Row 0 is bound again just before the father, so the father's bind must itself show
        // location, live label and subscribe button.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.tvLocation.getVisibility());
        assertEquals(View.VISIBLE, holder.tvLive.getVisibility());
        assertEquals(View.VISIBLE, holder.btnSubscribeWebinar.getVisibility());
    }

    /**
     * Builds one question from its JSON through the model's factory.
     */
    private static QuestionFeedbackModel question(String json) throws Exception {
        return QuestionFeedbackModel.createFeedbackQuestion(new JSONObject(json));
    }

    @Test
    public void feedbackAnswersAreKeptByQuestionAndReadOnlyOnceSent() throws Exception {
        ArrayList<QuestionFeedbackModel> questions = new ArrayList<>(Arrays.asList(
                question("{\"id\":\"1\",\"question\":\"Commenti\",\"type\":\"Text\"}"),
                question("{\"id\":\"2\",\"question\":\"Voto\",\"type\":\"Choice\",\"options\":[\"Buono\",\"Scarso\"]}")));
        // The last argument is 0 here and 1 for the sent questionnaire below. Only with 1 do the
        // answers come out read-only.
        FeedbackAdapter adapter = new FeedbackAdapter(activity, questions, 0);

        // Answers given after binding are read back by retrieveAnswers, keyed by question id.
        EditText comment = holderFor(adapter, parent, 0).itemView.findViewById(R.id.et_feedback_answer);
        RecyclerView.ViewHolder choice = holderFor(adapter, parent, 1);
        comment.setText("Utile");
        // Child 1 of the radio group is the second option, "Scarso".
        RadioButton scarso = (RadioButton) ((ViewGroup) choice.itemView.findViewById(R.id.rg_feedback_options)).getChildAt(1);
        scarso.performClick();
        assertEquals("Utile", adapter.retrieveAnswers().get("1"));
        assertEquals("Scarso", adapter.retrieveAnswers().get("2"));
        // Clearing the text removes the answer: the key then maps to null rather than to "".
        comment.setText("");
        assertNull(adapter.retrieveAnswers().get("1"));

        ArrayList<QuestionFeedbackModel> sent = new ArrayList<>(Arrays.asList(
                question("{\"id\":\"2\",\"question\":\"Voto\",\"type\":\"Choice\",\"options\":[\"Buono\",\"Scarso\"],\"answer\":\"Buono\"}")));
        // With 1 and an answer already in the JSON, the answer is reported at once. Its radio
        // button is checked and disabled.
        FeedbackAdapter readOnly = new FeedbackAdapter(activity, sent, 1);
        RadioButton buono = (RadioButton) ((ViewGroup) holderFor(readOnly, parent, 0).itemView.findViewById(R.id.rg_feedback_options)).getChildAt(0);
        assertEquals("Buono", readOnly.retrieveAnswers().get("2"));
        assertFalse(buono.isEnabled());
        assertTrue(buono.isChecked());
    }

    @Test
    public void aRecycledFilterAreaRowReportsTheAreaItShows() {
        // Two areas, each with one filter named after the area.
        ArrayList<AreaFilterModel> areas = new ArrayList<>();
        for (String name : new String[]{"TIPOLOGIA", "AREE TEMATICHE"}) {
            AreaFilterModel area = new AreaFilterModel();
            area.setAreaName(name);
            area.setFilterModelArrayListFromArray(new ArrayList<>(Arrays.asList(new FilterModel("1", name + " 1"))));
            areas.add(area);
        }
        // A one-element array, so the lambda can write the area index it receives.
        int[] tapped = {-1};
        FilterAreaAdapter adapter = new FilterAreaAdapter(activity, areas, (area, filter) -> tapped[0] = area);
        FilterAreaAdapter.MyViewHolder row = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(row, 0);
        // The same row is rebound from area 0 to area 1. The nested checkbox adapter must then
        // report 1, not the 0 from its first bind.
        adapter.bindViewHolder(row, 1);
        FilterCheckboxAdapter boxes = (FilterCheckboxAdapter) row.rvFilters.getAdapter();
        FilterCheckboxAdapter.MyViewHolder box = boxes.createViewHolder(parent, 0);
        boxes.bindViewHolder(box, 0);
        box.checkFilter.performClick();
        assertEquals(1, tapped[0]);
    }

    @Test
    public void aRecycledSubscriptionRowShowsItsOwnDateAndUnsubscribeButton() throws Exception {
        // The first %s inserts the date fields or nothing. The rest fill iscrizione, is_webinar
        // and the event type.
        String meeting = "{\"id\":\"1\",\"event_id\":\"1\",\"like\":\"0\",\"title\":\"Incontro\",\"note_titolo\":\"\",%s"
                + "\"iscrizione\":%s,\"is_webinar\":%s,\"tipo_evento\":[{\"event_type_id\":\"%s\"}],\"stato_partecipante\":\"1\"}";
        String dates = "\"start_date\":\"2030-01-10\",\"start_time\":\"09:00:00\",\"end_date\":\"2030-01-10\",\"end_time\":\"12:00:00\",";
        // Row 0 has dates, iscrizione false and is not a webinar. Row 1 has no dates, iscrizione
        // true and is a webinar.
        ArrayList<MeetingModel> meetings = new ArrayList<>(Arrays.asList(
                MeetingModel.createMeeting(new JSONObject(String.format(meeting, dates, "false", "false", "1")), false),
                MeetingModel.createMeeting(new JSONObject(String.format(meeting, "", "true", "true", "2")), false)));
        SubscriptionAdapter adapter = new SubscriptionAdapter(activity, meetings, null, null, null, null);
        SubscriptionAdapter.MyViewHolder row = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.btnUnsubscribe.getVisibility());
        assertFalse(row.tvStartDateTime.getText().toString().isEmpty());
        // Rebinding to row 1 must show the unsubscribe button and blank the date that row 0 wrote.
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.btnUnsubscribe.getVisibility());
        assertEquals("", row.tvStartDateTime.getText().toString());
    }

    @Test
    public void recycledFeedRowsShowOnlyTheirOwnSpeakersAndBadges() throws Exception {
        // Rows 0 and 1 get video holders (redirect 3). Rows 2 and 3 get live holders (redirect 1,
        // is_webinar "0").
        ArrayList<FeedModel> feeds = new ArrayList<>(Arrays.asList(
                feed("3", "", null), feed("3", "", null), feed("1", "", "0"), feed("1", "", "0")));
        for (FeedModel feedModel : feeds) {
            feedModel.setTitle("Titolo");
            feedModel.setLike("0");
            feedModel.setUserLike("0");
        }
        // Only row 0 has a speaker, and only row 2 has the "dal vivo" and "webinar" sons. The
        // other row of each pair checks the reset on recycling.
        feeds.get(0).setSpeakersForMeeting(new JSONArray("[{\"fullname\":\"Anna Maria Bianchi\"}]"));
        feeds.get(2).setSonsInsideMeeting(new JSONArray("[\"dal vivo\", \"webinar\"]"));
        // A fullname is split at its last space: "Anna Maria Bianchi" gives the name "Anna Maria"
        // and the surname "Bianchi".
        assertEquals("Anna Maria", feeds.get(0).getSpeakerModelArrayList().get(0).getName());
        assertEquals("Bianchi", feeds.get(0).getSpeakerModelArrayList().get(0).getSurname());
        FeedAdapter adapter = new FeedAdapter(activity, feeds, null, null, null, null, null, null);

        FeedAdapter.VideoViewHolder video = (FeedAdapter.VideoViewHolder) holderFor(adapter, parent, 0);
        // The holder joins name and surname back into one text.
        assertEquals("Anna Maria Bianchi", video.tvAuthorFullName.getText().toString());
        adapter.bindViewHolder(video, 1);
        assertEquals("", video.tvAuthorFullName.getText().toString());

        FeedAdapter.LiveViewHolder live = (FeedAdapter.LiveViewHolder) holderFor(adapter, parent, 2);
        // Both sons of row 2 turn their badges on: the live label and the webinar label.
        assertEquals(View.VISIBLE, live.tvLive.getVisibility());
        assertEquals(View.VISIBLE, live.tvWebinar.getVisibility());
        // Row 3 has no sons, so both badges must go back to GONE.
        adapter.bindViewHolder(live, 3);
        assertEquals(View.GONE, live.tvLive.getVisibility());
        assertEquals(View.GONE, live.tvWebinar.getVisibility());
    }
}
