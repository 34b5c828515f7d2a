package eu.garvania.mobile;

import androidx.fragment.app.Fragment;

import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.adapter.CompaniesAdapter;
import eu.garvania.mobile.adapter.DocumentsAdapter;
import eu.garvania.mobile.adapter.FeedAdapter;
import eu.garvania.mobile.adapter.FilterAreaAdapter;
import eu.garvania.mobile.adapter.MeetingSectionsAdapter;
import eu.garvania.mobile.adapter.MeetingsAdapter;
import eu.garvania.mobile.adapter.NetworkAdapter;
import eu.garvania.mobile.adapter.ParticipationsAdapter;
import eu.garvania.mobile.adapter.ProgramSectionAdapter;
import eu.garvania.mobile.adapter.SubscriptionAdapter;
import eu.garvania.mobile.adapter.VideosAdapter;
import eu.garvania.mobile.fragment.BaseMeetingContainerFragment;
import eu.garvania.mobile.model.User;
import eu.garvania.mobile.utils.Preferences;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shortcuts for the tests that run the app's screens on the stand-in servers.
 */
public final class Screens {

    /** The last MainActivity started, to take it through its lifecycle. */
    private static ActivityController<MainActivity> main;

    private Screens() {
    }

    /**
     * MainActivity as the launcher starts it, once its start-up has built the tabs.
     */
    public static MainActivity startMain() throws Exception {
        StandInServer.start();
        forgetEarlierTests();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // sectionPagerAdapter is set only once start-up has built the tabs, which can come after
        // network answers.
        StandInServer.await(() -> activity.sectionPagerAdapter != null);
        return activity;
    }

    /**
     * Clears what an earlier test leaves in statics that outlive it. The rows' double-tap guards
     * keep the last tap time, while Robolectric's clock starts again with each test: a tap of an
     * earlier test, later on its clock, would drop the first tap of this one. The snackbars'
     * manager keeps the one shown last: a new one would wait in line for it to be dismissed, on a
     * screen that is gone. The app gets its own Volley queue back where a test put another.
     */
    public static void forgetEarlierTests() throws Exception {
        // First, so that every later step already runs against the app's own queue.
        StandInServer.restore();
        // A private field reached by name: if the Material library renames it, getDeclaredField
        // throws and every screen test fails at start.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        for (Class<?> adapter : new Class<?>[] {CompaniesAdapter.class, DocumentsAdapter.class, FeedAdapter.class,
                FilterAreaAdapter.class, MeetingSectionsAdapter.class, MeetingsAdapter.class, NetworkAdapter.class,
                ParticipationsAdapter.class, ProgramSectionAdapter.class, SubscriptionAdapter.class, VideosAdapter.class}) {
            // Each listed adapter must declare a static long mLastClickTime; an adapter that gains
            // such a guard has to be added to the list.
            Field lastTap = adapter.getDeclaredField("mLastClickTime");
            lastTap.setAccessible(true);
            // Half of Long.MIN_VALUE keeps a difference such as now − last positive: 0 −
            // Long.MIN_VALUE overflows back to Long.MIN_VALUE, while 0 − Long.MIN_VALUE / 2 is
            // 2^62.
            lastTap.setLong(null, Long.MIN_VALUE / 2);
        }
    }

    /**
     * Stores the user as the menu's login does on success (real, under the username) and starts
     * MainActivity, whose start-up fetches the profile and checks the contract and disclaimer.
     */
    public static MainActivity startMainAs(String username) throws Exception {
        User user = new User();
        user.setUsername(username);
        user.setReal(true);
        // Stored before the start, since MainActivity's start-up reads the stored user.
        Preferences.setUserData(RuntimeEnvironment.getApplication(), user);
        return startMain();
    }

    /**
     * Pauses and resumes the last MainActivity started, as when the user comes back to it from the
     * menu.
     */
    public static void backToMain() {
        // Needs startMain to have run in this test; main is null before that.
        main.pause().resume();
    }

    /**
     * The screen shown inside the container of tab position, e.g. the HomeFeedsFragment of tab 0.
     */
    public static Fragment tabScreen(MainActivity activity, int position) {
        // Every tab's pager item is cast to BaseMeetingContainerFragment.
        BaseMeetingContainerFragment container = (BaseMeetingContainerFragment) activity.sectionPagerAdapter.getItem(position);
        // Null while the container has not yet put its screen into the frame.
        return container.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
    }
}
