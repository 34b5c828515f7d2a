/*
 * Drives the video, documents and network tabs of MainActivity as a logged user or a guest would,
 * through a shared set of helpers. openTab waits for the news list, selects a tab and waits for
 * its rows, and row lays a list out and returns a bound item view. tap and waitFor move the main
 * looper's clock, so posted loads and the rows' double-tap guard play out. Checks read the intents
 * the activity started from its shadow, the snackbar text and the like icon's tint.
 * VideosAdapter.pg and DocumentsAdapter.pg are static, so tests set and read them directly to see
 * where paging starts again.
 */
package eu.garvania.mobile.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eu.garvania.mobile.R;
import eu.garvania.mobile.Screens;
import eu.garvania.mobile.StandInServer;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.activity.MenuDetailActivity;
import eu.garvania.mobile.adapter.DocumentsAdapter;
import eu.garvania.mobile.adapter.VideosAdapter;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video, documents and network tabs run from MainActivity on the stand-in servers, as a user
 * taps and types through them.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaAndNetworkJobsTest {

    @Test
    public void videoTabSearchesFiltersLikesAndPlays() throws Exception {
        // Logged in, so taps on rows and likes reach the server instead of bringing the login
        // prompt that the guest test expects.
        MainActivity activity = Screens.startMainAs("mario.rossi");
        RecyclerView list = openTab(activity, 2, R.id.rv_upcoming_videos);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("6 video", activity.etSearch.getHint().toString());
        assertEquals("Cybersecurity per i consigli di amministrazione", text(row(list, 0), R.id.tv_video_title));

        // The view count expected after one play, worked out before the tap: a row showing 41 is
        // waited on until it shows 42. The row is read again on each poll, since the number
        // changes only after the server answers.
        String views = String.valueOf(Integer.parseInt(text(row(list, 0), R.id.tv_views_nr)) + 1);
        tap(row(list, 0));
        waitFor(() -> text(row(list, 0), R.id.tv_views_nr).equals(views));
        // getNextStartedActivity takes the next intent the activity started off its queue, here
        // the player intent for the tapped video.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertEquals("https://cdn.example/videos/8004.mp4", play.getDataString());

        // The current state is read first, so the check holds whether the video starts liked or
        // not: the tap has to flip it.
        boolean liked = liked(row(list, 0));
        tap(row(list, 0).findViewById(R.id.img_like_video));
        waitFor(() -> liked(row(list, 0)) != liked);
        assertNotEquals(liked, liked(row(list, 0)));

        VideosAdapter.pg = 3; // as after paging to the end of a longer list: a search starts again from page 1
        activity.etSearch.setText("cyber");
        tap(activity.imgToolbarSearch);
        // One match for the search, after which the field shows the typed text with the result
        // count appended.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("cyber (1 risultati)", activity.etSearch.getText().toString());
        // The 3 set above is back to 1 after a search.
        assertEquals(1, VideosAdapter.pg);
        // a refresh asks again for "cyber", not for the count shown after it
        SwipeRefreshLayout refresh = pullToRefresh(activity, 2, R.id.refresh_upcoming_videos);
        waitFor(() -> !refresh.isRefreshing());
        // Still one row after the refresh, and the count appears once, not appended a second time.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("cyber (1 risultati)", activity.etSearch.getText().toString());
        tap(activity.imgCancelSearch);
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        // Ticks option 1 of area 0; the returned titles show which areas the video filter offers.
        assertEquals("[LINGUA, AREE TEMATICHE]", applyFilter(activity, 2, 0, 1));
        // Counted through rows(), which looks the list up in the tab again: after the filter
        // screen closes, the tab may show another RecyclerView than list, and rows() gives -1
        // until one is there.
        waitFor(() -> rows(activity, 2, R.id.rv_upcoming_videos) == 2);
        RecyclerView english = list(activity, 2, R.id.rv_upcoming_videos);
        assertEquals("The EU investment taxonomy explained", text(row(english, 0), R.id.tv_video_title));

        // The row's link leads to the meeting the video comes from; its title is read only once
        // that detail has loaded.
        assertEquals("Webinar: the EU investment taxonomy", openMeetingOf(activity, 2, row(english, 0)));
    }

    @Test
    public void documentsTabSearchesFiltersLikesAndOpensTheWatermarkedPdf() throws Exception {
        MainActivity activity = Screens.startMainAs("mario.rossi");
        RecyclerView list = openTab(activity, 3, R.id.rv_upcoming_documents);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("8 documenti", activity.etSearch.getHint().toString());
        assertEquals("Cybersecurity checklist for boards", text(row(list, 0), R.id.tv_doc_title));

        String views = String.valueOf(Integer.parseInt(text(row(list, 0), R.id.tv_views_nr)) + 1);
        tap(row(list, 0));
        waitFor(() -> text(row(list, 0), R.id.tv_views_nr).equals(views));
        // The started intent carries the viewing intent in EXTRA_INTENT, as a chooser intent does,
        // so the PDF intent is taken from there.
        Intent pdf = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", pdf.getType());
        // The link goes to the watermarking page, with the attachment's address URL-encoded in
        // doc, the document id and the logged username as query parameters.
        assertEquals("https://admin.portal.example/dompdf/crea_wmark.php?doc=https%3A%2F%2Fcdn.portal.example%2Fattachments%2Fdocs%2F9005.pdf"
                + "&id=9005&username=mario.rossi&muid=ap", pdf.getDataString());
        // The PDF viewer gets the document with the username written on it; the attachment itself too.
        String watermarked = fetch(pdf.getDataString());
        assertTrue(watermarked, watermarked.startsWith("%PDF") && watermarked.contains("Cybersecurity checklist for boards")
                && watermarked.contains("mario.rossi"));
        // getQueryParameter decodes doc back to the attachment's own address, which has to answer
        // with a PDF as well.
        assertTrue(fetch(pdf.getData().getQueryParameter("doc")).startsWith("%PDF"));

        boolean liked = liked(row(list, 0));
        // Document rows use the same like icon id as video rows.
        tap(row(list, 0).findViewById(R.id.img_like_video));
        waitFor(() -> liked(row(list, 0)) != liked);
        assertNotEquals(liked, liked(row(list, 0)));

        activity.etSearch.setText("cyber");
        tap(activity.imgToolbarSearch);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("cyber (1 risultati)", activity.etSearch.getText().toString());
        // As in the video test, the refresh keeps the searched text, the single row and the count
        // shown once.
        SwipeRefreshLayout refresh = pullToRefresh(activity, 3, R.id.refresh_upcoming_documents);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("cyber (1 risultati)", activity.etSearch.getText().toString());
        tap(activity.imgCancelSearch);
        waitFor(() -> list.getAdapter().getItemCount() == 8);

        // "Normativa e compliance"
        assertEquals("[LINGUA, AREE TEMATICHE]", applyFilter(activity, 3, 1, 3));
        // Option 3 of the second area leaves four documents; the list is looked up again for the
        // same reason as in the video test.
        waitFor(() -> rows(activity, 3, R.id.rv_upcoming_documents) == 4);
        RecyclerView regulation = list(activity, 3, R.id.rv_upcoming_documents);
        assertEquals("Slide: tassi, inflazione e bilanci", text(row(regulation, 1), R.id.tv_doc_title));

        assertEquals("Banks and lending to SMEs", openMeetingOf(activity, 3, row(regulation, 1)));
    }

    @Test
    public void networkTabListsPeopleMetAndHandsOnCallsAndMails() throws Exception {
        MainActivity activity = Screens.startMainAs("mario.rossi");
        RecyclerView list = openTab(activity, 4, R.id.rv_network);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Cerca tra 7 contatti", activity.etSearch.getHint().toString());
        assertEquals("Anna Neri", text(row(list, 0), R.id.tv_network_full_name));

        // The phone button starts a dial intent whose tel URI carries the number as its
        // scheme-specific part.
        tap(row(list, 0).findViewById(R.id.btn_img_phone));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("+39 335 4455667", call.getData().getSchemeSpecificPart());
        tap(row(list, 0).findViewById(R.id.btn_img_email));
        // The mail button's intent wraps a SENDTO intent, which carries the address as the first
        // entry of EXTRA_EMAIL.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("anna.neri@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.etSearch.setText("banca");
        tap(activity.imgToolbarSearch);
        // Two contacts match the search text.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("banca (2 risultati)", activity.etSearch.getText().toString());
        SwipeRefreshLayout refresh = pullToRefresh(activity, 4, R.id.refresh_network);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("banca (2 risultati)", activity.etSearch.getText().toString());
        tap(activity.imgCancelSearch);
        waitFor(() -> list.getAdapter().getItemCount() == 7);

        // "Innovazione digitale": only meeting 7105, where Davide Ferrari was too
        assertEquals("[AREE TEMATICHE]", applyFilter(activity, 4, 0, 2));
        waitFor(() -> rows(activity, 4, R.id.rv_network) == 1);
        assertEquals("Davide Ferrari", text(row(list(activity, 4, R.id.rv_network), 0), R.id.tv_network_full_name));
        // With the filter screen closed, the tab strip and the search toolbar show again.
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.toolbarSearchMainActivity.getVisibility());
    }

    @Test
    public void phoneAndMailButtonsShowOnlyWhatThePersonShares() throws Exception {
        MainActivity activity = Screens.startMainAs("mario.rossi");
        RecyclerView list = openTab(activity, 4, R.id.rv_network);
        // Paolo Conti hides his phone, Elena Marino her e-mail, Stefano Greco both
        assertEquals("Paolo Conti", text(row(list, 2), R.id.tv_network_full_name));
        // Hidden buttons are GONE rather than INVISIBLE, so they take no room in the row; row 2
        // hides only the phone, row 3 only the mail, row 4 both.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.btn_img_phone).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.btn_img_email).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.btn_img_phone).getVisibility());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.btn_img_email).getVisibility());
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.btn_img_phone).getVisibility());
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.btn_img_email).getVisibility());
    }

    @Test
    public void externalDocumentOpensInTheBrowser() throws Exception {
        MainActivity activity = Screens.startMainAs("mario.rossi");
        RecyclerView list = openTab(activity, 3, R.id.rv_upcoming_documents);
        assertEquals("Portale europeo della normativa finanziaria", text(row(list, 1), R.id.tv_doc_title));

        String views = String.valueOf(Integer.parseInt(text(row(list, 1), R.id.tv_views_nr)) + 1);
        tap(row(list, 1));
        waitFor(() -> text(row(list, 1), R.id.tv_views_nr).equals(views));
        // A document kept elsewhere goes straight to a VIEW intent on its address, with no wrapper
        // intent and no watermark page, while its view count still rises.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://normative.example/finanza/dora", browser.getDataString());
    }

    @Test
    public void guestGetsTheLoginPromptInsteadOfNetworkPlayLikeAndOpen() throws Exception {
        // startMain opens the app with no user logged in.
        MainActivity activity = Screens.startMain();
        activity.tabLayout.getTabAt(4).select();
        // For a guest the network tab holds NotLoggedFragment instead of the list.
        waitFor(() -> Screens.tabScreen(activity, 4) instanceof NotLoggedFragment);
        View notLogged = Screens.tabScreen(activity, 4).getView();
        // The shared filter button is hidden on that screen.
        assertEquals(View.GONE, activity.imgToolbarAddOrFilter.getVisibility());
        tap(notLogged.findViewById(R.id.btn_not_logged_login));
        assertEquals(MenuDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RecyclerView videos = openTab(activity, 2, R.id.rv_upcoming_videos);
        // Playing, liking and opening each have to bring the login prompt instead of starting an
        // activity.
        assertLoginPrompt(activity, row(videos, 0));
        assertLoginPrompt(activity, row(videos, 0).findViewById(R.id.img_like_video));
        RecyclerView documents = openTab(activity, 3, R.id.rv_upcoming_documents);
        assertLoginPrompt(activity, row(documents, 0));
        assertLoginPrompt(activity, row(documents, 0).findViewById(R.id.img_like_video));
        // None of the four taps started an activity; the login intent was already taken off the
        // queue above.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedLoadsStopTheSpinnersAndTellTheUser() throws Exception {
        MainActivity activity = Screens.startMainAs("mario.rossi");
        // The text every failure below is expected to show.
        String error = activity.getString(R.string.generic_error);
        openTab(activity, 2, R.id.rv_upcoming_videos);
        VideoFragment videos = (VideoFragment) Screens.tabScreen(activity, 2);
        // With the video listing answered by null, the pulled refresh has to stop its indicator,
        // hide the loading bar and show the error.
        StandInServer.answer("videos/listing", null);
        SwipeRefreshLayout videosRefresh = pullToRefresh(activity, 2, R.id.refresh_upcoming_videos);
        waitFor(() -> !videosRefresh.isRefreshing() && error.equals(snackbar(activity)));
        assertEquals(View.GONE, videos.progressLoading.getVisibility());
        // as a scroll to the end of a long list does: the bottom bar shows and page 2 is asked for
        videos.bottomProgressBar.setVisibility(View.VISIBLE);
        VideosAdapter.pg = 2;
        // Asks for page 2 directly; after the failure the bottom bar is hidden and pg is back at
        // 1.
        videos.getVideos(2, true);
        waitFor(() -> videos.bottomProgressBar.getVisibility() == View.GONE);
        assertEquals(1, VideosAdapter.pg);

        openTab(activity, 3, R.id.rv_upcoming_documents);
        DocumentsFragment documents = (DocumentsFragment) Screens.tabScreen(activity, 3);
        StandInServer.answer("docs/listing", null);
        // Waits until the earlier error snackbar is gone, so the next match can only come from the
        // documents failure.
        waitFor(() -> !error.equals(snackbar(activity)));
        documents.bottomProgressBar.setVisibility(View.VISIBLE);
        DocumentsAdapter.pg = 2;
        documents.getDocs(2, true);
        waitFor(() -> error.equals(snackbar(activity)));
        assertEquals(1, DocumentsAdapter.pg);

        // the people come in two steps: the user's meetings, then their participants
        openTab(activity, 4, R.id.rv_network);
        NetworkFragment network = (NetworkFragment) Screens.tabScreen(activity, 4);
        // Each step in turn is answered with null, and each pass waits for the previous snackbar
        // to leave before pulling, so every error seen is a new one.
        for (String step : new String[]{"incontri/listing", "elenco-iscritti-sessione"}) {
            StandInServer.answer(step, null);
            waitFor(() -> !error.equals(snackbar(activity)));
            SwipeRefreshLayout refresh = pullToRefresh(activity, 4, R.id.refresh_network);
            waitFor(() -> !refresh.isRefreshing() && error.equals(snackbar(activity)));
            // After a failure the loading bar is gone and the list stays visible.
            assertEquals(View.GONE, network.progressLoading.getVisibility());
            assertEquals(View.VISIBLE, network.rvNetwork.getVisibility());
        }
    }

    /** Pulls the list down as a user does: the indicator spins and the screen reloads. */
    private static SwipeRefreshLayout pullToRefresh(MainActivity activity, int tab, int layoutId) throws Exception {
        SwipeRefreshLayout layout = Screens.tabScreen(activity, tab).getView().findViewById(layoutId);
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // private mListener field is read by reflection and its onRefresh called, as the end of a
        // pull gesture does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        return layout;
    }

    /**
     * Once the news have loaded (their admin check sets the shared toolbar button, whatever the
     * tab), selects the tab and waits for the first rows of its list.
     */
    private static RecyclerView openTab(MainActivity activity, int tab, int listId) throws InterruptedException {
        waitFor(() -> rows(activity, 0, R.id.rv_feed) > 0);
        activity.tabLayout.getTabAt(tab).select();
        waitFor(() -> rows(activity, tab, listId) > 0);
        return list(activity, tab, listId);
    }

    /** The list of the screen shown in the tab, or null while that screen is not the list. */
    private static RecyclerView list(MainActivity activity, int tab, int listId) {
        Fragment screen = Screens.tabScreen(activity, tab);
        return screen == null || screen.getView() == null ? null : screen.getView().findViewById(listId);
    }

    /**
     * Row count of the tab's list, or -1 while the tab shows no list, so waits on a count stay
     * false instead of throwing.
     */
    private static int rows(MainActivity activity, int tab, int listId) {
        RecyclerView list = list(activity, tab, listId);
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Opens the filter screen from the toolbar, ticks one option of one area and applies it.
     * Returns the titles of the areas the screen offered.
     */
    private static String applyFilter(MainActivity activity, int tab, int area, int option) throws InterruptedException {
        tap(activity.imgToolbarAddOrFilter);
        waitFor(() -> Screens.tabScreen(activity, tab) instanceof FilterFragment);
        View screen = Screens.tabScreen(activity, tab).getView();
        RecyclerView areas = screen.findViewById(R.id.rv_area_filter);
        List<String> titles = new ArrayList<>();
        // Every area title is read before any option is ticked.
        for (int i = 0; i < areas.getAdapter().getItemCount(); i++) {
            titles.add(text(row(areas, i), R.id.tv_filter_area_title));
        }
        // Each area row holds a nested list of options; option is a position in that inner list.
        tap(row(row(areas, area).findViewById(R.id.recycler_filters), option));
        tap(screen.findViewById(R.id.btn_apply_filters));
        return titles.toString();
    }

    /**
     * Taps the row's "from meeting" link and waits until the meeting's detail has loaded with
     * its sections, so that no answer is left to arrive in the next test. Returns its title.
     */
    private static String openMeetingOf(MainActivity activity, int tab, View row) throws InterruptedException {
        tap(row.findViewById(R.id.tv_from_link));
        waitFor(() -> Screens.tabScreen(activity, tab) instanceof MeetingDetailFragment && Screens.tabScreen(activity, tab).getView() != null
                && ((MeetingDetailFragment) Screens.tabScreen(activity, tab)).cnstRootDetail.getVisibility() == View.VISIBLE);
        return ((MeetingDetailFragment) Screens.tabScreen(activity, tab)).tvMeetingTitle.getText().toString();
    }

    /**
     * Lays the list out at 1080 by 20000 px so that rows down to the asked position are bound;
     * findViewHolderForAdapterPosition gives null for a row that is not, and this then throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The body of an HTTPS GET on the stand-in, as the PDF viewer the app hands the link to makes it. */
    private static String fetch(String url) throws Exception {
        // A real HTTPS GET through URLConnection; any status other than 200 fails the test before
        // the body is read.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream body = connection.getInputStream()) {
            // ISO-8859-1 maps each byte to one char, so the bytes of a binary PDF come through
            // whole and startsWith and contains see the raw text.
            return new String(body.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private static String text(View row, int id) {
        // Text of the TextView with that id inside the row; a missing view throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** True when the row's like icon has the orange tint of a liked item. */
    private static boolean liked(View row) {
        ImageView like = row.findViewById(R.id.img_like_video);
        int orange = ContextCompat.getColor(row.getContext(), R.color.colorOrange);
        // PorterDuffColorFilter equality compares color and mode; an icon with no filter gives
        // null and counts as not liked.
        return new PorterDuffColorFilter(orange, PorterDuff.Mode.SRC_ATOP).equals(like.getColorFilter());
    }

    /** Taps the view and waits for the snackbar that asks a guest to log in. */
    private static void assertLoginPrompt(MainActivity activity, View view) throws InterruptedException {
        String prompt = activity.getString(R.string.not_logged_in);
        // Waits first for any earlier prompt to go, so the match after the tap comes from this
        // tap.
        waitFor(() -> !prompt.equals(snackbar(activity)));
        tap(view);
        waitFor(() -> prompt.equals(snackbar(activity)));
        assertEquals(prompt, snackbar(activity));
    }

    private static String snackbar(MainActivity activity) {
        // Looks up the Material snackbar's text view in the activity; null when no snackbar is
        // there.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Taps a shown view as a user does, past the rows' guard against a second tap within 500 ms. */
    private static void tap(View view) {
        // isShown holds only when the view and all its ancestors are visible, so tapping a hidden
        // control fails the test.
        assertTrue(view.isShown());
        // 600 ms of looper clock, more than the 500 ms guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    /**
     * Waits for the stand-in's answers with the main looper's clock running, because the screens
     * post their loads and the filter results with a delay.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        StandInServer.await(() -> {
            // Each poll moves the main looper's clock 50 ms, so posted work runs, and then checks
            // the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }
}
