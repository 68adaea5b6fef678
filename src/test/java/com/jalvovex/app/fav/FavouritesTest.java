/*
 * Walks the favourite and follow flows through the real screens. A user is logged in by replacing
 * the SessionManager singleton, then an album or model page is opened and its button tapped. Each
 * screen's executor is drained with settle before flags and adapter items are checked. Lists are
 * read back on the favourites tab fragment or the followed models screen, an entry is removed by a
 * long press confirmed in the dialog, and the page is reopened to see that the change held.
 * tearDown drops the session, so each test starts as a guest.
 */
package com.jalvovex.app.fav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.JalvovexApp;
import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.entity.Model;
import com.jalvovex.app.entity.User;
import com.jalvovex.app.model.ModelDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import unnamed.SessionManager;

/** Favourite albums and followed models, from the album page to the favourites screens. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @After
    public void tearDown() {
        // Clearing the singleton leaves the next test with no session, which the guest test needs.
        SessionManager.instance = null;
    }

    static void login(String name) {
        // A fresh SessionManager replaces any earlier one, so the saved user belongs to this test
        // alone.
        SessionManager.instance = new SessionManager((JalvovexApp) RuntimeEnvironment.getApplication());
        User user = new User();
        user.setUsername(name);
        SessionManager.getInstance().saveUser(user, false);
    }

    /** Runs what the executor holds and what it posts back, until both are quiet. */
    static void settle(ExecutorService executor) throws Exception {
        // Three rounds are run because work run on the main thread may queue more on the executor,
        // and that work may post back again. Each round waits for a no-op submitted behind the
        // queued work, then runs the looper.
        for (int i = 0; i < 3; i++) {
            executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static AlbumDetailActivity album(long id) throws Exception {
        // The album id goes in the "id" extra. setup runs the lifecycle, and settle lets the
        // page's loading finish.
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        settle(activity.executor);
        return activity;
    }

    static void confirm() {
        // Clicks the positive button of the newest dialog, which is the confirmation a long press
        // shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_dialog_positive).performClick();
    }

    @Test
    public void albumFavouritedOnItsPageIsListedInTheVideosTabAndRemovedThere() throws Exception {
        login("erin");
        AlbumDetailActivity page = album(201);
        page.findViewById(R.id.act_fav).performClick();
        settle(page.executor);
        assertTrue(page.favorited);

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FavAlbumFragment tab = new FavAlbumFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        settle(tab.mExecutor);
        // The first tab lists the one favourite, tab_2 lists none and tab_3 lists album 201, so
        // the favourite shows up under tab_3 and not under tab_2.
        assertEquals(1, tab.mAdapter.getItemCount());
        tab.requireView().findViewById(R.id.tab_2).performClick();
        settle(tab.mExecutor);
        assertEquals(0, tab.mAdapter.getItemCount());
        tab.requireView().findViewById(R.id.tab_3).performClick();
        settle(tab.mExecutor);
        assertEquals(201, ((AlbumCover) tab.mAdapter.items.get(0)).getId());

        RecyclerView list = tab.requireView().findViewById(R.id.recycler);
        // A long press on the row asks for confirmation. After confirming, the list is empty, and
        // a freshly opened page for 201 is no longer favourited.
        list.getChildAt(0).performLongClick();
        confirm();
        settle(tab.mExecutor);
        assertEquals(0, tab.mAdapter.getItemCount());
        assertFalse(album(201).favorited);
    }

    @Test
    public void aTabChosenWhileTheLastTabStillLoadsListsItsOwnFavourites() throws Exception {
        login("hana");
        AlbumDetailActivity page = album(201);
        page.findViewById(R.id.act_fav).performClick();
        settle(page.executor);

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        FavAlbumFragment tab = new FavAlbumFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        settle(tab.mExecutor);
        // Pictures, then videos before the pictures' page is in.
        CountDownLatch busy = new CountDownLatch(1);
        // A blocking job keeps the executor busy, so both tab taps happen while earlier work is
        // still pending.
        tab.mExecutor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        tab.requireView().findViewById(R.id.tab_2).performClick();
        tab.requireView().findViewById(R.id.tab_3).performClick();
        busy.countDown();
        settle(tab.mExecutor);
        // Only the list of tab_3, the last tab chosen, may be shown: one item, album 201.
        assertEquals(1, tab.mAdapter.getItemCount());
        assertEquals(201, ((AlbumCover) tab.mAdapter.items.get(0)).getId());
    }

    @Test
    public void modelFollowedOnTheAlbumPageIsListedFromTheMineTabAndUnfollowed() throws Exception {
        login("frank");
        AlbumDetailActivity page = album(103);
        // The model shown on album 103's page is followed from there, and the followed list below
        // shows it as model 13.
        page.findViewById(R.id.model_follow).performClick();
        settle(page.executor);
        assertTrue(page.followed);

        // The Mine tab's menu row, after Favourites, opens the followed models.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.nav_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup menu = home.findViewById(R.id.mine_menu);
        // Child 1 of the Mine menu must be the follow row, which is checked by its title before it
        // is tapped.
        assertEquals(home.getString(R.string.mine_menu_follow),
                ((TextView) menu.getChildAt(1).findViewById(R.id.row_title)).getText().toString());
        menu.getChildAt(1).performClick();
        // The intent of the started activity is taken from the shadow and used to build
        // FollowModelsActivity.
        FollowModelsActivity follows = Robolectric.buildActivity(FollowModelsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        settle(follows.executor);
        assertEquals(1, follows.modelsAdapter.getItemCount());
        assertEquals(13, ((Model) follows.modelsAdapter.items.get(0)).getId());

        RecyclerView list = follows.findViewById(R.id.recycler);
        // Unfollowing by long press and confirm empties the list, and a reopened page for album
        // 103 shows the model as not followed.
        list.getChildAt(0).performLongClick();
        confirm();
        settle(follows.executor);
        assertEquals(0, follows.modelsAdapter.getItemCount());
        assertFalse(album(103).followed);
    }

    static ModelDetailActivity modelPage(long id) throws Exception {
        // Model pages take their id in the "modelid" extra.
        ModelDetailActivity activity = Robolectric.buildActivity(ModelDetailActivity.class,
                new Intent().putExtra("modelid", id)).setup().get();
        settle(activity.executor);
        return activity;
    }

    @Test
    public void modelFollowedOnItsPageStaysFollowedUntilUnfollowed() throws Exception {
        login("gina");
        ModelDetailActivity page = modelPage(12);
        page.findViewById(R.id.model_follow_btn).performClick();
        settle(page.executor);
        // A new page for model 12 reads the follow back, so followed reflects saved state and not
        // just the page that was tapped.
        page = modelPage(12);
        assertTrue(page.followed);
        page.findViewById(R.id.model_follow_btn).performClick();
        settle(page.executor);
        assertFalse(page.followed);
        // A third page checks that the unfollow was kept.
        assertFalse(modelPage(12).followed);
    }

    @Test
    public void aGuestsFavouriteIsRefusedWithoutARequest() throws Exception {
        // No login here, so the page is opened as a guest.
        AlbumDetailActivity page = album(101);
        page.findViewById(R.id.act_fav).performClick();
        settle(page.executor);
        // The tap is refused before any request: neither favorited nor favoritePending is set, and
        // a toast is shown instead.
        assertFalse(page.favorited);
        assertFalse(page.favoritePending);
        assertEquals("\u8bf7\u5148\u767b\u5f55", ShadowToast.getTextOfLatestToast());
    }
}
