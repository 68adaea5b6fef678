/*
 * Tests WebApiClient.fetchAlbumCovers against the content server, with an IndexConfig tab whose
 * dataurl is the cover query: page 1 must list the newest six, page 3 the short rest, and a query
 * the server refuses gives null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.jalvovex.app.entity.AlbumCover;
import com.jalvovex.app.entity.IndexConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebApiClientCoversTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static IndexConfig tab(String dataurl) {
        IndexConfig config = new IndexConfig();
        config.setTitle("Latest");
        config.setType("albumlist");
        config.setDataurl(dataurl);
        return config;
    }

    @Test
    public void coverPagesAreNewestFirstAndTheLastPageIsShort() throws Exception {
        WebApiClient client = new WebApiClient(context, 0);
        // ps=6 sets six covers per page, as the six names on page 1 show.
        IndexConfig latest = tab("cover.jsp?ps=6&type=-1&order=pubdate&uc=[uc]");

        List<AlbumCover> first = client.fetchAlbumCovers(latest, 1);
        List<AlbumCover> last = client.fetchAlbumCovers(latest, 3);

        List<String> names = new ArrayList<>();
        for (AlbumCover cover : first) {
            names.add(cover.getAlbumname());
        }
        assertEquals(List.of("Harbour Stories", "Sunset Drive", "Sunset Harbour", "Sunset Loop", "City Lights", "City Rain"), names);
        // 16 albums in pages of 6: the third page holds the 4 oldest.
        assertEquals(4, last.size());
        // The last cover of the last page, index 3, is the oldest album.
        assertEquals("Island Days", last.get(3).getAlbumname());
    }

    @Test
    public void aPageTheServerRefusesGivesNull() throws Exception {
        // The server refuses ps=0, and the client must give null for that, not an empty list.
        assertNull(new WebApiClient(context, 0).fetchAlbumCovers(tab("cover.jsp?ps=0"), 1));
    }
}
