/*
 * Robolectric tests that drive the app's start the way a real launch does, with native graphics
 * and a fixed screen size. launchAndPlaySplash pauses the choreographer, steps the splash until
 * its mark shows and saves it. It then lets the splash finish and returns the intent it started.
 * The tests check where that intent leads or build the next screen from it. save renders the decor
 * view into a PNG file.
 */
package com.jalvovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalvovex.app.home.HomeMainFragment;
import com.jalvovex.app.mine.GestureVerifyActivity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app as a user starts it, against the local content server: the launcher activity of the
 * manifest, its splash animation, the home screen. Each screen reached is saved as a PNG under
 * target/screens/ (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherReachesHomeWithTheServersChannels() throws Exception {
        Intent next = launchAndPlaySplash();
        // With no gesture lock saved, the splash goes straight to the home screen.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        HomeMainFragment tab = (HomeMainFragment) home.getSupportFragmentManager().findFragmentByTag("tab_home");
        // Polls up to 400 times 50 ms, about 20 s, sleeping for the background load and draining
        // the main looper until tabs exist and the loading bar is gone.
        for (int i = 0; i < 400 && (tab.tabLayout.getTabCount() == 0 || tab.loadingBar.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more second of looper time lets pending layout and animation settle before the
        // picture is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tab.tabLayout.getTabCount(); i++) {
            shown.add(String.valueOf(tab.tabLayout.getTabAt(i).getText()));
        }
        // The tab texts must match the server's channel titles in the same order.
        assertEquals(serverChannels(), shown);
        save(home, "home");
    }

    @Test
    public void savedGestureLockSendsTheStartToItsCheck() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes before the launch, so the splash sees the saved gesture pattern.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("privacy_gesture_pattern", "01258").commit();

        Intent next = launchAndPlaySplash();

        // The start goes to the gesture check, with an action extra that asks for the start check.
        assertEquals(GestureVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("checkGesture4start", next.getStringExtra("action"));
    }

    @Test
    public void bottomNavigationShowsTheChosenTab() {
        // Built without an intent; this test needs only the bottom navigation and its fragments.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentManager fm = home.getSupportFragmentManager();

        // After the click's work runs on the looper, the chosen tab's fragment is shown and the
        // previous one is hidden.
        home.findViewById(R.id.nav_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fm.findFragmentByTag("tab_history").isHidden());
        assertTrue(fm.findFragmentByTag("tab_home").isHidden());
        save(home, "history");

        home.findViewById(R.id.nav_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fm.findFragmentByTag("tab_mine").isHidden());
        assertTrue(fm.findFragmentByTag("tab_history").isHidden());
        assertEquals(3, home.currentTab);
        save(home, "mine");
    }

    /** Starts the manifest's launcher activity, lets its animation end and returns where it went. */
    private static Intent launchAndPlaySplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Takes the launcher class from the manifest instead of naming it, so the test follows
        // whatever the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ShadowChoreographer.setPaused(true);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Frames advance only with the clock, so the picture shows the animation where the title
        // has come in and the beam sweeps past it.
        View title = splash.findViewById(R.id.splash_mark);
        // Up to 40 steps of 100 ms, 4 s of clock, until the mark is visible at alpha 0.9 or more.
        for (int i = 0; i < 40 && (title.getVisibility() != View.VISIBLE || title.getAlpha() < 0.9f); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        save(splash, "splash");
        ShadowChoreographer.setPaused(false);
        // With frames running again, 3 s of clock lets the splash end, start the next screen and
        // finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static List<String> serverChannels() throws Exception {
        List<String> titles = new ArrayList<>();
        // Reads the content.json resource next to ContentServer and takes each title of its index
        // array in order.
        try (InputStreamReader in = new InputStreamReader(ContentServer.class.getResourceAsStream("content.json"), StandardCharsets.UTF_8)) {
            for (JsonElement channel : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("index")) {
                titles.add(channel.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }

    private static void save(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view, which setup() has laid out, so drawing it captures the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // PNG is lossless, so quality 100 has no effect; an IO failure becomes a RuntimeException
        // so the test fails.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
