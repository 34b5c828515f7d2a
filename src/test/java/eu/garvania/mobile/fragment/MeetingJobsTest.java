/*
 * Drives the meeting flows of MainActivity's upcoming tab and of MenuDetailActivity's lists by
 * calling the screens' own click handlers and buttons. Screens are reached through
 * Supplier<Fragment> values from tab and shown, read again on every poll, so a screen swapped in
 * by navigation is seen. screen, detail and list wait until the expected fragment, its content and
 * its exact row count show. waitFor runs the main looper in 100 ms clock steps for up to 30 s of
 * wall time. StandInServer.answer overrides what an endpoint replies, and serverMeeting reads a
 * meeting back through VolleyRequest to check what a subscription changed on the server.
 */
package eu.garvania.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;

import eu.garvania.mobile.R;
import eu.garvania.mobile.Screens;
import eu.garvania.mobile.StandInServer;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.activity.MenuDetailActivity;
import eu.garvania.mobile.adapter.ParticipationsAdapter;
import eu.garvania.mobile.adapter.SubscriptionAdapter;
import eu.garvania.mobile.model.User;
import eu.garvania.mobile.net.VolleyCallback;
import eu.garvania.mobile.utils.Preferences;
import eu.garvania.mobile.utils.VolleyRequest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The meetings jobs run through the app's screens on the stand-in: the upcoming tab, the meeting
 * detail, the feedback form and the meeting lists of the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    @Test
    public void upcomingListPagesFiltersAndSearches() throws Exception {
        MainActivity a = Screens.startMainAs("mario.rossi");
        a.tabLayout.getTabAt(1).select();
        // The first page holds 20 meetings; scrolling to its end loads the rest, 21 in all, the
        // number the search hint shows.
        scrollToEnd(upcoming(a, 20));
        assertEquals(a.getString(R.string.meeting_nr, 21), a.etSearch.getHint().toString());
        upcoming(a, 21);

        // FILTER BY "Tutti" adds the AM service; after the page 2 above, load-more starts over.
        filter(a.imgToolbarAddOrFilter, tab(a, 1)).onCheckBoxClick(0, 0);
        apply(tab(a, 1), R.id.btn_apply_filters, a.etSearch, a.getString(R.string.meeting_nr, 22));
        assertEquals(View.VISIBLE, a.tabLayout.getVisibility());
        // Back to 20 rows: the filtered list loads from page 1, and scrolling on reaches all 22.
        scrollToEnd(upcoming(a, 20));
        upcoming(a, 22);

        FilterFragment f = filter(a.imgToolbarAddOrFilter, tab(a, 1));
        f.onCheckBoxClick(1, 1); // TIPOLOGIA: Live
        f.onCheckBoxClick(3, 0); // AREE GEOGRAFICHE: Nord-Ovest
        apply(tab(a, 1), R.id.btn_apply_filters, a.etSearch, a.getString(R.string.meeting_nr, 3));
        // row gives -1 when no title matches, so >= 0 means the meeting is listed.
        assertTrue(row(upcoming(a, 3), "Cena di lavoro") >= 0);
        filter(a.imgToolbarAddOrFilter, tab(a, 1));
        // Reset instead of apply brings back the unfiltered total of 21.
        apply(tab(a, 1), R.id.tv_reset_filters, a.etSearch, a.getString(R.string.meeting_nr, 21));
        upcoming(a, 20);

        a.etSearch.setText("green bond");
        a.imgToolbarSearch.performClick();
        assertEquals(0, row(upcoming(a, 1), "Finanza sostenibile e green bond"));
        // The search field shows the text followed by the count of results.
        assertEquals("green bond" + a.getString(R.string.search_number, 1), a.etSearch.getText().toString());
        // Loaded again, the list asks for the same text, not for the count shown after it.
        screen(tab(a, 1), FutureMeetingsFragment.class).getFutureEvents(1, false);
        // After the reload, the same single row and the count appended only once.
        assertEquals(0, row(upcoming(a, 1), "Finanza sostenibile e green bond"));
        assertEquals("green bond" + a.getString(R.string.search_number, 1), a.etSearch.getText().toString());
    }

    @Test
    public void upcomingLikesSubscribesWithGuestsOrNoSeatChoosesASonAndUnsubscribes() throws Exception {
        MainActivity a = Screens.startMainAs("anna.neri");
        a.tabLayout.getTabAt(1).select();
        RecyclerView list = upcoming(a, 20);
        FutureMeetingsFragment f = screen(tab(a, 1), FutureMeetingsFragment.class);
        // Positions are found by title prefix, so the test does not depend on the order of the
        // rows.
        int p = row(list, "Il nuovo contratto collettivo");
        f.onLikeClick(p);
        // Waits for the orange tint on that row's like icon.
        waitFor(() -> liked(list, p, R.id.img_like_meeting));

        int q = row(list, "Finanziare le imprese");
        // Subscribing here opens a dialog whose spinner picks the number of guests; index 2 of its
        // 3 entries is two guests.
        f.onSubscribeClick(q);
        AlertDialog guests = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner picker = find(guests.getWindow().getDecorView(), Spinner.class, null);
        assertEquals(3, picker.getAdapter().getCount());
        picker.setSelection(2);
        // The positive button sends the subscription, and the row's button turns to unsubscribe
        // once the answer arrives.
        guests.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> button(list, q).equals(a.getString(R.string.unsubscribe)));
        assertEquals("70 seats less the user and two guests", "67", serverMeeting(a, "7010").getString("max_new_subscriber"));

        int r = row(list, "Cena di lavoro");
        f.onSubscribeClick(r);
        // A meeting with no seats left answers with the no_more_seats message.
        waitFor(() -> shows(a, a.getString(R.string.no_more_seats)));
        assertEquals(a.getString(R.string.unsubscribe), button(list, r));

        int s = row(list, "Forum annuale");
        // A meeting with sons opens a list of the sons to choose from; entry 1 is the webinar one.
        f.onSubscribeClick(s);
        AlertDialog sons = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.via_webinar), sons.getListView().getAdapter().getItem(1).toString());
        shadowOf(sons.getListView()).performItemClick(1);
        waitFor(() -> button(list, s).equals(a.getString(R.string.unsubscribe)));
        // Son 1 is marked as subscribed on the server; a second click unsubscribes it and sets it
        // back to 0.
        assertEquals("1", serverMeeting(a, "7006").getJSONArray("figli").getJSONObject(1).getString("stato_partecipante"));
        f.onSubscribeClick(s);
        waitFor(() -> button(list, s).equals(a.getString(R.string.subscribe)));
        assertEquals("0", serverMeeting(a, "7006").getJSONArray("figli").getJSONObject(1).getString("stato_partecipante"));
    }

    @Test
    public void subscriptionsNeedALoginAndUnsubscribingNeedsTheRole() throws Exception {
        // For a guest, the subscribe click only shows the login message.
        MainActivity guest = Screens.startMain();
        guest.tabLayout.getTabAt(1).select();
        RecyclerView guestList = upcoming(guest, 20);
        screen(tab(guest, 1), FutureMeetingsFragment.class).onSubscribeClick(row(guestList, "Due giorni"));
        waitFor(() -> shows(guest, guest.getString(R.string.not_logged_in)));

        MainActivity a = Screens.startMainAs("mario.rossi");
        a.tabLayout.getTabAt(1).select();
        RecyclerView list = upcoming(a, 20);
        // Reads the stored user, turns its subscription flag off and stores it again before the
        // click.
        User user = Preferences.getUserData(a);
        user.setSubscribedEnabled(false);
        Preferences.setUserData(a, user);
        // Clicking a meeting the user is subscribed to shows subscription_message in a dialog, and
        // the server still has the user subscribed.
        screen(tab(a, 1), FutureMeetingsFragment.class).onSubscribeClick(row(list, "Tassi e inflazione"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.subscription_message), message.getText().toString());
        assertEquals("1", serverMeeting(a, "7001").getString("stato_partecipante"));
    }

    @Test
    public void detailShowsProgramSpeakerParticipantsPlaceAndEntersTheWebinar() throws Exception {
        MainActivity a = Screens.startMainAs("mario.rossi");
        a.tabLayout.getTabAt(1).select();
        FutureMeetingsFragment f = screen(tab(a, 1), FutureMeetingsFragment.class);
        f.onMeetingClick(row(upcoming(a, 20), "Tassi e inflazione"));
        MeetingDetailFragment d = detail(tab(a, 1));
        assertEquals("Tassi e inflazione: scenari per il prossimo anno", d.tvMeetingTitle.getText().toString());
        // A meeting held in a place shows the map block with the place's name and address.
        assertEquals(View.VISIBLE, d.linearMapContainer.getVisibility());
        assertEquals("Palazzo delle Stelline", d.tvLocationName.getText().toString());
        assertEquals("Corso Magenta 61, 20123 Milano", d.tvLocationDetailAddressCap.getText().toString());
        // Four sections; section 0 is the program, with three rows.
        assertEquals(4, d.rvMeetingSections.getAdapter().getItemCount());
        d.onSectionClick(0);
        list(tab(a, 1), ProgramSectionFragment.class, 3);
        a.onBackPressed();
        detail(tab(a, 1)).onSpeakerClick(0, 0);
        View speaker = screen(tab(a, 1), SpeakerDetailFragment.class).getView();
        String bio = ((TextView) speaker.findViewById(R.id.tv_speaker_description)).getText().toString();
        assertTrue(bio, bio.startsWith("Marco Bellini"));
        assertEquals("Professore di Economia Monetaria", ((TextView) speaker.findViewById(R.id.tv_company_role)).getText().toString());
        a.onBackPressed();
        // Read again after back instead of reusing the earlier reference.
        d = detail(tab(a, 1));
        // 12 days before its start, the subscribers of a meeting are not shown yet (get-day: 3).
        d.onSectionClick(1);
        waitFor(() -> shows(a, a.getString(R.string.see_subs, 3)));
        d.imgBackArrow.performClick();

        f.onMeetingClick(row(upcoming(a, 20), "Aperitivo di networking"));
        detail(tab(a, 1)).onSectionClick(1);
        // For this meeting, section 1 opens and lists two participants.
        list(tab(a, 1), ParticipantsSectionFragment.class, 2);
        a.onBackPressed();
        detail(tab(a, 1)).imgBackArrow.performClick();

        f.onMeetingClick(row(upcoming(a, 20), "Diretta web"));
        d = detail(tab(a, 1));
        // A webinar meeting shows the enter button, which starts a VIEW intent on the meeting's
        // address.
        assertEquals(View.VISIBLE, d.btnEnterWebinar.getVisibility());
        d.btnEnterWebinar.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("https://live.events.example/autologin/diretta-vigilanza-bancaria", web.getDataString());
    }

    @Test
    public void detailOpensFromAFeedADocumentAndAVideoWithItsSections() throws Exception {
        MainActivity a = Screens.startMainAs("mario.rossi");
        a.tabLayout.getTabAt(1).select();
        // Loads the upcoming list before moving to the news tab.
        upcoming(a, 20);
        a.tabLayout.getTabAt(0).select();
        HomeFeedsFragment feeds = screen(tab(a, 0), HomeFeedsFragment.class);
        waitFor(() -> feeds.feedModelArrayList.size() > 0);
        int i = 0;
        while (!feeds.feedModelArrayList.get(i).getRedirect().equals("1")) i++;
        feeds.onMeetingClick(i);
        assertFalse(detail(tab(a, 0)).tvMeetingTitle.getText().toString().isEmpty());
        // A detail opened from the news still lets the upcoming list load when a filter is applied.
        a.tabLayout.getTabAt(1).select();
        filter(a.imgToolbarAddOrFilter, tab(a, 1)).onCheckBoxClick(1, 1); // TIPOLOGIA: Live
        // Live only leaves 9 upcoming meetings.
        apply(tab(a, 1), R.id.btn_apply_filters, a.etSearch, a.getString(R.string.meeting_nr, 9));
        upcoming(a, 9);

        a.tabLayout.getTabAt(3).select();
        // -1 accepts any number of rows.
        list(tab(a, 3), DocumentsFragment.class, -1);
        // The document's link opens its meeting inside the documents tab's own container.
        screen(tab(a, 3), DocumentsFragment.class).onDocLinkClick(0);
        MeetingDetailFragment d = detail(tab(a, 3));
        assertTrue(d.tvMeetingTitle.getText().toString().contains("cybersecurity"));
        // Section 3 lists the meeting's documents, section 2 its videos.
        d.onSectionClick(3);
        screen(tab(a, 3), DocumentSectionFragment.class);
        a.onBackPressed();
        detail(tab(a, 3)).onSectionClick(2);
        screen(tab(a, 3), VideoSectionFragment.class);

        a.tabLayout.getTabAt(2).select();
        list(tab(a, 2), VideoFragment.class, -1);
        screen(tab(a, 2), VideoFragment.class).onVideoLinkClick(0);
        assertTrue(detail(tab(a, 2)).tvMeetingTitle.getText().toString().contains("cybersecurity"));
    }

    /** The menu's participations of mario.rossi, with the detail of the meeting found by "credito" open. */
    private static MenuDetailActivity attendedMeetingDetail() throws Exception {
        MenuDetailActivity m = menu(Screens.startMainAs("mario.rossi"), R.id.tv_menu_participations);
        RecyclerView list = list(shown(m), ParticipationsFragment.class, 5);
        m.etSearchDetail.setText("credito");
        m.imgToolbarSearch.performClick();
        // The search leaves a single row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        screen(shown(m), ParticipationsFragment.class).onMeetingClick(0);
        return m;
    }

    @Test
    public void feedbackRefusesAMissingAnswerIsSentOnceAndIsReadOnlyAfter() throws Exception {
        MenuDetailActivity m = attendedMeetingDetail();
        MeetingDetailFragment d = detail(shown(m));
        assertEquals(View.VISIBLE, d.relativeFeedbackLayout.getVisibility());
        // The feedback block opens the form, which lists four rows.
        d.relativeFeedbackLayout.performClick();

        RecyclerView questions = list(shown(m), FeedbackFragment.class, 4);
        View send = shown(m).get().getView().findViewById(R.id.btn_apply_feedback);
        // Sent with no answer, the form is refused with fill_form.
        send.performClick();
        waitFor(() -> shows(m, m.getString(R.string.fill_form)));
        // A tall layout, so the holders of the first rows exist before their radio buttons are
        // clicked.
        layout(questions, 20000);
        // Picks option 1 in the first three rows.
        for (int i = 0; i < 3; i++) {
            ((RadioGroup) questions.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rg_feedback_options)).getChildAt(1).performClick();
        }
        send.performClick();
        // Waits for the dialog that confirms the answers went out; its positive button then closes
        // it.
        waitFor(() -> {
            TextView sent = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return sent != null && sent.getText().toString().equals(m.getString(R.string.content_sent));
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Opened again, the form shows it was already sent: the send button is gone and the chosen
        // option stays checked but disabled.
        detail(shown(m)).relativeFeedbackLayout.performClick();
        RecyclerView answered = list(shown(m), FeedbackFragment.class, 4);
        View form = shown(m).get().getView();
        assertEquals(m.getString(R.string.feedback_already_sent_2), ((TextView) form.findViewById(R.id.tv_feedback_title)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.btn_apply_feedback).getVisibility());
        layout(answered, 20000);
        RadioButton chosen = (RadioButton) ((RadioGroup) answered.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rg_feedback_options)).getChildAt(1);
        assertTrue(chosen.isChecked());
        assertFalse(chosen.isEnabled());
    }

    @Test
    public void upcomingListTellsANetworkErrorAndAsksForThePageAgain() throws Exception {
        MainActivity a = Screens.startMainAs("mario.rossi");
        a.tabLayout.getTabAt(1).select();
        RecyclerView list = upcoming(a, 20);
        FutureMeetingsFragment f = screen(tab(a, 1), FutureMeetingsFragment.class);
        // With the upcoming listing answered by null, a scroll to the end asks for page 2 and
        // fails.
        StandInServer.answer("incontri/prossimi", null);
        scrollToEnd(list);
        waitFor(() -> shows(a, a.getString(R.string.generic_error)));
        // The failed page hides the bottom bar.
        assertEquals(View.GONE, f.bottomProgressBar.getVisibility());
        StandInServer.restore();
        // Scrolls back up and lays the list out short again, so the next scroll to the end is a
        // new move to the last row; it asks for page 2 once more and brings 21 rows.
        list.scrollToPosition(0);
        layout(list, 1800);
        scrollToEnd(list);
        upcoming(a, 21);
    }

    @Test
    public void upcomingAndDetailSubscribeTheSonChosenAndShowSectionsWithoutATimestamp() throws Exception {
        MainActivity a = Screens.startMainAs("anna.neri");
        a.tabLayout.getTabAt(1).select();
        upcoming(a, 20);
        // A father without "event_date_time", whose first son is of a type that the choice leaves out.
        StandInServer.answer("incontri/prossimi", "{\"total\":1,\"items\":[{\"id\":\"7006\",\"event_id\":\"7006\","
                + "\"like\":\"0\",\"title\":\"Forum annuale\",\"note_titolo\":\"\",\"description\":\"\",\"start_date\":\"2099-05-04\","
                + "\"start_time\":\"09:00:00\",\"end_date\":\"2099-05-04\",\"end_time\":\"18:00:00\",\"is_webinar\":false,\"padre\":true,"
                + "\"stato_partecipante\":\"0\",\"tipo_evento\":[{\"event_type_id\":\"1\"},{\"event_type_id\":\"3\"},{\"event_type_id\":\"1\"}],"
                + "\"figli\":[{\"event_id\":\"7099\",\"is_webinar\":false,\"tipo_evento\":{\"event_type_id\":\"3\"}},"
                + "{\"event_id\":\"7061\",\"is_webinar\":false,\"tipo_evento\":{\"event_type_id\":\"1\"}},"
                + "{\"event_id\":\"7062\",\"is_webinar\":true,\"tipo_evento\":{\"event_type_id\":\"2\"}}]}]}");
        FutureMeetingsFragment f = screen(tab(a, 1), FutureMeetingsFragment.class);
        // Loads page 1 again, so the list shows only the father from the answer above.
        f.getFutureEvents(1, false);
        RecyclerView list = upcoming(a, 1);
        // Entry 0 of the sons' dialog is the live room.
        f.onSubscribeClick(0);
        AlertDialog sons = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.live_room), sons.getListView().getAdapter().getItem(0).toString());
        shadowOf(sons.getListView()).performItemClick(0);
        waitFor(() -> button(list, 0).equals(a.getString(R.string.unsubscribe)));
        // serverMeeting reads the meeting back, where son 0 is now subscribed.
        assertEquals("1", serverMeeting(a, "7006").getJSONArray("figli").getJSONObject(0).getString("stato_partecipante"));
        f.onSubscribeClick(0);
        waitFor(() -> button(list, 0).equals(a.getString(R.string.subscribe)));

        f.onMeetingClick(0);
        MeetingDetailFragment d = detail(tab(a, 1));
        // Laid out so the holder at position 1 exists; its section name is the subscribers label.
        layout(d.rvMeetingSections, 2000);
        TextView people = d.rvMeetingSections.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_section_name);
        assertEquals(a.getString(R.string.subscribers), people.getText().toString());
        // The detail's own subscribe button opens the same choice of sons and flips between
        // subscribe and unsubscribe.
        d.btnSubscribeMeeting.performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        waitFor(() -> d.btnSubscribeMeeting.getText().toString().equals(a.getString(R.string.unsubscribe)));
        assertEquals("1", serverMeeting(a, "7006").getJSONArray("figli").getJSONObject(0).getString("stato_partecipante"));
        d.btnSubscribeMeeting.performClick();
        waitFor(() -> d.btnSubscribeMeeting.getText().toString().equals(a.getString(R.string.subscribe)));

        // The user leaves the detail while the subscription is on its way, and it fails.
        StandInServer.answer("iscrizioni/subscribe", null);
        d.btnSubscribeMeeting.performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        // The dialog shown after the choice; it has to close once the failed request returns,
        // though the detail is popped from the back stack first.
        android.app.Dialog wait = ShadowDialog.getLatestDialog();
        d.getParentFragmentManager().popBackStackImmediate();
        waitFor(() -> !wait.isShowing());
    }

    @Test
    public void feedbackShowsEachQuestionOnceAndCannotSendWithoutQuestions() throws Exception {
        MenuDetailActivity m = attendedMeetingDetail();
        detail(shown(m)).relativeFeedbackLayout.performClick();
        list(shown(m), FeedbackFragment.class, 4);
        // The form's view made again, as back from the back stack, asks for the questions again.
        Fragment form = shown(m).get();
        // Detach, then attach, destroys and makes the form's view again; commitNow runs each step
        // at once.
        form.getParentFragmentManager().beginTransaction().detach(form).commitNow();
        form.getParentFragmentManager().beginTransaction().attach(form).commitNow();
        // Still four rows, not a second set appended.
        list(shown(m), FeedbackFragment.class, 4);

        m.onBackPressed();
        // A feedback answer whose result holds an empty question list.
        StandInServer.answer("api-user.portal.example/feedback", "{\"token\":\"t\",\"result\":[[]]}");
        detail(shown(m)).relativeFeedbackLayout.performClick();
        View unread = screen(shown(m), FeedbackFragment.class).getView();
        // Waits for the form root to show; sending then fails with generic_error.
        waitFor(() -> unread.findViewById(R.id.cnst_feedback_root).getVisibility() == View.VISIBLE);
        unread.findViewById(R.id.btn_apply_feedback).performClick();
        waitFor(() -> shows(m, m.getString(R.string.generic_error)));
    }

    @Test
    public void containerKeepsTheScreenShownWhenItsActivityIsRecreated() throws Exception {
        // A plain AppCompatActivity hosts the container, apart from the app's activities.
        ActivityController<androidx.appcompat.app.AppCompatActivity> host =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BaseMeetingContainerFragment.newInstance(BaseMeetingContainerFragment.UNLOGGED), "tab").commitNow();
        Fragment tab = host.get().getSupportFragmentManager().findFragmentByTag("tab");
        // A plain Fragment replaces the container's content with a back stack entry;
        // executePendingTransactions runs the commit.
        tab.getChildFragmentManager().beginTransaction().replace(R.id.frame_meeting_container, new Fragment()).addToBackStack(null).commit();
        tab.getChildFragmentManager().executePendingTransactions();
        // recreate goes through saved state, as a rotation does.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment restored = host.get().getSupportFragmentManager().findFragmentByTag("tab");
        // The exact class and the single back stack entry show both came back.
        assertEquals(Fragment.class, restored.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container).getClass());
        assertEquals(1, restored.getChildFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void menuListsFilterSearchLikeOpenAndUnsubscribe() throws Exception {
        MainActivity main = Screens.startMainAs("mario.rossi");
        // A meeting detail seen first: the lists of the menu load all the same.
        main.tabLayout.getTabAt(1).select();
        screen(tab(main, 1), FutureMeetingsFragment.class).onMeetingClick(row(upcoming(main, 20), "Tassi e inflazione"));
        detail(tab(main, 1));
        MenuDetailActivity m = menu(main, R.id.tv_menu_subscriptions);
        list(shown(m), SubscriptionsFragment.class, 5);
        filter(m.imgToolbarAddOrFilter, shown(m)).onCheckBoxClick(0, 0); // TIPOLOGIA: WEBINAR
        // Webinars only: two subscriptions.
        apply(shown(m), R.id.btn_apply_filters, m.etSearchDetail, m.getString(R.string.sub_nr, 2));
        RecyclerView list = list(shown(m), SubscriptionsFragment.class, 2);
        m.etSearchDetail.setText("ESG");
        m.imgToolbarSearch.performClick();
        // The search for ESG keeps one.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        SubscriptionsFragment subs = screen(shown(m), SubscriptionsFragment.class);
        subs.onLikeClick(0);
        // Subscription rows show the like on img_sub_share_meeting instead of img_like_meeting.
        waitFor(() -> liked(list, 0, R.id.img_sub_share_meeting));
        subs.onMeetingClick(0);
        assertTrue(detail(shown(m)).tvMeetingTitle.getText().toString().contains("ESG"));
        m.onBackPressed();
        // Back from the detail, the list still has one row.
        RecyclerView back = list(shown(m), SubscriptionsFragment.class, 1);
        // Unsubscribing empties the list, the hint counts 0, and the server no longer has the user
        // subscribed.
        screen(shown(m), SubscriptionsFragment.class).onUnsubscribeClick(0);
        waitFor(() -> back.getAdapter().getItemCount() == 0);
        assertEquals(m.getString(R.string.sub_nr, 0), m.etSearchDetail.getHint().toString());
        assertEquals("0", serverMeeting(m, "7002").getString("stato_partecipante"));
        // Back in MainActivity, the upcoming list reloads: the meeting left can be subscribed again.
        Screens.backToMain();
        main.onBackPressed();
        RecyclerView upcoming = upcoming(main, 20);
        // Waits until the row of the meeting left shows subscribe again.
        waitFor(() -> button(upcoming, row(upcoming, "Webinar: la rendicontazione ESG")).equals(main.getString(R.string.subscribe)));

        m.onBackPressed();
        screen(shown(m), MenuFragment.class).getView().findViewById(R.id.tv_menu_archive).performClick();
        list(shown(m), ArchiveFragment.class, 5);
        FilterFragment f = filter(m.imgToolbarAddOrFilter, shown(m));
        f.onCheckBoxClick(0, 0); // FILTRA PER: Tutti
        f.onCheckBoxClick(1, 1); // TIPOLOGIA: Live
        // With Tutti and Live, four archived meetings.
        apply(shown(m), R.id.btn_apply_filters, m.etSearchDetail, m.getString(R.string.archive_small_nr, 4));
        RecyclerView archive = list(shown(m), ArchiveFragment.class, 4);
        screen(shown(m), ArchiveFragment.class).onLikeClick(0);
        // Row 0 of the archive starts liked, so the click removes the tint.
        waitFor(() -> !liked(archive, 0, R.id.img_like_meeting));
        screen(shown(m), ArchiveFragment.class).onMeetingClick(0);
        assertEquals("Le banche e il credito alle PMI", detail(shown(m)).tvMeetingTitle.getText().toString());

        m.onBackPressed();
        // Back from the detail, the archive keeps its four filtered rows.
        list(shown(m), ArchiveFragment.class, 4);
        m.onBackPressed();
        screen(shown(m), MenuFragment.class).getView().findViewById(R.id.tv_menu_participations).performClick();
        list(shown(m), ParticipationsFragment.class, 5);
        filter(m.imgToolbarAddOrFilter, shown(m)).onCheckBoxClick(0, 0); // TIPOLOGIA: WEBINAR
        // Webinars among the participations: two.
        apply(shown(m), R.id.btn_apply_filters, m.etSearchDetail, m.getString(R.string.partecipations_small_nr, 2));
        RecyclerView webinars = list(shown(m), ParticipationsFragment.class, 2);
        screen(shown(m), ParticipationsFragment.class).onLikeClick(1);
        waitFor(() -> liked(webinars, 1, R.id.img_like_meeting));
    }

    @Test
    public void menuListsSearchTheSameTextOnRefreshAndKeepTheListOnRotation() throws Exception {
        MainActivity main = Screens.startMainAs("mario.rossi");
        MenuDetailActivity m = menu(main, R.id.tv_menu_subscriptions);
        list(shown(m), SubscriptionsFragment.class, -1);
        // Each of the three menu lists is searched and refreshed in turn.
        searchAndRefresh(m, SubscriptionsFragment.class, "inflazione");
        m.onBackPressed();
        screen(shown(m), MenuFragment.class).getView().findViewById(R.id.tv_menu_participations).performClick();
        list(shown(m), ParticipationsFragment.class, 5);
        searchAndRefresh(m, ParticipationsFragment.class, "Webinar");
        m.onBackPressed();
        screen(shown(m), MenuFragment.class).getView().findViewById(R.id.tv_menu_archive).performClick();
        list(shown(m), ArchiveFragment.class, 5);
        searchAndRefresh(m, ArchiveFragment.class, "Webinar");

        // Recreated with its saved state (a rotation), the menu activity shows the same list, and
        // back still leads to the menu.
        main.img3Points.performClick();
        // A second menu activity, built from the intent the three dots start, for the rotation
        // check.
        ActivityController<MenuDetailActivity> c = Robolectric.buildActivity(MenuDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        screen(shown(c.get()), MenuFragment.class).getView().findViewById(R.id.tv_menu_subscriptions).performClick();
        list(shown(c.get()), SubscriptionsFragment.class, -1);
        // recreate rebuilds the activity from its saved state; the list has to show again and back
        // still has to reach the menu.
        c.recreate();
        list(shown(c.get()), SubscriptionsFragment.class, -1);
        c.get().onBackPressed();
        screen(shown(c.get()), MenuFragment.class);
    }

    @Test
    public void menuListsTellANetworkErrorAndPageOnFromPageOne() throws Exception {
        MainActivity main = Screens.startMainAs("mario.rossi");
        MenuDetailActivity m = menu(main, R.id.tv_menu_subscriptions);
        list(shown(m), SubscriptionsFragment.class, -1);
        // A like that the server refuses is told on this screen.
        StandInServer.answer("/setlikes/", "{\"error\":true}");
        screen(shown(m), SubscriptionsFragment.class).onLikeClick(0);
        waitFor(() -> shows(m, m.getString(R.string.error)));
        // pg is read through a supplier because the adapters keep it in a static field that the
        // paging changes.
        failThenPage(m, SubscriptionsFragment.class, "/v1/incontri/iscrizioni", () -> SubscriptionAdapter.pg);
        m.onBackPressed();
        screen(shown(m), MenuFragment.class).getView().findViewById(R.id.tv_menu_participations).performClick();
        failThenPage(m, ParticipationsFragment.class, "/v1/incontri/partecipazioni", () -> ParticipationsAdapter.pg);
        // New filters after page 2: the list starts over from page 1.
        StandInServer.restore();
        filter(m.imgToolbarAddOrFilter, shown(m)).onCheckBoxClick(0, 0); // TIPOLOGIA: WEBINAR
        apply(shown(m), R.id.btn_apply_filters, m.etSearchDetail, m.getString(R.string.partecipations_small_nr, 2));
        // The filter just applied set pg back to 1.
        assertEquals(1, ParticipationsAdapter.pg);
        m.onBackPressed();
        screen(shown(m), MenuFragment.class).getView().findViewById(R.id.tv_menu_archive).performClick();
        failThenPage(m, ArchiveFragment.class, "/v1/incontri/archivio", () -> ParticipationsAdapter.pg);
    }

    /** Searches the list shown, then pulls it to refresh: the same rows again, the count shown once. */
    private static void searchAndRefresh(MenuDetailActivity m, Class<? extends Fragment> type, String text) throws Exception {
        m.etSearchDetail.setText(text);
        m.imgToolbarSearch.performClick();
        // Waits until the field holds more than the typed text, that is, until the count has been
        // appended.
        waitFor(() -> m.etSearchDetail.getText().length() > text.length());
        RecyclerView rv = list(shown(m), type, -1);
        int rows = rv.getAdapter().getItemCount();
        // The expected text: the search followed by the row count; with 3 rows, the text plus
        // search_number for 3.
        String searched = text + m.getString(R.string.search_number, rows);
        assertEquals(searched, m.etSearchDetail.getText().toString());
        SwipeRefreshLayout refresh = pullToRefresh(screen(shown(m), type));
        // The refresh is over once the spinner stops and the list shows.
        waitFor(() -> !refresh.isRefreshing() && rv.getVisibility() == View.VISIBLE);
        assertEquals(rows, rv.getAdapter().getItemCount());
        assertEquals(searched, m.etSearchDetail.getText().toString());
    }

    /**
     * The list's refresh fails, then a refresh brings a first page of 20 of 45 rows, the next
     * page fails and the next scroll asks for that page again.
     */
    private static void failThenPage(MenuDetailActivity m, Class<? extends Fragment> type, String url, Supplier<Integer> pg) throws Exception {
        RecyclerView rv = list(shown(m), type, -1);
        // Waits for any earlier error to go, so the match below comes from this refresh.
        waitFor(() -> !shows(m, m.getString(R.string.generic_error)));
        StandInServer.answer(url, null);
        SwipeRefreshLayout refresh = pullToRefresh(screen(shown(m), type));
        waitFor(() -> shows(m, m.getString(R.string.generic_error)));
        // After the failure the spinner has stopped and the list is still visible.
        assertFalse(refresh.isRefreshing());
        assertEquals(View.VISIBLE, rv.getVisibility());
        // Twenty rows with ids 9000 to 9019; %<d reuses the last argument, so id, event_id and the
        // number in the title match.
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            items.append(i == 0 ? "" : ",").append(String.format("{\"id\":\"%d\",\"event_id\":\"%<d\",\"like\":\"0\",\"title\":\"Riga %<d\","
                    + "\"note_titolo\":\"\",\"is_webinar\":true,\"tipo_evento\":[{\"event_type_id\":\"2\"}],\"stato_partecipante\":\"1\"}", 9000 + i));
        }
        // A total of 45 against 20 rows means more pages follow, so a scroll to the end asks for
        // page 2.
        StandInServer.answer(url, "{\"total\":45,\"items\":[" + items + "]}");
        pullToRefresh(screen(shown(m), type));
        list(shown(m), type, 20);
        // Page 2 fails, and pg has to be back at 1.
        StandInServer.answer(url, null);
        scrollToEnd(rv);
        waitFor(() -> pg.get() == 1);
        // Page 2 now answers the same 20 rows, making 40, and pg is 2.
        StandInServer.answer(url, "{\"total\":45,\"items\":[" + items + "]}");
        scrollToEnd(rv);
        list(shown(m), type, 40);
        assertEquals(2, (int) pg.get());
    }

    /** Starts the screen's pull-to-refresh as the gesture does. */
    private static SwipeRefreshLayout pullToRefresh(Fragment screen) throws Exception {
        // The first SwipeRefreshLayout found depth-first in the screen's view.
        SwipeRefreshLayout refresh = find(screen.getView(), SwipeRefreshLayout.class, null);
        // setRefreshing does not call the listener, so mListener is read by reflection and called
        // directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        return refresh;
    }

    // ---------------------------------------------------------------------------------------------

    /** Runs the main looper, moving its clock on (the lists load after a short delay). */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // A deadline of 30 s of wall time.
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            // Each round moves the looper clock 100 ms, running delayed posts, and sleeps 10 ms of
            // real time so that answers from the network threads can come in.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checked once more, so a timeout fails with this message.
        assertTrue("condition not met in 30 s", condition.getAsBoolean());
    }

    private static Supplier<Fragment> tab(MainActivity a, int position) {
        // The fragment shown in that tab position, looked up again on each get.
        return () -> Screens.tabScreen(a, position);
    }

    /** The screen of the menu activity, inside the meeting container when one shows. */
    private static Supplier<Fragment> shown(MenuDetailActivity m) {
        return () -> {
            Fragment f = m.getSupportFragmentManager().findFragmentById(R.id.frame_activity_detail);
            // When the container shows, its child in frame_meeting_container is the screen;
            // otherwise it is the detail frame's fragment, which may be null.
            return f instanceof BaseMeetingContainerFragment ? f.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container) : f;
        };
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T screen(Supplier<Fragment> shown, Class<T> type) throws Exception {
        // The wait ends only once the shown fragment is of type and has a view, and fails the test
        // after 30 s otherwise; shown.get() is read again for the return.
        waitFor(() -> type.isInstance(shown.get()) && shown.get().getView() != null);
        return (T) shown.get();
    }

    /** The meeting detail once its sections are loaded and its content shows. */
    private static MeetingDetailFragment detail(Supplier<Fragment> shown) throws Exception {
        MeetingDetailFragment d = screen(shown, MeetingDetailFragment.class);
        waitFor(() -> d.cnstRootDetail.getVisibility() == View.VISIBLE);
        return d;
    }

    /** The list of the screen once it shows that many rows (any, when rows is negative). */
    private static RecyclerView list(Supplier<Fragment> shown, Class<? extends Fragment> type, int rows) throws Exception {
        // The first RecyclerView in the screen's view, depth-first.
        RecyclerView rv = find(screen(shown, type).getView(), RecyclerView.class, null);
        // rows < 0 accepts any list that is not empty; otherwise the count has to match exactly,
        // so a wait for 20 fails if the list has grown to 21.
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null
                && (rows < 0 ? rv.getAdapter().getItemCount() > 0 : rv.getAdapter().getItemCount() == rows));
        return rv;
    }

    private static RecyclerView upcoming(MainActivity a, int rows) throws Exception {
        return list(tab(a, 1), FutureMeetingsFragment.class, rows);
    }

    private static FilterFragment filter(View icon, Supplier<Fragment> shown) throws Exception {
        icon.performClick();
        return screen(shown, FilterFragment.class);
    }

    /** Taps apply or reset, then waits for the list's search hint with the new total. */
    private static void apply(Supplier<Fragment> shown, int button, TextView search, String hint) throws Exception {
        // The button is looked up in the filter screen shown now.
        shown.get().getView().findViewById(button).performClick();
        // Done only when the filter screen is gone and the hint shows the new total.
        waitFor(() -> !(shown.get() instanceof FilterFragment) && search.getHint().toString().equals(hint));
    }

    /** Opens the menu from the three dots of MainActivity, then one of its entries. */
    private static MenuDetailActivity menu(MainActivity main, int entry) throws Exception {
        // Robolectric records the started intent but does not start the activity, so it is built
        // and set up from that intent.
        main.img3Points.performClick();
        MenuDetailActivity m = Robolectric.buildActivity(MenuDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        screen(shown(m), MenuFragment.class).getView().findViewById(entry).performClick();
        return m;
    }

    private static void layout(View v, int height) {
        // Exact measure specs give the view a width of 1080 px and the given height, whatever its
        // layout params.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    /** Lays the list out short and scrolls to its last row, where the next page is asked for. */
    private static void scrollToEnd(RecyclerView rv) {
        layout(rv, 1800);
        // scrollToPosition takes effect on the next layout, so the list is laid out both before
        // and after it.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv, 1800);
    }

    /** The position of the meeting row whose title starts with title, or -1. */
    private static int row(RecyclerView rv, String title) {
        // A 20000 px tall layout binds rows down to that height, so each position asked for has a
        // holder.
        layout(rv, 20000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // A prefix match, so a title with more text after it is still found.
            if (text(rv, i, R.id.tv_meeting_title).startsWith(title)) return i;
        }
        return -1;
    }

    private static String text(RecyclerView rv, int position, int id) {
        // Throws when the row at position is not bound.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String button(RecyclerView rv, int position) {
        layout(rv, 20000);
        return text(rv, position, R.id.btn_subscribe_meeting);
    }

    private static boolean liked(RecyclerView rv, int position, int likeId) {
        layout(rv, 20000);
        ImageView like = rv.findViewHolderForAdapterPosition(position).itemView.findViewById(likeId);
        int orange = ContextCompat.getColor(rv.getContext(), R.color.colorOrange);
        // Equal filters mean the same orange with SRC_ATOP; an icon with no filter counts as not
        // liked.
        return new PorterDuffColorFilter(orange, PorterDuff.Mode.SRC_ATOP).equals(like.getColorFilter());
    }

    /** True when a view of the activity's window (a snackbar included) shows the text. */
    private static boolean shows(Activity a, String text) {
        // An exact text match anywhere in the decor view, where a snackbar's text view also sits.
        return find(a.getWindow().getDecorView(), TextView.class, text) != null;
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // With text null only the type counts; with text set the view is cast to TextView, so type
        // then has to be a TextView kind.
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) return type.cast(v);
        if (v instanceof ViewGroup) {
            // Depth-first: the first match in child order wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The meeting as the stand-in now holds it for the logged user. */
    private static JSONObject serverMeeting(Activity a, String id) throws Exception {
        // A one-element array lets the anonymous callback hand the result out.
        JSONObject[] answer = new JSONObject[1];
        VolleyRequest.getSingleMeeting(a, id, "IT", new VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                answer[0] = result;
            }

            // An error leaves answer[0] null, so the wait below fails after 30 s.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        waitFor(() -> answer[0] != null);
        // The meeting sits under data in the answer.
        return answer[0].getJSONObject("data");
    }
}
