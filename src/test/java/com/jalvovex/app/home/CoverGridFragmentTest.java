/*
 * Tests paging of the Latest channel's cover grid. openChannel builds HomeActivity, waits for
 * HomeMainFragment's channel load, taps the tab with the given title and returns that page's
 * fragment. The test then scrolls to the end, letting each scroll's load and posted results
 * finish, until the grid holds all 16 albums. It then checks the page count and paging flags, and
 * that cover images go through Glide's OkHttp loader.
 */
package com.jalvovex.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class CoverGridFragmentTest {

    /** Runs what the fragment's executor holds, then what it posted to the main thread. */
    static void settle(CoverGridFragment fragment) throws Exception {
        fragment.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home screen, waits for the server's channels and taps the one of that title. */
    static Fragment openChannel(String title) throws Exception {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        HomeMainFragment tab = (HomeMainFragment) home.getSupportFragmentManager().findFragmentByTag("tab_home");
        tab.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The TabLayout's first child is the strip holding one view per tab, so strip child i is
        // clicked for tab i.
        ViewGroup tabStrip = (ViewGroup) tab.tabLayout.getChildAt(0);
        for (int i = 0; i < tab.tabLayout.getTabCount(); i++) {
            // contentEquals compares the title with the tab's CharSequence text character by
            // character.
            if (title.contentEquals(tab.tabLayout.getTabAt(i).getText())) {
                tabStrip.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // Pager pages are looked up by the tag "f" plus the position, e.g. f2 for the
                // third tab.
                return tab.getChildFragmentManager().findFragmentByTag("f" + i);
            }
        }
        // If no tab has that title, the test fails at once.
        throw new AssertionError("no channel " + title);
    }

    @Test
    public void latestLoadsItsSecondPageOnScrollingAndAShortPageEndsPaging() throws Exception {
        // The local server holds 16 albums: Latest's pages of 15 give 15, then a short last page of 1.
        CoverGridFragment fragment = (CoverGridFragment) openChannel("Latest");
        settle(fragment);
        assertEquals(15, fragment.adapter.getItemCount());
        RecyclerView recycler = fragment.requireView().findViewById(R.id.recycler);
        // The 15 rows are more than the 720 dp screen shows, so the list can still scroll down to
        // trigger the next page.
        assertTrue(recycler.canScrollVertically(1));
        // The covers load through the app's Glide module (its OkHttp loader), found by Glide's generated module.
        assertTrue(Glide.get(fragment.requireContext()).getRegistry()
                .getModelLoaders(new GlideUrl("http://127.0.0.1/")).get(0) instanceof OkHttpUrlLoader);

        // At most three scrolls, stopping once the 16th album is in, so a load that never comes
        // fails the assert below instead of looping.
        for (int i = 0; i < 3 && fragment.adapter.getItemCount() < 16; i++) {
            recycler.scrollBy(0, 100000);
            settle(fragment);
        }
        // The short second page ends paging at once, without asking for a third.
        assertEquals(16, fragment.adapter.getItemCount());
        // page 2 with hasMore false shows that the 1-item page ended paging, and loading false
        // shows that no load was left running.
        assertEquals(2, fragment.page);
        assertFalse(fragment.hasMore);
        assertFalse(fragment.loading.get());
    }
}
