/*
 * Opens ModelDetailActivity the way the app does, through its start() helper called from a plain
 * activity. It then checks what the page shows once its executor's work and posted results have
 * run. A known model id shows the name, second name, fan count and four works in server order, and
 * tapping a work starts AlbumDetailActivity with that album's id. An unknown id hides the loading
 * bar, toasts a message starting with load_failed and leaves the works list empty.
 */
package com.jalvovex.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalvovex.app.R;
import com.jalvovex.app.detail.AlbumDetailActivity;
import com.jalvovex.app.entity.AlbumCover;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModelDetailActivityTest {

    /** Starts the page as the app does and waits for what its executor posts back. */
    static ModelDetailActivity open(long id) throws Exception {
        // A plain activity serves only as the launcher, so the intent that start() builds, extras
        // included, can be taken from its shadow.
        Activity from = Robolectric.setupActivity(Activity.class);
        ModelDetailActivity.start(from, id, "Anna");
        Intent started = shadowOf(from).getNextStartedActivity();
        ModelDetailActivity page = Robolectric.buildActivity(ModelDetailActivity.class, started).setup().get();
        // Waits on an empty task behind the page's load, then idles the looper, so the posted
        // results are shown before any check.
        page.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void showsTheModelAndItsWorks() throws Exception {
        ModelDetailActivity page = open(11);
        assertEquals("Anna", page.modelName.getText().toString());
        assertEquals("Anna Lee", page.modelNameCn.getText().toString());
        assertEquals("41 fans", page.fansCount.getText().toString());
        List<String> works = new ArrayList<>();
        for (Object cover : page.worksAdapter.items) {
            works.add(((AlbumCover) cover).getAlbumname());
        }
        assertEquals(List.of("Harbour Stories", "Sunset Harbour", "Sunset Loop", "Ocean Blue"), works);

        // Position 1 is the second work, "Sunset Harbour", and its click must carry id 101.
        page.worksRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent work = shadowOf(page).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(101L, work.getLongExtra("id", 0));
    }

    @Test
    public void aModelTheServerDoesNotKnowStopsTheSpinnerAndSaysSo() throws Exception {
        ModelDetailActivity page = open(999);
        assertEquals(View.GONE, page.loadingBar.getVisibility());
        // The toast only needs to start with load_failed; any text that follows is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(page.getString(R.string.load_failed)));
        assertEquals(0, page.worksAdapter.getItemCount());
    }
}
