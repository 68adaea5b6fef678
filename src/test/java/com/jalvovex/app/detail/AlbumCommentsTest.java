/*
 * Tests the album page's comment list and like button against the content server. The page is
 * opened through AlbumDetailAccessTest.open. settle then waits for the page's background executor
 * and drains the main looper, so replies posted back to the UI are shown before the test asserts.
 * A comment posted by a logged-in user must appear right after the hot comments, and it must still
 * be there when the page is opened again. A like must raise the count by exactly one and must
 * survive a reload.
 */
package com.jalvovex.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jalvovex.app.JalvovexApp;
import com.jalvovex.app.R;
import com.jalvovex.app.entity.Comment;
import com.jalvovex.app.entity.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.SessionManager;

/** Comments and likes of the album page, against the content server's album 101 and 104. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCommentsTest {

    @After
    public void tearDown() {
        // SessionManager.instance is a static that outlives each test, so it is cleared here to
        // keep the user saved by one test from reaching the next.
        SessionManager.instance = null;
    }

    /** Opens the album and waits until its comment request (queued after the detail) is shown. */
    static AlbumDetailActivity openWithComments(long id) throws Exception {
        AlbumDetailActivity activity = AlbumDetailAccessTest.open(id);
        settle(activity);
        return activity;
    }

    static void settle(AlbumDetailActivity activity) throws Exception {
        // Blocks until this empty task has run on the page's executor; work submitted before it is
        // expected to have finished by then, and the idle call then runs whatever it posted to the
        // main thread.
        activity.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> contents(AlbumDetailActivity activity) {
        List<String> out = new ArrayList<>();
        // The adapter holds plain objects, each cast to Comment, so the returned texts follow the
        // on-screen order, hot comments first.
        for (Object c : activity.commentAdapter.comments) {
            out.add(((Comment) c).getContent());
        }
        return out;
    }

    @Test
    public void postedCommentIsListedAndComesBackFromTheServer() throws Exception {
        // A fresh session with a saved user makes the test a logged-in user, which posting a
        // comment needs; a guest is not used here.
        SessionManager.instance = new SessionManager((JalvovexApp) RuntimeEnvironment.getApplication());
        User user = new User();
        user.setUsername("test");
        SessionManager.getInstance().saveUser(user, false);

        AlbumDetailActivity activity = openWithComments(101);
        // Hot first (Amy's, 5 likes), then the newest top-level comments.
        assertEquals("Lovely colours.", contents(activity).get(0));
        assertTrue(contents(activity).contains("Where was this taken?"));

        // The composer is reached from its idle bar before text is typed and sent, the same order
        // a user follows.
        activity.findViewById(R.id.composer_idle_bar).performClick();
        activity.composerInput.setText("Nice boats & sky");
        activity.findViewById(R.id.composer_send).performClick();
        settle(activity);
        // hotCount is the number of hot comments at the head of the list, so the index equal to it
        // is the first of the newest comments, where a fresh post is expected.
        assertEquals("Nice boats & sky", contents(activity).get(activity.commentAdapter.hotCount));

        // A second page loads everything from the server again, so finding the comment here shows
        // the server kept it; its display name "Tester" comes back from the server rather than the
        // local username "test".
        AlbumDetailActivity again = openWithComments(101);
        Comment posted = (Comment) again.commentAdapter.comments.get(again.commentAdapter.hotCount);
        assertEquals("Nice boats & sky", posted.getContent());
        assertEquals("Tester", posted.displayName());
    }

    @Test
    public void likeRaisesTheCountOnce() throws Exception {
        AlbumDetailActivity activity = openWithComments(104);
        // getZan is the album's like count before the tap, kept to compare against afterwards.
        long zan = activity.album.getZan();
        activity.findViewById(R.id.act_like).performClick();
        settle(activity);
        assertTrue(activity.liked);
        assertEquals(zan + 1, activity.album.getZan());
        assertEquals(activity.getString(R.string.zan_liked), ((TextView) activity.findViewById(R.id.act_like_label)).getText().toString());

        // Reopening shows the like was stored: the page reports liked and the count is zan + 1,
        // not zan + 2, so the like counted once.
        AlbumDetailActivity again = openWithComments(104);
        assertTrue(again.liked);
        assertEquals(zan + 1, again.album.getZan());
    }
}
