/*
 * Walks the downline screens, from the trees list to the levels of a tree to the members at a
 * level, and back again. A paid pair plus one referral of the first member supply the data, and
 * rows are compared as Harness.rows renders them.
 */
package org.caldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.util.List;

import org.caldenia.activities.MainActivity;
import org.caldenia.fragments.DashboardFragment;
import org.caldenia.fragments.DownlineLevelsFragment;
import org.caldenia.fragments.DownlineMembersFragment;
import org.caldenia.fragments.DownlineTreesFragment;
import org.junit.Test;

public class DownlinesTest extends Harness {

    private static void assertShows(MainActivity main, String title, Class<?> screen) {
        assertEquals(title, main.getActionBar().getTitle());
        assertEquals(screen, main.d().a(R.id.frame).getClass());
    }

    /** Taps the row, then waits until the members screen has its reply. */
    private static ListView members(MainActivity main, int level) {
        shadowOf((ListView) main.findViewById(R.id.downlineLevelsListView)).performItemClick(level);
        assertShows(main, "Downline Members", DownlineMembersFragment.class);
        ListView list = main.findViewById(R.id.downlineLevelMembersListView);
        // A level with members sets an adapter, while an empty one leaves it unset and shows the
        // no-members text, so either ends the wait; rows then gives an empty list.
        waitFor(() -> list.getAdapter() != null || main.findViewById(R.id.tv_no_downline_members).isShown());
        return list;
    }

    @Test
    public void treesLevelsAndTheMembersReferredAtTheChosenLevel() throws Exception {
        paidPair("0241111111", "0242222222");
        paidReferral("0243333333", "0241111111");
        MainActivity main = signedIn("0241111111");
        ListView trees = open(main, "Downlines", R.id.downlinesListView, R.id.progress_downlines);
        assertEquals(List.of("Affiliate Account - 1"), rows(trees));
        shadowOf(trees).performItemClick(0);
        assertShows(main, "Downline Levels", DownlineLevelsFragment.class);
        assertEquals("Level 1", ((ListView) main.findViewById(R.id.downlineLevelsListView)).getItemAtPosition(0));
        // Level 1 lists both members that name the first as referrer: the pair partner, set
        // through update_referral, and the later referral.
        assertEquals(List.of("Kofi Owusu|0242222222", "Yaw Boateng|0243333333"), rows(members(main, 0)));
    }

    @Test
    public void anEmptyLevelShowsTheTextAndBackClimbsToTheDashboard() throws Exception {
        paidPair("0241111111", "0242222222");
        paidReferral("0243333333", "0241111111");
        MainActivity main = signedIn("0241111111");
        shadowOf((ListView) open(main, "Downlines", R.id.downlinesListView, R.id.progress_downlines)).performItemClick(0);
        // Position 1, the level after Level 1, has no members here.
        assertEquals(List.of(), rows(members(main, 1)));
        // Each back pops one screen: members, then levels, then trees, ending on the dashboard.
        main.onBackPressed();
        assertShows(main, "Downline Levels", DownlineLevelsFragment.class);
        main.onBackPressed();
        assertShows(main, "Downlines", DownlineTreesFragment.class);
        main.onBackPressed();
        assertShows(main, "Dashboard", DashboardFragment.class);
    }
}
