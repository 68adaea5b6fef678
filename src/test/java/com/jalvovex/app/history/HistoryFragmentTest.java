/*
 * Checks that HistoryFragment splits stored browse history by day. Covers are written as JSON into
 * the browse_history_store preferences under items_json, and the fragment loads them on its
 * executor. Its default tab and tab_2 must each list only their own cover.
 */
package com.jalvovex.app.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.jalvovex.app.R;
import com.jalvovex.app.entity.AlbumCover;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    static AlbumCover cover(long id, long browsedAt) {
        AlbumCover cover = new AlbumCover();
        cover.setId(id);
        cover.setAlbumname("Album " + id);
        cover.setBrowsedAt(browsedAt);
        return cover;
    }

    static void settle(HistoryFragment fragment) throws Exception {
        fragment.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void todayTabShowsTodaysCoversAndEarlierTabTheRest() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        long now = System.currentTimeMillis();
        // Newest first, as DispatchTask 1 stores them; 30 hours back is before today's midnight.
        activity.getSharedPreferences("browse_history_store", 0).edit().putString("items_json",
                new Gson().toJson(Arrays.asList(cover(2, now), cover(1, now - 30 * 3600_000L)))).commit();
        HistoryFragment fragment = new HistoryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle(fragment);
        // The first tab keeps only cover 2, the one browsed now.
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals(2, ((AlbumCover) fragment.adapter.items.get(0)).getId());

        fragment.requireView().findViewById(R.id.tab_2).performClick();
        settle(fragment);
        assertEquals(1, fragment.adapter.getItemCount());
        // tab_2 holds the older cover 1.
        assertEquals(1, ((AlbumCover) fragment.adapter.items.get(0)).getId());
    }
}
