package com.jalvovex.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvovex.app.R;
import com.jalvovex.app.entity.IndexConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A short screen, so that a page of six covers is taller than the grid and can be scrolled.
@Config(qualifiers = "w360dp-h240dp")
public class CoverGridFragmentTest {

    /** Runs what the fragment's executor holds, then what it posted to the main thread. */
    static void settle(CoverGridFragment fragment) throws Exception {
        fragment.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aShortLastPageStopsLoadingMore() throws Exception {
        // The local server holds 16 albums: pages of 6 give 6, 6 and a short last page of 4.
        IndexConfig config = new IndexConfig();
        config.setTitle("Latest");
        config.setType("albumlist");
        config.setDataurl("cover.jsp?ps=6&type=-1&order=pubdate&uc=[uc]");
        CoverGridFragment fragment = new CoverGridFragment();
        Bundle args = new Bundle();
        args.putString("tab_json", new Gson().toJson(config));
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle(fragment);
        assertEquals(6, fragment.pageSize);
        assertEquals(6, fragment.adapter.getItemCount());
        assertTrue(fragment.hasMore);

        RecyclerView recycler = fragment.requireView().findViewById(R.id.recycler);
        for (int i = 0; i < 4 && fragment.adapter.getItemCount() < 16; i++) {
            recycler.scrollBy(0, 100000);
            settle(fragment);
        }
        // The short third page ends paging at once, without asking for a fourth.
        assertEquals(16, fragment.adapter.getItemCount());
        assertEquals(3, fragment.page);
        assertFalse(fragment.hasMore);
        assertFalse(fragment.loading.get());
    }
}
