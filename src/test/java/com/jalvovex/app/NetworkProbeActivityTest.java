/*
 * Starts the network probe screen with an explicit intent, waits for its background probe and
 * checks the logged result against the local server.
 */
package com.jalvovex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network probe screen, started by its explicit intent (README), against the local server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkProbeActivityTest {

    @Test
    public void probeReportsTheServersConfigAndChannels() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkProbeActivity.class);
        NetworkProbeActivity probe = Robolectric.buildActivity(NetworkProbeActivity.class, intent).setup().get();
        // get() blocks until this empty task has run on the probe's executor; idling the looper
        // then delivers what the probe posted to the screen.
        probe.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        String log = probe.logView.getText().toString();
        assertTrue(log, log.startsWith("\u6210\u529f ("));
        // The logged bu value is the server system property with its /data3/ path segment swapped
        // for /bu/.
        assertTrue(log, log.contains("bu = " + System.getProperty("jalvovex.server").replace("/data3/", "/bu/")));
        // The server reports 9 channels, and the first is listed as "01. mainfeed | Home".
        assertTrue(log, log.contains("count=9\n01. mainfeed | Home"));
        assertTrue(probe.probeButton.isEnabled());
    }
}
