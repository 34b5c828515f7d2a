package eu.garvania.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.Screens;
import eu.garvania.mobile.StandInServer;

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
        StandInServer.await(() -> feeds.getAdapter() != null && feeds.getAdapter().getItemCount() > 0);
        assertTrue(feeds.getAdapter().getItemCount() > 0);
    }
}
