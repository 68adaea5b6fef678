/*
 * Drives the home screen's main feed and checks that a feed row leads on to other pages. A row's
 * "more" control starts the album list for that row, and a row's tag starts a search for the tag's
 * text. home() starts HomeActivity and polls until the first feed page exists and holds rows. It
 * then lets the feed's background work and posted results finish before row() reads the rows.
 * row() sees only the list's attached children, and the 2000dp-tall screen config gives the rows
 * it looks for room to be laid out.
 */
package com.jalvovex.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.list.AlbumListActivity;
import com.jalvovex.app.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home feed's rows, from the launcher's home screen: "more" lists a row, a tag searches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MainFeedTest {

    /** The home screen's first channel, the main feed, once the server's rows are shown. */
    static HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        HomeMainFragment tab = (HomeMainFragment) home.getSupportFragmentManager().findFragmentByTag("tab_home");
        MainFeedFragment feed = null;
        // Each pass sleeps on the test thread so background loading can move on, idles the main
        // looper so posted fragment transactions and adapter updates run, and then looks up the
        // pager's "f0" fragment again. The loop stops after 400 passes of 20 ms (about 8 s) or
        // once the feed has items; if neither happens, feed is null or empty and the next line
        // fails.
        for (int i = 0; i < 400 && (feed == null || feed.adapter.getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            feed = (MainFeedFragment) tab.getChildFragmentManager().findFragmentByTag("f0");
        }
        // Waits on an empty task queued behind the feed's earlier work, then idles the looper, so
        // that results posted back to the main thread are applied before any row is read.
        feed.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The feed row titled name. */
    static View row(HomeActivity home, String name) {
        // The list is taken from inside the home pager, so only the current page's RecyclerView is
        // searched.
        RecyclerView list = home.findViewById(R.id.home_pager).findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.block_title);
            // Titles are compared exactly, and children with no block_title view are skipped.
            if (title != null && name.equals(title.getText().toString())) return list.getChildAt(i);
        }
        // A missing row fails with its name here, not later with a NullPointerException.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void moreOpensTheRowsListWithItsAlbums() throws Exception {
        HomeActivity home = home();
        row(home, "Popular albums").findViewById(R.id.block_more).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumListActivity.class.getName(), next.getComponent().getClassName());

        // The activity is built from the started intent, so whatever that intent carries reaches
        // the list page.
        AlbumListActivity page = Robolectric.buildActivity(AlbumListActivity.class, next).setup().get();
        assertEquals("Popular albums", ((TextView) page.findViewById(R.id.sub_title)).getText().toString());
        CoverGridFragment grid = (CoverGridFragment) page.getSupportFragmentManager().findFragmentById(R.id.album_list_container);
        // The grid loads on its own executor, so the same drain-then-idle step runs before its
        // items are read.
        grid.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Long> shown = new ArrayList<>();
        // The adapter holds its items as Object, so each one is cast to AlbumCover to read its id.
        for (Object cover : grid.adapter.items) {
            shown.add(((AlbumCover) cover).getId());
        }
        // The row's four pictures, listed by its action: most clicked first.
        assertEquals(List.of(102L, 101L, 104L, 103L), shown);
    }

    @Test
    public void aRowsTagSearchesForItself() throws Exception {
        HomeActivity home = home();
        ViewGroup tags = row(home, "New videos").findViewById(R.id.block_tags);
        // The row's second tag view, index 1, must read "City" before it is clicked.
        assertEquals("City", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        // Drains the search page's executor and looper, so the query text and its four results are
        // in place before they are checked.
        search.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("City", search.searchInput.getText().toString());
        assertEquals(4, search.adapter.items.size());
    }
}
