/*
 * Checks that the floating bottom bar never covers content. With the screen fixed at 360 by 720
 * dp, the home feed, the history list filled with 20 covers and the Mine scroll view are each
 * scrolled to their end. The last row's bottom edge is then compared with the bar's top in window
 * coordinates.
 */
package com.jalvovex.app.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.history.HistoryFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each home screen tab, scrolled to its end, shows its last row whole above the floating bottom bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class BottomNavRoomTest {

    @Test
    public void eachTabsLastRowEndsAboveTheBottomBar() throws Exception {
        long now = System.currentTimeMillis();
        List<AlbumCover> seen = new ArrayList<>();
        // Twenty covers, all browsed now, fill the history tab's list.
        for (long id = 1; id <= 20; id++) {
            AlbumCover cover = new AlbumCover();
            cover.setId(id);
            cover.setAlbumname("Album " + id);
            cover.setBrowsedAt(now);
            seen.add(cover);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("browse_history_store", 0).edit()
                .putString("items_json", new Gson().toJson(seen)).commit();
        HomeActivity home = MainFeedTest.home();
        View bar = home.findViewById(R.id.bottom_nav);

        RecyclerView feed = home.findViewById(R.id.home_pager).findViewById(R.id.recycler);
        // A scroll of 100,000 px goes past any real end, so the list stops at its last row.
        feed.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertAbove(feed.getChildAt(feed.getChildCount() - 1), bar);

        home.findViewById(R.id.nav_history).performClick();
        // The history tab is found by its fragment tag, and its executor is waited on so the
        // stored covers are in the list before it scrolls.
        HistoryFragment history = (HistoryFragment) home.getSupportFragmentManager().findFragmentByTag("tab_history");
        history.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.requireView().findViewById(R.id.recycler);
        list.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertAbove(list.getChildAt(list.getChildCount() - 1), bar);

        home.findViewById(R.id.nav_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ScrollView mine = home.findViewById(R.id.mine_scroll);
        mine.scrollTo(0, 100_000);
        shadowOf(Looper.getMainLooper()).idle();
        // On the Mine tab, the feedback menu entry is the row checked.
        assertAbove(home.findViewById(R.id.menu_feedback), bar);
    }

    private static void assertAbove(View row, View bar) {
        int[] rowAt = new int[2];
        int[] barAt = new int[2];
        row.getLocationInWindow(rowAt);
        bar.getLocationInWindow(barAt);
        // A row ending exactly at the bar's top still passes, since the check is <=.
        assertTrue("row ends at " + (rowAt[1] + row.getHeight()) + ", bar starts at " + barAt[1],
                rowAt[1] + row.getHeight() <= barAt[1]);
    }
}
