/*
 * End-to-end Robolectric tests that drive MainActivity as the feed admin account against
 * StandInServer. Each job reaches InsertFeedFragment in tab 0, by the toolbar button, the edit
 * menu or the translate icon. It fills the form widgets, sends, and then checks the list or a
 * search. The helpers below share the form steps: openInsert, fill, pick for file pickers, submit
 * for accepted sends and refused for rejected ones. Server answers arrive on other threads, so
 * checks wait on conditions through StandInServer.await. The main looper is idled after UI changes
 * so that posted callbacks run.
 */
package eu.garvania.mobile.fragment;

import static eu.garvania.mobile.fragment.NewsFeedJobsTest.news;
import static eu.garvania.mobile.fragment.NewsFeedJobsTest.row;
import static eu.garvania.mobile.fragment.NewsFeedJobsTest.search;
import static eu.garvania.mobile.fragment.NewsFeedJobsTest.snackbar;
import static eu.garvania.mobile.fragment.NewsFeedJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.Screens;
import eu.garvania.mobile.StandInServer;
import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.model.FeedModel;
import eu.garvania.mobile.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The feed admin's jobs (anna.neri) on the news tab and InsertFeedFragment, on the stand-in:
 * insert, edit, translate and delete. New feeds are dated 2021, behind every seed feed, so they
 * leave the first page as it is and are found again by a search.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedEditingJobsTest {

    /**
     * Spinner position 6 turns into redirect "5", as asserted below.
     */
    @Test
    public void insertsANewsFeedWithAPhoto() throws Exception {
        MainActivity activity = Screens.startMainAs("anna.neri");
        View form = openInsert(activity);
        fill(form, "Foto della cena sociale", 6);
        // The upload button starts a picker activity for a result. pick answers it with the file
        // written next.
        form.findViewById(R.id.btn_upload_photo).performClick();
        File photo = File.createTempFile("cena", ".png");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40 by 30 PNG, so the form gets an image it can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(activity, Uri.fromFile(photo));
        // The chosen photo appears as the single item of the form's photo list.
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.rv_photoes)).getAdapter().getItemCount());

        submit(activity, form, R.string.feed_inserted_success);
        List<FeedModel> found = search(activity, "Foto della cena sociale");
        assertEquals(1, found.size());
        assertEquals("5", found.get(0).getRedirect());
        assertEquals(1, found.get(0).getImageGallery().size());
    }

    @Test
    public void insertsEventDocumentAndVideoFeedsFromTheSuggestions() throws Exception {
        MainActivity activity = Screens.startMainAs("anna.neri");
        // "incontro" finds two meetings, one only by its description: the dropdown keeps the other.
        String[] typed = {"incontro", "welfare", "board"};
        // Spinner positions 2, 3 and 4 turn into redirects 1, 2 and 3; each pass inserts one feed.
        for (int kind = 2; kind <= 4; kind++) {
            View form = openInsert(activity);
            fill(form, "Suggerito " + kind, kind);
            AutoCompleteTextView target = form.findViewById(R.id.auto_complete_feed_search_event);
            target.setText(typed[kind - 2]);
            // Waits until the suggestions for the typed text have arrived and filled the adapter.
            StandInServer.await(() -> target.getAdapter().getCount() > 0);
            // The dropdown filters the suggestions by the typed text, as the field does on typing.
            boolean[] filtered = {false};
            ((Filterable) target.getAdapter()).getFilter().filter(target.getText(), count -> {
                // Hands the count to the field, as the widget's own filter callback would.
                target.onFilterComplete(count);
                filtered[0] = true;
            });
            StandInServer.await(() -> filtered[0]);
            // After filtering, exactly one suggestion is left for each typed word.
            assertEquals(1, target.getAdapter().getCount());
            target.showDropDown();
            // Idles the looper so the dropdown list exists before a row is selected and completed
            // into the form.
            shadowOf(Looper.getMainLooper()).idle();
            target.setListSelection(0);
            target.performCompletion();
            submit(activity, form, R.string.feed_inserted_success);
        }
        List<FeedModel> found = search(activity, "Suggerito");
        assertEquals(3, found.size());
        // The newest feed comes first, so the video feed from position 4 is first and the event
        // feed from position 2 is last.
        assertEquals("3 8005", found.get(0).getRedirect() + " " + found.get(0).getVideoid());
        assertEquals("2 9008", found.get(1).getRedirect() + " " + found.get(1).getDocumentid());
        assertEquals("1 7106", found.get(2).getRedirect() + " " + found.get(2).getEventid());
    }

    @Test
    public void insertsAFileFeed() throws Exception {
        MainActivity activity = Screens.startMainAs("anna.neri");
        View form = openInsert(activity);
        // Spinner position 5 turns into redirect "4".
        fill(form, "Programma del convegno in PDF", 5);
        form.findViewById(R.id.btn_upload_pdf).performClick();
        // A fixed name rather than createTempFile, because the name shown on the form is asserted.
        File pdf = new File(System.getProperty("java.io.tmpdir"), "programma.pdf");
        pdf.deleteOnExit();
        Files.write(pdf.toPath(), "%PDF-1.4 programma".getBytes());
        pick(activity, Uri.fromFile(pdf));
        // The size is 18 bytes: "%PDF-1.4" has 8 characters, the space 1 and "programma" 9.
        assertEquals(activity.getString(R.string.file_name, "programma.pdf", "18 Byte(s)"),
                ((TextView) form.findViewById(R.id.tv_pdf_name)).getText().toString());

        submit(activity, form, R.string.feed_inserted_success);
        List<FeedModel> found = search(activity, "Programma del convegno");
        assertEquals(1, found.size());
        FeedModel feed = found.get(0);
        assertEquals("4", feed.getRedirect());
        assertEquals("1", feed.getInputType());
        assertTrue(feed.getInputid().endsWith(".pdf"));
    }

    @Test
    public void editsAFeedInItsOwnLanguage() throws Exception {
        MainActivity activity = Screens.startMainAs("anna.neri");
        View form = openInsert(activity);
        ((Spinner) form.findViewById(R.id.spinner_feed_lang)).setSelection(2);
        fill(form, "Office hours in August", 6);
        submit(activity, form, R.string.feed_inserted_success);
        HomeFeedsFragment home = news(activity);
        assertEquals(1, search(activity, "Office hours in August").size());

        // A feed in English only, edited on an English device: its language is preselected.
        View icon = row(home, home.feedModelArrayList.get(0).getId()).findViewById(R.id.img_edit_feed);
        assertEquals(View.VISIBLE, icon.getVisibility());
        tap(icon);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the edit menu opens the form; item 1 deletes the feed.
        shadowOf(menu.getListView()).performItemClick(0);
        StandInServer.await(() -> Screens.tabScreen(activity, 0) instanceof InsertFeedFragment);
        form = Screens.tabScreen(activity, 0).getView();
        assertEquals("English", ((Spinner) form.findViewById(R.id.spinner_feed_lang)).getSelectedItem().toString());
        EditText title = form.findViewById(R.id.et_feed_title);
        assertEquals("Office hours in August", title.getText().toString());
        title.setText("Office hours in September");
        submit(activity, form, R.string.feed_modify_success);
        assertEquals(1, search(activity, "Office hours in September").size());
    }

    @Test
    public void editingAFeedWhoseVideoCannotBeReadFreesTheForm() throws Exception {
        MainActivity activity = Screens.startMainAs("anna.neri");
        HomeFeedsFragment home = news(activity);
        // The video lookup answers with an empty video_ln list before feed 2 is edited, so the
        // form has no video to fill.
        StandInServer.answer("v1/videos/8004", "{\"video_ln\":[]}");
        tap(row(home, "2").findViewById(R.id.img_edit_feed));
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        StandInServer.await(() -> Screens.tabScreen(activity, 0) instanceof InsertFeedFragment);
        // The wait dialog goes and the video is left to be chosen again.
        StandInServer.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        View form = Screens.tabScreen(activity, 0).getView();
        assertEquals("", ((EditText) form.findViewById(R.id.auto_complete_feed_search_event)).getText().toString());
    }

    @Test
    public void translatesAFeedIntoTheOtherLanguage() throws Exception {
        MainActivity activity = Screens.startMainAs("anna.neri");
        HomeFeedsFragment home = news(activity);
        View icon = row(home, "6").findViewById(R.id.img_translate);
        assertEquals(View.VISIBLE, icon.getVisibility());
        tap(icon);
        StandInServer.await(() -> Screens.tabScreen(activity, 0) instanceof InsertFeedFragment);
        View form = Screens.tabScreen(activity, 0).getView();
        Spinner language = form.findViewById(R.id.spinner_feed_lang);
        // The translate form offers two languages and preselects the one the feed does not have
        // yet.
        assertEquals(2, language.getCount());
        assertEquals("English", language.getSelectedItem().toString());
        EditText title = form.findViewById(R.id.et_feed_title);
        assertEquals("Benvenuti ai nuovi associati", title.getText().toString());

        title.setText("Welcome to our new members");
        submit(activity, form, R.string.feed_modify_success);
        View row = row(news(activity), "6");
        assertEquals("Welcome to our new members", ((TextView) row.findViewById(R.id.tv_meeting_title)).getText().toString());
        // Once the translation is saved, the row hides its translate icon.
        assertEquals(View.GONE, row.findViewById(R.id.img_translate).getVisibility());
    }

    @Test
    public void deletesAFeed() throws Exception {
        MainActivity activity = Screens.startMainAs("anna.neri");
        HomeFeedsFragment home = news(activity);
        // The hint counts the feeds. Dropping every non-digit leaves only that count, so the hint
        // must hold no other digits.
        int total = Integer.parseInt(activity.etSearch.getHint().toString().replaceAll("\\D", ""));
        tap(row(home, "10").findViewById(R.id.img_edit_feed));
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);

        StandInServer.await(() -> activity.getString(R.string.feed_cancel_success).equals(snackbar(activity)));
        // The hint is rebuilt with one feed fewer.
        assertEquals(activity.getString(R.string.feed_nr, total - 1), activity.etSearch.getHint().toString());
        for (FeedModel feed : home.feedModelArrayList) assertTrue(!feed.getId().equals("10"));
        // A search no longer finds the deleted feed.
        assertEquals(0, search(activity, "office is closed").size());
    }

    @Test
    public void refusesIncompleteFeedsWithTheirReason() throws Exception {
        MainActivity activity = Screens.startMainAs("anna.neri");
        View form = openInsert(activity);
        // fill reuses one form throughout, so each case overwrites the fields of the case before.
        fill(form, "", 6);
        refused(activity, form, R.string.title_required);

        // An event feed (position 2) whose text is typed but never chosen from the suggestions is
        // refused with choose_hint.
        fill(form, "Un incontro non scelto", 2);
        ((EditText) form.findViewById(R.id.auto_complete_feed_search_event)).setText("aperitivo");
        refused(activity, form, R.string.choose_hint);

        // The stand-in refuses a date it cannot read; the answer comes on OkHttp's thread.
        fill(form, "Una data illeggibile", 6);
        ((EditText) form.findViewById(R.id.et_feed_date)).setText("domani");
        refused(activity, form, R.string.feed_inserted_failed);

        // A file feed (position 5) sent without a file is refused with load_file.
        fill(form, "Un file mancante", 5);
        refused(activity, form, R.string.load_file);

        form.findViewById(R.id.btn_upload_ppt).performClick();
        File big = File.createTempFile("grande", ".ppt");
        big.deleteOnExit();
        // A zero-filled file of 5242881 bytes, which the form refuses with file_large.
        Files.write(big.toPath(), new byte[5242881]);
        pick(activity, Uri.fromFile(big));
        refused(activity, form, R.string.file_large);
    }

    /** Grants what the photo and file pickers ask, taps the add button and returns the form. */
    private static View openInsert(MainActivity activity) throws InterruptedException {
        // Granting the permissions lets the pickers start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Shows the news list first, so the toolbar button acts as the add button.
        news(activity);
        assertEquals(View.VISIBLE, activity.imgToolbarAddOrFilter.getVisibility());
        activity.imgToolbarAddOrFilter.performClick();
        StandInServer.await(() -> Screens.tabScreen(activity, 0) instanceof InsertFeedFragment);
        return Screens.tabScreen(activity, 0).getView();
    }

    /** Types the title, a description, a 2021 date and a time, and picks the redirect type. */
    private static void fill(View form, String title, int redirect) {
        ((EditText) form.findViewById(R.id.et_feed_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_feed_description)).setText("Dettagli per gli associati");
        ((EditText) form.findViewById(R.id.et_feed_date)).setText("15/03/2021");
        ((EditText) form.findViewById(R.id.et_feed_time)).setText("10:30");
        ((Spinner) form.findViewById(R.id.spinner_feed_redirect)).setSelection(redirect);
        // Idling lets the spinner's posted selection callback run, so the form's fields match the
        // chosen type.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the picker the form started with the chosen file. */
    private static void pick(MainActivity activity, Uri uri) {
        // Takes the picker intent the form started last; a form that started no picker leaves
        // nothing to take.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the form, waits for the alert with the message and goes back to the list with it. The
     * upload's thread raises feed_changed just after it posts the alert, long before a user taps.
     */
    private static void submit(MainActivity activity, View form, int message) throws InterruptedException {
        form.findViewById(R.id.btn_insert_feed).performClick();
        String expected = activity.getString(message);
        // Waits for the alert to be on screen with the expected text, in addition to the
        // feed_changed flag.
        StandInServer.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return text != null && dialog.isShowing() && expected.equals(text.getText().toString()) && Constants.feed_changed;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandInServer.await(() -> Screens.tabScreen(activity, 0) instanceof HomeFeedsFragment);
    }

    /** Sends the form and checks the message of the snackbar that refuses it. */
    private static void refused(MainActivity activity, View form, int message) throws InterruptedException {
        form.findViewById(R.id.btn_insert_feed).performClick();
        String expected = activity.getString(message);
        // Waits for the expected text first, then asserts it, so a failure reports the expected
        // and the actual text.
        StandInServer.await(() -> expected.equals(snackbar(activity)));
        assertEquals(expected, snackbar(activity));
    }
}
