/*
 * Starts MainActivity with no stored user against the local servers and checks the guest start:
 * five tabs with the fifth dimmed, news rows in the feed, and the data that start-up stores in
 * Preferences. A second test checks that the in-app update check, which fails under Robolectric,
 * leaves the activity running, and that a canceled result for request code 11 finishes it.
 */
package eu.garvania.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.Screens;
import eu.garvania.mobile.StandInServer;
import eu.garvania.mobile.utils.Preferences;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAsGuestWithFiveTabsAndTheNews() throws Exception {
        MainActivity activity = Screens.startMain();

        assertEquals(5, activity.tabLayout.getTabCount());
        RecyclerView feeds = activity.findViewById(R.id.rv_feed);
        assertNotNull(feeds);
        // The rows arrive through Volley on the main looper, so the looper must be run by await
        // before the count is read; setup returns before any answer has been delivered.
        StandInServer.await(() -> feeds.getAdapter() != null && feeds.getAdapter().getItemCount() > 0);
        assertTrue(feeds.getAdapter().getItemCount() > 0);

        // The tab strip is the TabLayout's first child; alpha 0.4 on its fifth tab view is the
        // dimmed state of a guest start, against 1.0 after a login in UserJobsTest.
        assertEquals(0.4f, ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(4).getAlpha(), 0);
        assertEquals("258589", Preferences.getUserData(activity).getId());
        assertFalse(Preferences.getIsReal(activity));
        // Days and languages get a wait of their own because they can still be 0 and empty when
        // the feed rows are already shown.
        StandInServer.await(() -> Preferences.getDays(activity) > 0 && !Preferences.getLanguageIDList(activity).isEmpty());
        assertEquals(3, Preferences.getDays(activity));
        assertEquals(Arrays.asList("1", "2"), Preferences.getLanguageIDList(activity));
    }

    @Test
    public void updateCheckFailsCleanlyAndARefusedUpdateClosesTheApp() throws Exception {
        MainActivity activity = Screens.startMain();
        // no Play Store here: the check reports an error and the app goes on
        assertFalse(activity.isFinishing());

        activity.onActivityResult(11, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
