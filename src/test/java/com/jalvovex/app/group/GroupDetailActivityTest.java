/*
 * Opens a group the way the home tab does. A GroupListFragment is given an IndexConfig as JSON and
 * loads its list, and a tap on its first row starts GroupDetailActivity with an intent that is
 * then used to build that activity. settle waits on each screen's executor and main looper before
 * the works list is compared by album name, first unfiltered and then under the video tab.
 */
package com.jalvovex.app.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvovex.app.R;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.entity.IndexConfig;
import com.jalvovex.app.home.GroupListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    /** Runs what the screen's executor holds, then what it posted to the main thread. */
    static void settle(ExecutorService executor) throws Exception {
        // One round only: it waits for a no-op queued behind the screen's loads, then runs what
        // they posted.
        executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> names(List<AlbumCover> covers) {
        List<String> names = new ArrayList<>();
        for (AlbumCover cover : covers) {
            names.add(cover.getAlbumname());
        }
        return names;
    }

    @Test
    public void theGroupOpenedFromTheHomeTabListsItsWorksAndATabNarrowsThem() throws Exception {
        IndexConfig config = new IndexConfig();
        config.setTitle("Groups");
        config.setType("grouplist");
        // The fragment reads its tab from the tab_json argument, and the [uc] placeholder stays in
        // the data URL as given.
        config.setDataurl("groupList.jsp?uc=[uc]");
        GroupListFragment groups = new GroupListFragment();
        Bundle args = new Bundle();
        args.putString("tab_json", new Gson().toJson(config));
        groups.setArguments(args);
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, groups).commitNow();
        settle(groups.executor);
        RecyclerView list = groups.requireView().findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition gives the first row's holder, and its item view is
        // clicked to open the group.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent opened = shadowOf(home).getNextStartedActivity();
        GroupDetailActivity group = Robolectric.buildActivity(GroupDetailActivity.class, opened).setup().get();
        settle(group.executor);
        // Group 21 of the local server, "Coast", holds six works, newest first.
        assertEquals("Coast", group.nameView.getText().toString());
        assertEquals(List.of("Harbour Stories", "Sunset Harbour", "City Lights", "City Rain", "City Motion", "Island Days"),
                names(group.worksAdapter.items));

        // The video tab keeps its one video.
        group.tabViews[2].performClick();
        settle(group.executor);
        assertEquals(List.of("City Rain"), names(group.worksAdapter.items));
    }
}
