/*
 * Exercises the 3 x 3 gesture lock. GestureEditActivity saves a pattern under
 * "privacy_gesture_pattern" only once two matching drawings of enough dots are made.
 * GestureVerifyActivity, with its back button hidden, opens HomeActivity only for the saved
 * pattern. draw() replays a finger path through the view's own dot centres, and savedPattern()
 * reads the key back from default preferences. After a rejected drawing the tests advance the main
 * looper by 1300 ms before drawing again.
 */
package com.jalvovex.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.jalvovex.app.HomeActivity;
import com.jalvovex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /** Drags a finger over the dots (1-9, row by row) of a 300 x 300 lock view. */
    static void draw(GestureLockView view, int... dots) {
        // Lays the view out only when it is not already 300 pixels wide, so dotX and dotY hold
        // centres for a 300 x 300 square.
        if (view.getWidth() != 300) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        long t = SystemClock.uptimeMillis();
        // Sends dots.length + 1 events: DOWN on the first dot, a MOVE for each later dot, and a
        // final UP on the last dot. For 1, 2, 3, 6 that is DOWN@1, MOVE@2, MOVE@3, MOVE@6, UP@6,
        // each 20 ms after the one before and all sharing down time t.
        for (int i = 0; i <= dots.length; i++) {
            // The min() clamps the index on the extra final pass, so the UP lands on the last dot
            // instead of running past the array.
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Dot numbers 1-9 index dotX and dotY directly.
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, view.dotX[dot], view.dotY[dot], 0);
            view.dispatchTouchEvent(event);
            // Each event goes back to the pool once it has been dispatched.
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String savedPattern() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("privacy_gesture_pattern", null);
    }

    @Test
    public void patternIsSavedAfterTwoMatchingDrawings() {
        GestureEditActivity activity = Robolectric.setupActivity(GestureEditActivity.class);
        draw(activity.lockView, 1, 2, 3, 6);
        // After one drawing the tip asks for a repeat and nothing is stored yet.
        assertEquals(activity.getString(R.string.gesture_draw_again), activity.tipView.getText().toString());
        assertNull(savedPattern());

        draw(activity.lockView, 1, 2, 3, 6);
        // The pattern is stored as the dots' digits in drawing order.
        assertEquals("1236", savedPattern());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void differentSecondDrawingOrTooFewDotsSavesNothing() {
        GestureEditActivity activity = Robolectric.setupActivity(GestureEditActivity.class);
        draw(activity.lockView, 1, 2, 5);
        // Three dots are rejected as too short.
        assertEquals(activity.getString(R.string.gesture_too_short), activity.tipView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));

        draw(activity.lockView, 1, 2, 3, 6);
        // Here the second drawing, 1-4-7-8, differs from the first, so mismatch is shown and
        // nothing is saved.
        draw(activity.lockView, 1, 4, 7, 8);
        assertEquals(activity.getString(R.string.gesture_mismatch), activity.tipView.getText().toString());
        assertNull(savedPattern());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startUnlockAcceptsOnlyTheSavedPattern() {
        // Dragging 1 -> 3 -> 9 passes over 2 and 6, which join the pattern.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("privacy_gesture_pattern", "12369").commit();
        GestureVerifyActivity activity = Robolectric.setupActivity(GestureVerifyActivity.class);
        // The back button is INVISIBLE, so the lock cannot be skipped from this page.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_back).getVisibility());

        // 1-4-7-8 is not 12369, so the page shows gesture_wrong and starts nothing.
        draw(activity.lockView, 1, 4, 7, 8);
        assertEquals(activity.getString(R.string.gesture_wrong), activity.tipView.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));

        // The match starts HomeActivity and closes the lock page.
        draw(activity.lockView, 1, 3, 9);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
