/*
 * Drives MenuDetailActivity from MainActivity as a user would, and checks what each job stores in
 * Preferences and shows in toasts, snackbars and dialogs. The private helpers chain the steps:
 * openMenu clicks the three dots and builds the menu from the recorded intent, login types, clicks
 * and waits, and restarted builds the MainActivity that the menu starts next. Every test begins
 * through Screens or forgetEarlierTests, so statics left by an earlier test are cleared first.
 * StandInServer.answer swaps in a canned or failing answer for one URL to reach error paths, until
 * the next test restores the app's queue.
 */
package eu.garvania.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.Screens;
import eu.garvania.mobile.StandInServer;
import eu.garvania.mobile.fragment.NetworkFragment;
import eu.garvania.mobile.model.User;
import eu.garvania.mobile.utils.Preferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's jobs: log in and out from the menu, the start-up profile check, the profile, contact
 * us, privacy and terms, companies.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /** The menu as MainActivity's three dots open it. */
    private static MenuDetailActivity openMenu(MainActivity main) {
        // Robolectric does not launch a started activity; the click only records its intent, which
        // the next lines read and turn into a real activity.
        main.img3Points.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the menu through create, start and resume, so its fragments and views
        // exist when the caller looks them up.
        return Robolectric.buildActivity(MenuDetailActivity.class, intent).setup().get();
    }

    /** Types the credentials into the menu's login form and waits for the answer. */
    private static void login(MenuDetailActivity menu, String username, String password) throws Exception {
        ((EditText) menu.findViewById(R.id.et_menu_username)).setText(username);
        ((EditText) menu.findViewById(R.id.et_menu_password)).setText(password);
        // The button is kept so the same view is polled. The wait relies on the click disabling it
        // until the answer is handled; if it stayed enabled, await would return at once.
        View button = menu.findViewById(R.id.btn_menu_login);
        button.performClick();
        StandInServer.await(button::isEnabled);
    }

    /** MainActivity as the menu restarts it after a login or logout, once its tabs are built. */
    private static MainActivity restarted(MenuDetailActivity menu) throws Exception {
        // If nothing was started the intent is null and the next line throws; checking the class
        // catches a login or logout that started another screen.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // the news arrive after the feed service's admin check, which sets the add-feed button
        StandInServer.await(() -> main.sectionPagerAdapter != null && main.findViewById(R.id.rv_feed) != null
                && ((RecyclerView) main.findViewById(R.id.rv_feed)).getAdapter().getItemCount() > 0);
        // Returned only once the feed holds rows, so callers can read tabs and toolbar state right
        // away.
        return main;
    }

    /** MainActivity started for a stored user whose start-up asks for the disclaimer. */
    private static MainActivity startAskingDisclaimer(String username) throws Exception {
        // Same start as Screens.startMain, but it waits for a showing dialog instead of the tabs,
        // since the tabs are built only after the disclaimer is answered.
        StandInServer.start();
        Screens.forgetEarlierTests();
        User user = new User();
        user.setUsername(username);
        user.setReal(true);
        Preferences.setUserData(RuntimeEnvironment.getApplication(), user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The latest dialog can be one already dismissed from an earlier start in the same test,
        // so isShowing is checked as well.
        StandInServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /**
     * The view passed only picks the window whose root is searched, e.g. a dialog's view for a
     * snackbar shown over that dialog.
     */
    private static String snackbar(View root) throws Exception {
        StandInServer.await(() -> root.getRootView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) root.getRootView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void logInFromTheMenuAndOut() throws Exception {
        MainActivity guest = Screens.startMain();
        MenuDetailActivity menu = openMenu(guest);
        login(menu, "anna.neri", "garvania2026");

        // The restarted activity must read the stored user as real and show the logged_as toast
        // with the username.
        MainActivity main = restarted(menu);
        assertTrue(Preferences.getIsReal(main));
        assertEquals(main.getString(R.string.logged_as, "anna.neri"), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.imgToolbarAddOrFilter.getVisibility());
        // Going to tab 4 and back to tab 0 checks that reselecting tab 0 shows the add-or-filter
        // button again.
        main.tabLayout.getTabAt(4).select();
        main.tabLayout.getTabAt(0).select();
        assertEquals(View.VISIBLE, main.imgToolbarAddOrFilter.getVisibility());
        // Alpha 1.0 here, against 0.4 on a guest start, shows that tab 4 is no longer dimmed for a
        // logged user.
        assertEquals(1.0f, ((ViewGroup) main.tabLayout.getChildAt(0)).getChildAt(4).getAlpha(), 0);
        assertTrue(Screens.tabScreen(main, 4) instanceof NetworkFragment);

        MenuDetailActivity loggedMenu = openMenu(main);
        loggedMenu.findViewById(R.id.tv_menu_logout).performClick();
        MainActivity again = restarted(loggedMenu);
        // After logout the restart reads a guest again and the add-or-filter button is gone.
        assertFalse(Preferences.getIsReal(again));
        assertEquals(View.GONE, again.imgToolbarAddOrFilter.getVisibility());
    }

    @Test
    public void expiredContractAndWrongPasswordStayGuests() throws Exception {
        // startMainAs stores this user as real; start-up's contract check answers with
        // contract_expired, and the user is turned back into a guest both in the flag and in the
        // stored user object.
        MainActivity expired = Screens.startMainAs("luca.verdi");
        assertEquals(expired.getString(R.string.contract_expired), ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.getIsReal(expired));
        assertFalse(Preferences.getUserData(expired).isReal());

        MenuDetailActivity menu = openMenu(expired);
        // The empty username gets wrong_data, the wrong password of the second login gets
        // wrong_password.
        login(menu, "", "garvania2026");
        assertEquals(menu.getString(R.string.wrong_data), snackbar(menu.findViewById(R.id.linear_menu_login)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // until the snackbar is gone
        login(menu, "mario.rossi", "sbagliata");
        assertEquals(menu.getString(R.string.wrong_password), snackbar(menu.findViewById(R.id.linear_menu_login)));
        // Neither failed login restarts MainActivity or makes the stored user real.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(Preferences.getUserData(menu).isReal());
    }

    @Test
    public void profileThatCantBeReadAtStartLeavesAGuestWithTabs() throws Exception {
        // Three profile answers that start-up cannot use: an error flag, an empty object, and data
        // holding only persona_id. Each must leave a guest with the tabs built and the same id as
        // a guest start in MainActivityTest.
        for (String answer : new String[]{"{\"error\":true}", "{}", "{\"error\":false,\"data\":{\"persona_id\":\"100101\"}}"}) {
            StandInServer.start();
            // forgetEarlierTests restores the app's queue, dropping the canned answer of the
            // previous round, so answer is set again after it in each round.
            Screens.forgetEarlierTests();
            StandInServer.answer("/v1/user/get-profile", answer);
            User user = new User();
            user.setUsername("mario.rossi");
            user.setReal(true);
            Preferences.setUserData(RuntimeEnvironment.getApplication(), user);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            StandInServer.await(() -> main.sectionPagerAdapter != null);
            // The answer text is the assertion message, so a failure names its round.
            assertFalse(answer, Preferences.getIsReal(main));
            assertEquals("258589", Preferences.getUserData(main).getId());
        }
    }

    @Test
    public void pendingDisclaimerAsksUntilTheTermsAreAccepted() throws Exception {
        MainActivity closed = startAskingDisclaimer("giulia.bianchi");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StandInServer.await(() -> closed.sectionPagerAdapter != null);
        assertFalse(Preferences.getIsReal(closed));
        assertFalse(Preferences.getUserData(closed).isReal());

        MainActivity main = startAskingDisclaimer("giulia.bianchi");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting while the terms radio is unchecked keeps the dialog and shows
        // accept_privacy_terms in a snackbar over it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.accept_privacy_terms), snackbar(dialog.findViewById(R.id.tv_privacy_disclaimer)));

        ((RadioButton) dialog.findViewById(R.id.radio_terms_accept)).setChecked(true);
        // With the terms checked, the same button closes the dialog and the user stays real.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandInServer.await(() -> main.sectionPagerAdapter != null);
        assertTrue(Preferences.getIsReal(main));
        assertFalse(dialog.isShowing());

        // reset clears the latest dialog, so the null check below sees only what the next start
        // shows: the stored user, now real, is not asked for the disclaimer again.
        ShadowDialog.reset();
        MainActivity next = Screens.startMain();
        assertTrue(Preferences.getIsReal(next));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The menu of a logged user with one of its entries opened. */
    private static MenuDetailActivity openEntry(MainActivity main, int entry) {
        MenuDetailActivity menu = openMenu(main);
        menu.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** Saves the profile, typing the password into the confirmation dialog. */
    private static void saveProfile(MenuDetailActivity menu, String password) throws Exception {
        // The password dialog's field is found by walking its window, since the test holds no
        // reference to it. The wait ends when that dialog is dismissed, which the wrong-password
        // save below shows happens also on failure.
        menu.findViewById(R.id.btn_profile_update).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(confirm.getWindow().getDecorView()).setText(password);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandInServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Depth-first search that returns the first EditText met, or null when the tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void profileSavesSwitchesAfterThePasswordAndUploadsAPhoto() throws Exception {
        MainActivity main = Screens.startMainAs("mario.rossi");
        MenuDetailActivity menu = openEntry(main, R.id.tv_menu_profile);
        TextView name = menu.findViewById(R.id.tv_user_name_profile);
        // The name is filled only when the profile answer has arrived, so its text marks the
        // loaded form.
        StandInServer.await(() -> name.getText().length() > 0);
        assertEquals("Mario Rossi", name.getText().toString());
        CompoundButton emailVisible = menu.findViewById(R.id.switch_email_visible);
        assertTrue(emailVisible.isChecked());

        // The switch is turned off before both saves; the reopened profile at the end checks that
        // the value was stored.
        emailVisible.setChecked(false);
        saveProfile(menu, "sbagliata");
        assertEquals(menu.getString(R.string.wrong_password), snackbar(menu.findViewById(R.id.nested_profile_root)));

        // With these permissions already granted, a permission check finds none missing and the
        // click goes straight to the chooser, as the next assertion expects.
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu.findViewById(R.id.circular_add_image).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // the camera writes to the Uri it was handed, and may answer with an empty intent
        Uri picked = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 20 by 20 JPEG is registered for that Uri on the shadow content resolver, so opening it
        // gives real image bytes without a camera.
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(menu.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // The result is handed directly to the fragment in frame_activity_detail with request code
        // 1, not routed through the activity.
        menu.getSupportFragmentManager().findFragmentById(R.id.frame_activity_detail)
                .onActivityResult(1, Activity.RESULT_OK, new Intent());

        // A successful save stores a new photo URL: it must differ from the one before and start
        // with the prefix the upload answer uses.
        String before = Preferences.getUserPhoto(menu);
        saveProfile(menu, "garvania2026");
        assertEquals(menu.getString(R.string.updated_profile), snackbar(menu.findViewById(R.id.nested_profile_root)));
        String photoUrl = Preferences.getUserPhoto(menu);
        assertFalse(photoUrl.equals(before));
        assertTrue(photoUrl.startsWith("https://media.example/img_persone/100101_"));

        // A fresh MainActivity and profile read the saved values back: the switch stays off and
        // the stored user holds the new photo URL.
        MenuDetailActivity again = openEntry(Screens.startMain(), R.id.tv_menu_profile);
        StandInServer.await(() -> ((TextView) again.findViewById(R.id.tv_user_name_profile)).getText().length() > 0);
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_email_visible)).isChecked());
        assertEquals(photoUrl, Preferences.getUserData(again).getFoto());
    }

    @Test
    public void profileThatFailedToLoadIsNotSaved() throws Exception {
        MainActivity main = Screens.startMainAs("mario.rossi");
        // Set after start-up, so only the menu's profile fetch fails as with no network.
        StandInServer.answer("/v1/user/get-profile", null);
        MenuDetailActivity menu = openEntry(main, R.id.tv_menu_profile);
        StandInServer.await(() -> menu.findViewById(R.id.btn_profile_update).isShown());
        // Saving a form that never loaded shows general_error and opens no password dialog.
        menu.findViewById(R.id.btn_profile_update).performClick();
        assertEquals(menu.getString(R.string.general_error), snackbar(menu.findViewById(R.id.nested_profile_root)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void contactPrivacyAndTermsInTheAppLanguage() throws Exception {
        MainActivity main = Screens.startMainAs("mario.rossi");
        MenuDetailActivity contact = openEntry(main, R.id.tv_menu_contact);
        // Sending with an empty subject and message gives wrong_data and starts no activity.
        contact.findViewById(R.id.btn_contact_send_message).performClick();
        assertEquals(contact.getString(R.string.wrong_data), snackbar(contact.findViewById(R.id.et_contact_subject)));
        assertNull(shadowOf(contact).getNextStartedActivity());
        ((EditText) contact.findViewById(R.id.et_contact_subject)).setText("Iscrizione");
        ((EditText) contact.findViewById(R.id.et_contact_message)).setText("Vorrei un chiarimento.");
        contact.findViewById(R.id.btn_contact_send_message).performClick();
        // The mail intent is wrapped in a chooser, so the mail itself is read from the chooser's
        // EXTRA_INTENT.
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Iscrizione", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        contact.findViewById(R.id.img_contact_phone).performClick();
        // With activity checks off by default, Robolectric records the dial intent even with no
        // dialer installed.
        assertEquals(Intent.ACTION_DIAL, shadowOf(contact).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // until the snackbar is gone
        shadowOf(contact.getApplication()).checkActivities(true); // no dialer, as on a tablet
        contact.findViewById(R.id.img_contact_phone).performClick();
        assertEquals(contact.getString(R.string.no_phone_app), snackbar(contact.findViewById(R.id.et_contact_subject)));
        // Checks go off again so the later starts in this test are not refused for lack of a
        // matching activity.
        shadowOf(contact.getApplication()).checkActivities(false);

        // The language stored at start follows the device, English under Robolectric.
        for (int entry : new int[]{R.id.tv_menu_privacy, R.id.tv_menu_terms}) {
            MenuDetailActivity text = openEntry(main, entry);
            TextView body = text.findViewById(R.id.tv_text);
            StandInServer.await(() -> body.getVisibility() == View.VISIBLE);
            // A match on the word the tells English text without fixing the whole body; the body
            // text is the failure message.
            assertTrue(body.getText().toString(), body.getText().toString().matches("(?s).*\\b(the|The)\\b.*"));
        }
        // Every URL containing /webservice/get- now fails, so both texts fail and the same text
        // view shows general_error instead.
        StandInServer.answer("/webservice/get-", null);
        for (int entry : new int[]{R.id.tv_menu_privacy, R.id.tv_menu_terms}) {
            TextView body = openEntry(main, entry).findViewById(R.id.tv_text);
            StandInServer.await(() -> body.getVisibility() == View.VISIBLE);
            assertEquals(main.getString(R.string.general_error), body.getText().toString());
        }
    }

    @Test
    public void companiesListSearchAndDownload() throws Exception {
        MenuDetailActivity menu = openEntry(Screens.startMainAs("mario.rossi"), R.id.tv_menu_companies);
        RecyclerView companies = menu.findViewById(R.id.rv_companies);
        StandInServer.await(() -> companies.getAdapter().getItemCount() > 0);
        // The unfiltered count, used below to wait until the search has narrowed the list.
        int all = companies.getAdapter().getItemCount();
        assertEquals(View.VISIBLE, menu.toolbarSearch.getVisibility());

        menu.etSearchDetail.setText("alpina");
        menu.imgToolbarSearch.performClick();
        StandInServer.await(() -> companies.getAdapter().getItemCount() < all);
        // The search text matches exactly one company in the answer.
        assertEquals(1, companies.getAdapter().getItemCount());
        // a refresh asks again for "alpina", not for the count shown after it
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = menu.findViewById(R.id.refresh_companies);
        // The listener is private in SwipeRefreshLayout, so it is read by reflection and called as
        // a swipe would; refreshing is set first so the wait below sees it cleared once the reload
        // ends.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        StandInServer.await(() -> !refresh.isRefreshing());
        assertEquals(1, companies.getAdapter().getItemCount());
        // The field holds the search text followed by the count that Util.showSearchCount
        // appended; Util.searchText strips that count, so the refresh above asked for alpina and
        // again got one row.
        assertEquals("alpina (1 risultati)", menu.etSearchDetail.getText().toString());

        menu.findViewById(R.id.btn_download_companies_pdf).performClick();
        Intent download = shadowOf(menu).getNextStartedActivity();
        // The download opens an outside activity whose data is the full PDF URL, compared as it
        // stands.
        assertEquals("http://app.training-portal.example/pdf_farm/index_api.phpi?a=aziende&sito=ap&c=output", download.getDataString());
    }
}
