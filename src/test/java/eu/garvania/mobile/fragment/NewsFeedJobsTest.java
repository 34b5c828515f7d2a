package eu.garvania.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.Screens;
import eu.garvania.mobile.StandInServer;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.model.FeedModel;
import eu.garvania.mobile.utils.Constants;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The news tab (HomeFeedsFragment) run as a user would, on the stand-in: paging, search, likes,
 * what each kind of feed opens, the speaker dialog, and what a guest may not do.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedJobsTest {

    /**
     * Each page adds ten rows and reaching the last row asks for the next, so one scroll from the
     * first page gives 20.
     */
    @Test
    public void pagesTenFeedsAtATimeAsTheListScrolls() throws Exception {
        MainActivity activity = Screens.startMain();
        HomeFeedsFragment home = news(activity);
        assertEquals(10, home.feedModelArrayList.size());

        scrollToEnd(home);
        // The next page arrives later, so the size has to pass 10 before it is checked.
        StandInServer.await(() -> home.feedModelArrayList.size() > 10);
        assertEquals(20, home.feedModelArrayList.size());
        scrollToTheLastPage(home);
        // Once no more pages come, the hint shows the total, which then equals the rows held.
        assertEquals(activity.getString(R.string.feed_nr, home.feedModelArrayList.size()), activity.etSearch.getHint().toString());

        // Back from a meeting's subscription: the reload starts again from the first page.
        Constants.reload_future_events = true;
        // The flag is static and outlives this test; the finally clears it even when an assertion
        // fails.
        try {
            Screens.backToMain();
            // The spinner hiding marks the end of the reload, and only the first page is held
            // again.
            StandInServer.await(() -> home.progressLoading.getVisibility() == View.GONE);
            assertEquals(10, home.feedModelArrayList.size());
        } finally {
            Constants.reload_future_events = false;
        }
    }

    @Test
    public void aFailedAdminCheckOrPageLeavesTheListUsable() throws Exception {
        MainActivity activity = Screens.startMain();
        HomeFeedsFragment home = news(activity);
        // The admin check fails: the feeds come all the same.
        StandInServer.answer("check-is-admin", null);
        // Clearing the search fetches the list again, this time behind the failing admin check.
        activity.imgCancelSearch.performClick();
        StandInServer.await(() -> home.progressLoading.getVisibility() == View.GONE);
        assertEquals(10, home.feedModelArrayList.size());

        // The next page fails, then comes with a row it cannot read: each time the user is told
        // and the page is asked for again on the next scroll.
        StandInServer.answer("webservice/get-feed", null);
        scrollToEnd(home);
        // The bottom spinner hiding shows the failed page was handled; the snackbar is read only
        // after that.
        StandInServer.await(() -> !home.bottomProgressBar.isShown());
        assertEquals(activity.getString(R.string.generic_error), snackbar(activity));
        // One readable row and one with only an id. The whole page is dropped, so the readable row
        // is not kept either and the list stays at 10.
        String row = "{\"id\":\"98\",\"title\":\"Riga\",\"creation_date\":\"2026-01-01\",\"description\":\"\",\"redirect\":\"5\","
                + "\"eventid\":\"\",\"documentid\":\"\",\"videoid\":\"\",\"inputid\":\"\",\"link\":\"\",\"creation_time\":\"10:00\","
                + "\"like\":\"0\",\"userLike\":\"0\",\"image_garvania\":\"0\"}";
        StandInServer.answer("webservice/get-feed", "{\"return\":[" + row + ",{\"id\":\"99\"}],\"tot_feeds\":24}");
        // Scrolling up first makes the scroll back to the end ask again for the page that failed.
        scrollToEndAgain(home);
        StandInServer.await(() -> !home.bottomProgressBar.isShown());
        assertEquals(10, home.feedModelArrayList.size());

        // With the usual answers back, the page that failed twice is asked for a third time and
        // comes whole.
        StandInServer.restore();
        scrollToEndAgain(home);
        StandInServer.await(() -> home.feedModelArrayList.size() > 10);
        assertEquals(20, home.feedModelArrayList.size());
        // No id repeats, so neither failed attempt left rows behind or loaded a page twice.
        assertEquals(20, home.feedModelArrayList.stream().map(FeedModel::getId).distinct().count());
    }

    @Test
    public void searchKeepsTheMatchingFeedsAndShowsTheirCount() throws Exception {
        MainActivity activity = Screens.startMain();
        List<FeedModel> found = search(activity, "cyber");
        // Between one and nine matches: the search filters, and all of them fit on the first page.
        assertTrue(found.size() > 0 && found.size() < 10);
        for (FeedModel feed : found) {
            // A match may be in the title or in the description, in any case.
            assertTrue((feed.getTitle() + feed.getDescription()).toLowerCase().contains("cyber"));
        }

        // The next page is asked for with the search text alone, not with its count.
        HomeFeedsFragment home = news(activity);
        // A one-letter search matches enough feeds for more than one page.
        activity.etSearch.setText("a");
        activity.findViewById(R.id.img_toolbar_search).performClick();
        StandInServer.await(() -> activity.etSearch.getText().toString().startsWith("a ("));
        // Strips every non-digit from the text, e.g. "a (14)" gives 14, so the search text itself
        // must hold no digit.
        int total = Integer.parseInt(activity.etSearch.getText().toString().replaceAll("\\D", ""));
        assertTrue(total > 10);
        scrollToEnd(home);
        StandInServer.await(() -> home.feedModelArrayList.size() > 10);
        // A short second page ends the list early: 14 matches give 14 rows, more than 20 stop at
        // 20.
        assertEquals(Math.min(20, total), home.feedModelArrayList.size());
        // After paging the text still ends with the total, appended once.
        assertEquals("a" + activity.getString(R.string.search_number, total), activity.etSearch.getText().toString());
    }

    @Test
    public void likeIsStoredAndUnlikeTakesItBack() throws Exception {
        // Likes need a logged-in user; a guest only gets the login prompt.
        MainActivity activity = Screens.startMainAs("mario.rossi");
        HomeFeedsFragment home = news(activity);
        // "like" is the count, "userLike" this user's own: feed 6 has his among three, feed 2
        // only someone else's.
        assertEquals("3", likes(home, "6"));
        assertTrue(liked(home, "6"));
        assertEquals("1", likes(home, "2"));
        assertTrue(!liked(home, "2"));
        assertEquals("0", likes(home, "9"));

        tap(row(home, "9").findViewById(R.id.img_like_video));
        StandInServer.await(() -> likes(home, "9").equals("1"));
        assertTrue(liked(home, "9"));
        // Unliking takes out this user's own like: 3 becomes 2 and the icon loses its colour.
        tap(row(home, "6").findViewById(R.id.img_like_video));
        StandInServer.await(() -> likes(home, "6").equals("2"));
        assertTrue(!liked(home, "6"));
        // Feed 2 held only another user's like, so a tap adds this user's: 1 becomes 2.
        tap(row(home, "2").findViewById(R.id.img_like_video));
        StandInServer.await(() -> likes(home, "2").equals("2"));

        // The list is fetched again: the likes come back from the server.
        activity.imgCancelSearch.performClick();
        // Exactly ten rows means the fresh first page replaced the old list.
        StandInServer.await(() -> home.feedModelArrayList.size() == 10);
        assertEquals("1", likes(home, "9"));
        assertTrue(liked(home, "9"));
        assertEquals("2", likes(home, "6"));
        assertTrue(!liked(home, "6"));
        assertEquals("2", likes(home, "2"));

        // This second round undoes the first, leaving the server's counts at 0, 1 and 3 as the
        // test found them.
        tap(row(home, "9").findViewById(R.id.img_like_video));
        StandInServer.await(() -> likes(home, "9").equals("0"));
        assertTrue(!liked(home, "9"));
        tap(row(home, "2").findViewById(R.id.img_like_video));
        StandInServer.await(() -> likes(home, "2").equals("1"));
        tap(row(home, "6").findViewById(R.id.img_like_video));
        StandInServer.await(() -> likes(home, "6").equals("3"));
    }

    @Test
    public void eachKindOfFeedOpensWhatItPointsTo() throws Exception {
        MainActivity activity = Screens.startMainAs("mario.rossi");
        HomeFeedsFragment home = news(activity);

        // Feed 1 points to a meeting, whose detail screen replaces the first tab.
        tap(row(home, "1"));
        StandInServer.await(() -> Screens.tabScreen(activity, 0) instanceof MeetingDetailFragment);
        TextView meetingTitle = activity.findViewById(R.id.tv_meeting_detail_title);
        // The title is filled only when the detail answer arrives, after the screen is shown.
        StandInServer.await(() -> meetingTitle.getText().length() > 0);
        assertEquals("Networking aperitif in Milan", meetingTitle.getText().toString());
        activity.onBackPressed();
        StandInServer.await(() -> home.isResumed());

        tap(row(home, "2"));
        // A video opens straight in a player as an mp4 stream.
        Intent video = awaitStarted(activity);
        assertEquals("video/mp4", video.getType());
        assertTrue(video.getDataString().startsWith("https://media.example/"));

        tap(row(home, "4"));
        // Documents go through a chooser, so the intent to check is the one wrapped in
        // EXTRA_INTENT.
        Intent document = awaitStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", document.getType());
        // The document opens through the watermark link, which is only built for a known user.
        assertTrue(document.getDataString().startsWith("https://admin.portal.example/dompdf/crea_wmark.php"));

        tap(row(home, "7"));
        Intent file = awaitStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://media.portal.example/feed_files/7_calendario.pdf", file.getDataString());

        tap(row(home, "3"));
        // A link asks for confirmation before leaving the app.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.send_url), ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent link = awaitStarted(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://normative.example/notizie/dora", link.getDataString());

        // With no app for the link, the confirmed warning opens nothing and the app goes on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(row(home, "3"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With checkActivities on, a start that no activity resolves throws; idling runs that
        // start now.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // The news tab still resumed means the failed start did not end the screen.
        assertTrue(home.isResumed());
    }

    @Test
    public void speakerChipOpensTheSpeakerDialog() throws Exception {
        MainActivity activity = Screens.startMainAs("mario.rossi");
        HomeFeedsFragment home = news(activity);
        // Down to the last page and back: the rows are bound to holders that showed other rows.
        scrollToTheLastPage(home);
        // Feed 8 is asked for its second chip before its first, so a reused holder that kept the
        // other speaker's name would show.
        assertEquals(activity.getString(R.string.full_name, "Laura", "Ricci"), speakerDialog(home, "12", 0));
        assertEquals(activity.getString(R.string.full_name, "Giorgio", "Esposito"), speakerDialog(home, "8", 1));
        assertEquals(activity.getString(R.string.full_name, "Andrea", "Costa"), speakerDialog(home, "8", 0));
    }

    /** Taps the speaker chip of the feed's row and returns the name the speaker dialog shows. */
    private static String speakerDialog(HomeFeedsFragment home, String feedId, int chip) throws InterruptedException {
        RecyclerView chips = row(home, feedId).findViewById(R.id.rv_speakers_meeting);
        // Reset so the wait below sees only a dialog opened by this tap, not one left by the
        // previous call.
        ShadowDialog.reset();
        chips.findViewHolderForAdapterPosition(chip).itemView.performClick();
        StandInServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tv_speaker_full_name)).getText().toString();
    }

    @Test
    public void guestHasNoAddButtonAndIsAskedToLogIn() throws Exception {
        MainActivity activity = Screens.startMain();
        HomeFeedsFragment home = news(activity);
        assertEquals(View.GONE, activity.imgToolbarAddOrFilter.getVisibility());
        // Only the tab shown resumes: its screen empties the search field and shows its own count.
        activity.etSearch.setText("board");
        activity.tabLayout.getTabAt(1).select();
        assertEquals("", activity.etSearch.getText().toString());
        assertEquals(activity.getString(R.string.meeting_nr, 21), activity.etSearch.getHint().toString());
        activity.tabLayout.getTabAt(0).select();
        assertEquals(View.GONE, activity.imgToolbarAddOrFilter.getVisibility());
        assertEquals(View.GONE, row(home, "4").findViewById(R.id.img_edit_feed).getVisibility());
        String notLogged = activity.getString(R.string.not_logged_in);

        // Each guarded action only shows the login prompt and changes nothing: feed 9 still has 0
        // likes at the end.
        tap(row(home, "9").findViewById(R.id.img_like_video));
        assertEquals(notLogged, snackbar(activity));
        // Feed 4, a document, is refused to a guest with the same prompt.
        tap(row(home, "4"));
        assertEquals(notLogged, snackbar(activity));
        RecyclerView chips = row(home, "8").findViewById(R.id.rv_speakers_meeting);
        chips.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(notLogged, snackbar(activity));
        assertEquals("0", likes(home, "9"));
    }

    /**
     * The news tab once every tab has its first page. The other tabs ask for theirs 200-222 ms
     * after they are built, and each appends its count to a search text typed before its answer
     * (a decided behaviour), so a search waits for them.
     */
    static HomeFeedsFragment news(MainActivity activity) throws InterruptedException {
        HomeFeedsFragment home = (HomeFeedsFragment) Screens.tabScreen(activity, 0);
        StandInServer.await(() -> home.feedModelArrayList.size() > 0);
        // 300 ms is past the other tabs' 200-222 ms delay, so their requests have started before
        // the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Waits until no other tab still shows its spinner; a tab without that view counts as
        // done.
        StandInServer.await(() -> {
            // Tabs 1 to 4; tab 0 is the news tab itself.
            for (int i = 1; i < 5; i++) {
                View progress = Screens.tabScreen(activity, i).getView().findViewById(R.id.container_progress);
                if (progress != null && progress.getVisibility() == View.VISIBLE) return false;
            }
            return true;
        });
        return home;
    }

    /** Searches the news tab and checks that the count of the rows found ends the search text. */
    static List<FeedModel> search(MainActivity activity, String text) throws InterruptedException {
        HomeFeedsFragment home = news(activity);
        activity.etSearch.setText(text);
        activity.findViewById(R.id.img_toolbar_search).performClick();
        // The bracketed count marks that this search's answer arrived, not an earlier one.
        StandInServer.await(() -> activity.etSearch.getText().toString().startsWith(text + " ("));
        int found = home.feedModelArrayList.size();
        assertEquals(text + activity.getString(R.string.search_number, found), activity.etSearch.getText().toString());
        return home.feedModelArrayList;
    }

    /** The row of the feed, scrolled into view. */
    static View row(HomeFeedsFragment home, String feedId) {
        // Stays -1 when the feed is not loaded, and the row lookup below then fails.
        int position = -1;
        for (int i = 0; i < home.feedModelArrayList.size(); i++) {
            // If an id appears twice, the last one is taken.
            if (home.feedModelArrayList.get(i).getId().equals(feedId)) position = i;
        }
        RecyclerView list = home.getView().findViewById(R.id.rv_feed);
        list.scrollToPosition(position);
        // The scroll is laid out on the main looper; without idling the holder would not be bound
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The like count the row of the feed shows. */
    static String likes(HomeFeedsFragment home, String feedId) {
        return ((TextView) row(home, feedId).findViewById(R.id.tv_like_nr)).getText().toString();
    }

    /** Whether the row's like icon is orange, as for a feed this user likes. */
    static boolean liked(HomeFeedsFragment home, String feedId) {
        ImageView icon = row(home, feedId).findViewById(R.id.img_like_video);
        int orange = ContextCompat.getColor(home.requireContext(), R.color.colorOrange);
        // A liked icon carries exactly this filter; PorterDuffColorFilter compares colour and
        // mode, and no filter at all counts as not liked.
        return new PorterDuffColorFilter(orange, PorterDuff.Mode.SRC_ATOP).equals(icon.getColorFilter());
    }

    /** A tap on a feed row, past the rows' guard against a second tap within 500 ms. */
    static void tap(View view) {
        // 600 ms is past the 500 ms guard, so taps made one after another each count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the end of the list until no more pages come. */
    private static void scrollToTheLastPage(HomeFeedsFragment home) throws InterruptedException {
        // Stops once a scroll leaves the size unchanged; starting at 0 scrolls a non-empty list at
        // least once.
        for (int size = 0; size != home.feedModelArrayList.size(); ) {
            size = home.feedModelArrayList.size();
            scrollToEnd(home);
            StandInServer.await(() -> !home.bottomProgressBar.isShown());
        }
    }

    private static void scrollToEnd(HomeFeedsFragment home) {
        RecyclerView list = home.getView().findViewById(R.id.rv_feed);
        list.scrollToPosition(home.feedModelArrayList.size() - 1);
        // Idles 100 ms so the scroll is laid out before the caller waits on the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls to the top and back to the end, as a user does to ask again for a page that failed. */
    private static void scrollToEndAgain(HomeFeedsFragment home) {
        RecyclerView list = home.getView().findViewById(R.id.rv_feed);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        scrollToEnd(home);
    }

    private static Intent awaitStarted(MainActivity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The intent is kept inside the condition, as a second getNextStartedActivity call would
        // take the next one.
        StandInServer.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The text of the last snackbar added to the screen's coordinator. */
    static String snackbar(MainActivity activity) {
        // Null when no child of the coordinator holds snackbar text.
        String text = null;
        for (int i = 0; i < activity.coordinatorRoot.getChildCount(); i++) {
            TextView bar = activity.coordinatorRoot.getChildAt(i).findViewById(com.google.android.material.R.id.snackbar_text);
            if (bar != null) text = bar.getText().toString();
        }
        return text;
    }
}
