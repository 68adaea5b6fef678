/*
 * Tests SearchActivity's hot-keyword chips, keyword results with paging, and that only the last
 * search given is listed. The page does its loading on its executor field, so settle() waits for
 * that executor and then drains the main looper before any assert reads the views or the adapter.
 */
package com.jalvovex.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.R;
import com.jalvovex.app.entity.AlbumCover;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// A short screen, so that two rows of results can be scrolled.
@Config(qualifiers = "w360dp-h240dp")
public class SearchActivityTest {

    static SearchActivity open() throws Exception {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle(page);
        return page;
    }

    static void settle(SearchActivity page) throws Exception {
        // get() returns once the empty task has run; with an executor that runs tasks in the order
        // given, every search submitted before it is done by then, and idling the main looper runs
        // what those searches posted.
        page.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hotKeywordsShowAsChips() throws Exception {
        SearchActivity page = open();
        List<String> chips = new ArrayList<>();
        for (int i = 0; i < page.hotChips.getChildCount(); i++) {
            chips.add(((TextView) page.hotChips.getChildAt(i)).getText().toString());
        }
        // The chips keep the server's order, so the list is compared in order, not as a set.
        assertEquals(List.of("Sunset", "City", "Ocean", "Harbour", "Garden"), chips);
    }

    @Test
    public void aKeywordListsTheMatchingAlbumsAndTheShortPageEndsPaging() throws Exception {
        SearchActivity page = open();
        page.searchInput.setText("city");
        page.findViewById(R.id.search_go).performClick();
        settle(page);
        List<String> found = new ArrayList<>();
        for (Object cover : page.adapter.items) {
            found.add(((AlbumCover) cover).getAlbumname());
        }
        assertEquals(List.of("City Lights", "City Rain", "City Nights", "City Motion"), found);

        // Four results are fewer than a page of 30: scrolling to the end asks for no more.
        assertFalse(page.canLoadMore);
        RecyclerView results = page.findViewById(R.id.search_recycler);
        // 100000 px is far more than the rows on this short screen, so the scroll lands on the
        // last row whatever the row height; pageIndex staying 1 and no toast show that no second
        // page was asked for.
        results.scrollBy(0, 100000);
        settle(page);
        assertEquals(1, page.pageIndex);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKeywordAndAFilterGivenWhileASearchRunsAreTheOnesListed() throws Exception {
        SearchActivity page = open();
        page.searchInput.setText("city");
        page.findViewById(R.id.search_go).performClick();
        // The second keyword and the filter are given before settle(), so the city search may
        // still be running; only the ocean search with the picture filter may fill the list, and
        // the loading bar must be hidden once all are done.
        page.searchInput.setText("ocean");
        page.findViewById(R.id.search_go).performClick();
        page.findViewById(R.id.filter_pic).performClick();
        settle(page);
        List<String> found = new ArrayList<>();
        for (Object cover : page.adapter.items) {
            found.add(((AlbumCover) cover).getAlbumname());
        }
        assertEquals(List.of("Ocean Blue"), found);
        assertEquals(View.GONE, page.loadingBar.getVisibility());
    }
}
