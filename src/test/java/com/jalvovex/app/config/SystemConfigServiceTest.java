/*
 * Checks that fetching the index configuration through the shared config service returns the tabs
 * listed under "index" in the content server's content.json, with the same order, type and title.
 * It also checks that the same fetch leaves the service with a base URL for later calls. Expected
 * tabs are read straight from that JSON on the test classpath and compared as joined strings, so
 * one assertion covers order and both fields.
 */
package com.jalvovex.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalvovex.app.R;
import com.jalvovex.app.entity.IndexConfig;

import contentserver.ContentServer;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemConfigServiceTest {

    @Test
    public void fetchIndexConfigInitializesAndReturnsTheServersTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SystemConfigService service = SystemConfigService.getInstance(context);

        // The channel argument comes from the app's umeng_channel string resource.
        List<IndexConfig> tabs = service.fetchIndexConfig(context, context.getString(R.string.umeng_channel));

        List<String> expected = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/contentserver/content.json"), StandardCharsets.UTF_8)) {
            // Each entry's type and title are joined with one space, the same form built from the
            // returned tabs below, so the two lists compare element by element with order
            // included.
            for (JsonElement tab : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("index")) {
                expected.add(tab.getAsJsonObject().get("type").getAsString() + " " + tab.getAsJsonObject().get("title").getAsString());
            }
        }
        List<String> got = new ArrayList<>();
        for (IndexConfig tab : tabs) {
            got.add(tab.getType() + " " + tab.getTitle());
        }
        // List equality fails on a missing, extra or reordered tab, not only on a wrong title.
        assertEquals(expected, got);
        // The initialize call named the server's bu, which later calls resolve against.
        assertTrue(service.getBuBaseUrl(context).endsWith(ContentServer.BU_ROOT));
    }
}
