/*
 * Tests every viewer reachable from the album page against the content server: the photo pager,
 * the GIF pager, the video player, series episodes, downloads, pinch zoom, saving a photo, player
 * screenshots, switching decoders and the stats line. open goes through StringUtils.openAlbum as a
 * cover tap would and builds the page from the intent it starts. Each later screen is built from
 * the intent the previous one really started. await and started poll while draining the main
 * looper so background loads can finish. Expected URLs are built with bu() from the
 * jalvovex.server system property.
 */
package com.jalvovex.app.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.jalvovex.app.JalvovexApp;
import com.jalvovex.app.R;
import com.jalvovex.app.config.SystemConfigService;
import com.jalvovex.app.download.DownloadService;
import com.jalvovex.app.entity.Photo;
import com.jalvovex.app.player.VideoPlayerActivity;
import com.jalvovex.app.widget.ZoomableImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import unnamed.PushDownloadHelper;
import unnamed.DownloadTask;
import unnamed.SessionManager;
import unnamed.StringUtils;

/**
 * Viewing the albums of the content server from the album page, opened as a cover tap opens it:
 * 101 is a picture album of 12 photos, 201 a video in qualities SD and HD, 301 a series of 12
 * episodes, 401 five GIFs.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumViewersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void guest() {
        // A new session per test means each test runs as a guest.
        SessionManager.instance = new SessionManager((JalvovexApp) app);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with 20 ms sleeps, about ten seconds, and returns quietly on
        // timeout, so every caller asserts its own condition afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    AlbumDetailActivity open(String name, int type, long id) throws InterruptedException {
        // openAlbum starts its intent on the application, so the intent is taken from the
        // application's shadow rather than from an activity.
        StringUtils.openAlbum(app, name, type, id);
        Intent intent = shadowOf(app).getNextStartedActivity();
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        await(() -> activity.album != null);
        assertNotNull("album " + id + " loaded", activity.album);
        return activity;
    }

    static Intent started(AlbumDetailActivity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it found; each poll consumes the
        // next started activity, so the first non-null one is kept.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("a screen started", next[0]);
        return next[0];
    }

    /** The server's address for the app's calls and files (its initialize call names it as bu). */
    static String bu() {
        // String.replace swaps every "/data3/" in the property for "/bu/", so a server address
        // ending in /data3/ gives the same address ending in /bu/.
        return System.getProperty("jalvovex.server").replace("/data3/", "/bu/");
    }

    /** The drawable of the first page of a viewer's pager, once it is of the kind expected. */
    static Drawable firstPage(ViewPager2 pager, Class<?> expected) throws InterruptedException {
        // The first child of a ViewPager2 is its inner RecyclerView; a holder for position 0
        // exists only once that page is bound.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        Drawable[] drawable = new Drawable[1];
        await(() -> {
            RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(0);
            if (holder == null) return false;
            // Picture pages hold a photo_image view, while a GIF page has none, so the item view
            // is used as the ImageView.
            View photo = holder.itemView.findViewById(R.id.photo_image); // a GIF page is the image itself
            drawable[0] = ((ImageView) (photo != null ? photo : holder.itemView)).getDrawable();
            // Waiting for the expected class skips placeholders shown during loading; on timeout
            // the last drawable seen is returned, and callers check its type.
            return expected.isInstance(drawable[0]);
        });
        return drawable[0];
    }

    /** The player of the video album's HD quality, as the album page starts it. */
    VideoPlayerActivity playHd() throws InterruptedException {
        AlbumDetailActivity detail = open("Sunset Drive", 1, 201);
        detail.findViewById(R.id.act_watch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // HD
        return Robolectric.buildActivity(VideoPlayerActivity.class, started(detail)).setup().get();
    }

    @Test
    public void pictureAlbumShowsItsPhotosFromTheServer() throws Exception {
        AlbumDetailActivity detail = open("Sunset Harbour", 0, 101);
        detail.findViewById(R.id.act_watch).performClick();
        OnlinePhotoActivity viewer = Robolectric.buildActivity(OnlinePhotoActivity.class, started(detail)).setup().get();
        await(() -> !viewer.photos.isEmpty());

        assertEquals(12, viewer.photos.size());
        // Photo 4's thumbnail URL is built from the bu address plus "img/photo-101-2-4.png".
        assertEquals(bu() + "img/photo-101-2-4.png", ((Photo) viewer.photos.get(4)).getThumbpicurl());
        // The counter reads position over total, so the first of 12 photos shows "1/12".
        assertEquals("1/12", viewer.progressView.getText().toString());
        assertTrue(firstPage(viewer.pager, BitmapDrawable.class) instanceof BitmapDrawable);
    }

    @Test
    public void pictureAlbumWhosePhotoListArrivesCutShortSaysItHasNoPhotos() throws Exception {
        AlbumDetailActivity detail = open("Sunset Harbour", 0, 101);
        detail.findViewById(R.id.act_watch).performClick();
        // The viewer's intent is taken before bu is switched, so only the viewer's own photo list
        // request reaches the broken server below.
        Intent viewerIntent = started(detail);
        // The photo list call answers on a server whose reply breaks off inside the list.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/bu/detail.jsp", exchange -> {
            // The body stops inside a JSON string, and the declared length equals the bytes
            // written, so the HTTP reply completes normally while its content cannot be parsed.
            byte[] body = "[{\"idx\":0,\"thumbpicurl\":\"".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SystemConfigService config = SystemConfigService.getInstance(app);
        String bu = config.systemConfig.getBu();
        // The config service is a shared instance, so changing its bu redirects the viewer's
        // calls; the finally block restores it and stops the server so later tests see the real
        // address.
        config.systemConfig.setBu("http://127.0.0.1:" + server.getAddress().getPort() + "/bu/");
        try {
            OnlinePhotoActivity viewer = Robolectric.buildActivity(OnlinePhotoActivity.class, viewerIntent).setup().get();
            // The viewer is expected to close itself after telling the user there are no photos.
            await(viewer::isFinishing);

            assertEquals(app.getString(R.string.play_photos_empty), ShadowToast.getTextOfLatestToast());
            assertTrue(viewer.isFinishing());
        } finally {
            config.systemConfig.setBu(bu);
            server.stop(0);
        }
    }

    @Test
    public void gifAlbumShowsItsGifsFromTheServer() throws Exception {
        AlbumDetailActivity detail = open("Sunset Loop", 3, 401);
        detail.findViewById(R.id.act_watch).performClick();
        OnlineGifActivity viewer = Robolectric.buildActivity(OnlineGifActivity.class, started(detail)).setup().get();

        assertEquals("1/5", viewer.indicatorView.getText().toString());
        // The GIF pager is looked up by id on the viewer, and its first page must end up showing a
        // GifDrawable.
        assertTrue(firstPage(viewer.findViewById(R.id.gif_pager), GifDrawable.class) instanceof GifDrawable);
    }

    @Test
    public void videoAlbumPlaysTheServersVideo() throws Exception {
        AlbumDetailActivity detail = open("Sunset Drive", 1, 201);
        detail.findViewById(R.id.act_watch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // HD
        Intent intent = started(detail);

        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Choosing HD gives the single URL "media/video-201-2.mp4" under bu, and the same URL is
        // passed as the referer.
        assertEquals(Arrays.asList(bu() + "media/video-201-2.mp4"), intent.getStringArrayListExtra("urls"));
        assertEquals(bu() + "media/video-201-2.mp4", intent.getStringExtra("referer"));
    }

    @Test
    public void seriesEpisodeTapLoadsThatEpisode() throws Exception {
        AlbumDetailActivity detail = open("Harbour Stories", 2, 301);
        RecyclerView episodes = detail.findViewById(R.id.episode_grid);
        // Measuring and laying out the grid at 1000 by 1000 creates its child views so they can be
        // clicked; child 2 is the third episode.
        episodes.measure(0, 0);
        episodes.layout(0, 0, 1000, 1000);
        episodes.getChildAt(2).performClick();
        Intent intent = started(detail);

        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The third episode plays "media/video-301-3-1.mp4", and its videokey joins the album id
        // and episode number as "301_3".
        assertEquals(Arrays.asList(bu() + "media/video-301-3-1.mp4"), intent.getStringArrayListExtra("urls"));
        assertEquals("301_3", intent.getStringExtra("videokey"));
    }

    @Test
    public void pictureAlbumDownloadsItsPhotosFromTheServer() throws Exception {
        AlbumDetailActivity detail = open("Sunset Harbour", 0, 101);
        detail.findViewById(R.id.act_download).performClick();
        // The download button starts DownloadService, so the service is built from that intent,
        // and startCommand hands it the queued album.
        Intent enqueue = shadowOf(app).getNextStartedService();
        DownloadService service = Robolectric.buildService(DownloadService.class, enqueue).create().startCommand(0, 1).get();
        DownloadTask task = service.tasks.values().iterator().next();
        // Status 4 is the finished state these tests wait for before reading files.
        await(() -> task.status == 4);

        assertEquals(4, task.status);
        File dir = new File(PushDownloadHelper.getDownloadPath(app, task.record));
        try (InputStream photo = new URL(bu() + "img/photo-101-2-11.png").openStream()) {
            // The last photo, index 11, must be byte-identical to the server's PNG and is stored
            // as "0011.jpg", a four-digit zero-padded index with a .jpg name.
            assertArrayEquals(photo.readAllBytes(), Files.readAllBytes(new File(dir, "0011.jpg").toPath()));
        }
    }

    /** A touch of fingers 0, 1, ... at the given x, y pairs, as the screen delivers it. */
    static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs, so integer division gives the finger count; a trailing
        // odd value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the source is the touchscreen so the view treats
        // the event as a real finger touch.
        return MotionEvent.obtain(now, now, action, count, fingers, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void photoDragAfterPinchGoesOnFromTheFingerWithoutAJump() throws Exception {
        AlbumDetailActivity detail = open("Sunset Harbour", 0, 101);
        detail.findViewById(R.id.act_watch).performClick();
        OnlinePhotoActivity viewer = Robolectric.buildActivity(OnlinePhotoActivity.class, started(detail)).setup().get();
        firstPage(viewer.pager, BitmapDrawable.class);
        ZoomableImageView photo = ((RecyclerView) viewer.pager.getChildAt(0)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.photo_image);
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        // Shifting pointer index 1 into the action's index bits makes POINTER_DOWN and POINTER_UP
        // refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Both fingers spread apart, then the second one lifts and the first drags on by one pixel.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - 80, y - 80));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, x - 80, y - 80, x + 80, y + 80));
        // The fingers' gap on each axis grows from 160 to 200 to 300 pixels, which should zoom the
        // photo in.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 100, y - 100, x + 100, y + 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 150, y - 150, x + 150, y + 150));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, x - 150, y - 150, x + 150, y + 150));
        float[] pinched = new float[9];
        // The support matrix is captured after the pinch, with the second finger already lifted,
        // as the baseline for the drag.
        photo.suppMatrix.getValues(pinched);
        // The remaining finger moves one pixel from where it already was, x - 150 to x - 149.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 149, y - 149));
        float[] dragged = new float[9];
        photo.suppMatrix.getValues(dragged);

        assertTrue("zoomed in", photo.getScale() > 1.01f);
        // The translation may shift by about one pixel; a drag that restarted from an older touch
        // point would move it much further and fail.
        assertEquals(pinched[Matrix.MTRANS_X], dragged[Matrix.MTRANS_X], 1f);
        assertEquals(pinched[Matrix.MTRANS_Y], dragged[Matrix.MTRANS_Y], 1f);
    }

    @Test
    public void photoViewerSavesThePhotoToTheGallery() throws Exception {
        AlbumDetailActivity detail = open("Sunset Harbour", 0, 101);
        detail.findViewById(R.id.act_watch).performClick();
        OnlinePhotoActivity viewer = Robolectric.buildActivity(OnlinePhotoActivity.class, started(detail)).setup().get();
        await(() -> !viewer.photos.isEmpty());
        viewer.findViewById(R.id.btn_save).performClick();
        // Saving reports through a toast, so the test waits for one before reading its text.
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(R.string.photo_save_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerScreenshotIsSaved() throws Exception {
        playHd().findViewById(R.id.player_screenshot).performClick();

        assertEquals(app.getString(R.string.player_screenshot_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void decoderChoiceSwitchesThePathAtTheSamePoint() throws Exception {
        // Every media source reports a 60-second duration, so seeking and position checks have
        // room to work.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        VideoPlayerActivity player = playHd();
        shadowOf(player.videoView).setDuration(60_000);
        // onPrepared is invoked by hand so the player sets itself up as it would after a real
        // prepare.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        player.findViewById(R.id.player_forward).performClick(); // to 0:10
        player.findViewById(R.id.player_settings).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // Hardware (PLDroid)
        shadowOf(Looper.getMainLooper()).idle();

        // After the switch the system video view is hidden, the texture view is the one found in
        // the window, and the media player goes on from 10 seconds.
        assertEquals(View.GONE, player.videoView.getVisibility());
        assertSame(player.textureView, VideoPlayerActivity.findTextureView(player.getWindow().getDecorView()));
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(10_000, player.mediaPlayer.getCurrentPosition());
        // Two toasts appear, the fallback notice first and then the decoder line, so the latest
        // one is the decoder line.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.player_fallback_pldroid)));
        assertEquals("Decoder: Hardware (PLDroid)", ShadowToast.getTextOfLatestToast());

        // Five seconds of main-looper time lets playback run on from 10 to 15 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // plays on to 0:15

        player.findViewById(R.id.player_settings).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // System player
        // The system video view is prepared by hand again so it can seek to where the other player
        // stopped.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        assertNull(VideoPlayerActivity.findTextureView(player.getWindow().getDecorView()));
        assertTrue(player.videoView.isPlaying());
        // Playback must resume within 100 ms of 15 seconds.
        assertEquals(15_000, player.videoView.getCurrentPosition(), 100);
    }

    @Test
    public void statsLineReadsRightForEachType() throws Exception {
        // The video line shows only likes and views, while the GIF album's line starts with its
        // file count of 5.
        assertEquals("88 likes · 2100 views", open("Sunset Drive", 1, 201).statsView.getText().toString());
        assertEquals("Files: 5 · 30 likes · 500 views", open("Sunset Loop", 3, 401).statsView.getText().toString());
    }
}
