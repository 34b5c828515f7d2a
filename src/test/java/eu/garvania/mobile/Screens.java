package eu.garvania.mobile;

import androidx.fragment.app.Fragment;

import eu.garvania.mobile.activity.MainActivity;
import eu.garvania.mobile.fragment.BaseMeetingContainerFragment;
import eu.garvania.mobile.model.User;
import eu.garvania.mobile.utils.Preferences;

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
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        StandInServer.await(() -> activity.sectionPagerAdapter != null);
        return activity;
    }

    /**
     * Stores the user as the menu's login does on success (real, under the username) and starts
     * MainActivity, whose start-up fetches the profile and checks the contract and disclaimer.
     */
    public static MainActivity startMainAs(String username) throws Exception {
        User user = new User();
        user.setUsername(username);
        user.setReal(true);
        Preferences.setUserData(RuntimeEnvironment.getApplication(), user);
        return startMain();
    }

    /**
     * Pauses and resumes the last MainActivity started, as when the user comes back to it from the
     * menu.
     */
    public static void backToMain() {
        main.pause().resume();
    }

    /**
     * The screen shown inside the container of tab position, e.g. the HomeFeedsFragment of tab 0.
     */
    public static Fragment tabScreen(MainActivity activity, int position) {
        BaseMeetingContainerFragment container = (BaseMeetingContainerFragment) activity.sectionPagerAdapter.getItem(position);
        return container.getChildFragmentManager().findFragmentById(R.id.frame_meeting_container);
    }
}
