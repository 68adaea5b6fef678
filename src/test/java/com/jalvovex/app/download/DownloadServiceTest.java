/*
 * Drives DownloadService end to end under Robolectric: a record is queued through
 * StringUtils.enqueueDownload, the started-service intent is taken from the shadow application and
 * fed to a service built by hand, and the test polls that service's task until its status reaches
 * 4, the value every test waits on as finished. Most tests start a loopback HttpServer and point
 * the shared SystemConfigService config at it, so listing pages and files come from handlers the
 * test controls. tearDown stops that server and clears the config again. Finished files are then
 * compared byte for byte in the record's download directory, and the task file on disk is read
 * back.
 */
package com.jalvovex.app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvovex.app.R;
import com.jalvovex.app.auth.LoginActivityTest;
import com.jalvovex.app.config.SystemConfigService;
import com.jalvovex.app.entity.SystemConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DownloadFiles;
import unnamed.PushDownloadHelper;
import unnamed.DownloadRecord;
import unnamed.DownloadTask;
import unnamed.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Robolectric's application for this test; both the config singleton and the queue of started
     * services are reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that serve content locally and left null otherwise, which tearDown allows
     * for.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        if (server != null) server.stop(0);
        // The config service is a singleton, so the config a test put in it is cleared here to
        // keep that test's base URL out of later tests.
        SystemConfigService.getInstance(app).systemConfig = null;
    }

    /** An album of two photos as the detail page queues it (StringUtils.enqueueDownload). */
    private DownloadRecord photoAlbum(long id) {
        // The id sets the name and the directory, so id 7 gives directory "7". Distinct ids give
        // distinct task keys, which the 500-task test relies on. fileCount 2 matches the two
        // entries that detail.jsp serves.
        DownloadRecord record = new DownloadRecord();
        record.id = id;
        record.name = "Album " + id;
        record.type = 0;
        record.categoryId = 2;
        record.status = 1;
        record.source = 1;
        record.fileCount = 2;
        record.directory = String.valueOf(id);
        return record;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void enqueuedPhotoAlbumDownloadsItsFilesAndEndsDone() throws Exception {
        // detail.jsp and the photo files on a local server that the config's bu names.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/data3/detail.jsp", exchange -> {
            // Two entries whose thumbpicurl point back at this server's /img/ context, one for
            // each of the record's fileCount of 2.
            byte[] body = bytes("[{\"thumbpicurl\":\"" + base + "img/a.jpg\"},{\"thumbpicurl\":\"" + base + "img/b.jpg\"}]");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/img/", exchange -> {
            // The body carries the request path, so each stored file shows which URL it came from.
            byte[] body = bytes("photo " + exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SystemConfigService configService = SystemConfigService.getInstance(app);
        configService.executor.submit(() -> { }).get(); // its own config fetch is over first
        SystemConfig config = new SystemConfig();
        config.setBu(base + "data3/");
        // The test's config is put in only after that wait, so it is the config in place when the
        // download starts.
        configService.systemConfig = config;

        DownloadRecord record = photoAlbum(7);
        StringUtils.enqueueDownload(app, record);
        // enqueueDownload starts the service, but Robolectric only records that intent, so it is
        // taken here and handed to a service built by hand.
        Intent enqueue = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) delivers the intent with no flags and start id 1, which puts the task
        // into service.tasks.
        DownloadService service = Robolectric.buildService(DownloadService.class, enqueue).create().startCommand(0, 1).get();

        DownloadTask task = service.tasks.get(record.key());
        // Polls for up to 20 seconds. Each pass runs what the download posted to the main looper,
        // then sleeps 20 ms. On timeout the loop just ends, and the assert below fails.
        long deadline = System.currentTimeMillis() + 20000;
        while (task.status != 4 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(4, task.status);
        File dir = new File(PushDownloadHelper.getDownloadPath(app, record));
        // Files are named by their place in the list with four digits, so a.jpg, the first entry,
        // becomes 0000.jpg and b.jpg becomes 0001.jpg.
        assertArrayEquals(bytes("photo /img/a.jpg"), Files.readAllBytes(new File(dir, "0000.jpg").toPath()));
        assertArrayEquals(bytes("photo /img/b.jpg"), Files.readAllBytes(new File(dir, "0001.jpg").toPath()));
        // The finished status must also be in the task file on disk, not only in the in-memory
        // task.
        assertEquals(4, DownloadFiles.readTask(DownloadFiles.taskFile(app, record)).status);
    }

    /** One video of the album at quality 1 as the album page queues it (StringUtils.buildDownloadRecord). */
    private DownloadRecord video(long id) {
        // Turns the album record into a single-file video: id 201 gives file name 201_0_1.mp4 in
        // directory 201, at vd 1.
        DownloadRecord record = photoAlbum(id);
        record.type = 1;
        record.fileCount = 1;
        record.vd = 1;
        record.fileName = id + "_0_1.mp4";
        return record;
    }

    /** Queues the record as the app does and waits until its task has ended. */
    private DownloadTask download(DownloadRecord record) throws InterruptedException {
        StringUtils.enqueueDownload(app, record);
        Intent enqueue = shadowOf(app).getNextStartedService();
        DownloadService service = Robolectric.buildService(DownloadService.class, enqueue).create().startCommand(0, 1).get();
        DownloadTask task = service.tasks.get(record.key());
        long deadline = System.currentTimeMillis() + 20000;
        while (task.status != 4 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The task is returned even when the 20-second deadline ran out, so callers assert its
        // status themselves.
        return task;
    }

    @Test
    public void videoPartCutOffEarlierResumesFromAServerThatSendsTheWholeFile() throws Exception {
        // The content server ignores Range: it answers 200 with the whole file.
        String url = SystemConfigService.getInstance(app).getBuBaseUrl(app) + "media/video-201-1.mp4";
        byte[] whole;
        // The whole file is first fetched straight from the configured bu base URL, with no local
        // server, so the test knows what the finished download must hold.
        try (InputStream in = new URL(url).openStream()) {
            whole = in.readAllBytes();
        }
        DownloadRecord record = video(201);
        File dir = new File(PushDownloadHelper.getDownloadPath(app, record));
        dir.mkdirs();
        // A .tmp part holding the first 10 bytes stands for a download cut off part way. Because
        // this server answers any Range with 200 and the whole file, the check below needs the
        // finished file to equal that file exactly, with the 10 old bytes not kept in front of it.
        Files.write(new File(dir, record.fileName + ".tmp").toPath(), Arrays.copyOf(whole, 10));

        assertEquals(4, download(record).status);
        assertArrayEquals(whole, Files.readAllBytes(new File(dir, record.fileName).toPath()));
    }

    @Test
    public void videoPartCompleteBeforeItsRenameIsKeptOnResume() throws Exception {
        // 15 bytes long, so the handler below answers a resume from byte 15 with 416.
        byte[] whole = bytes("the whole video");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/data3/albumDetail.jsp", exchange -> {
            // Album 8's detail lists one video at vd 1, the quality the record asks for, served
            // from /v.mp4.
            byte[] body = bytes("{\"id\":8,\"type\":1,\"videoList\":[{\"vd\":1,\"videoUrl\":\"" + base + "v.mp4\"}]}");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/v.mp4", exchange -> {
            // Ranges as a file server answers them: the rest with 206, none from the end on (416).
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Every non-digit is dropped from the header, so bytes=10- parses as 10. With no
            // header the whole file is sent, starting from 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (from >= whole.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + whole.length);
                // A length of -1 means the 416 is sent with no body.
                exchange.sendResponseHeaders(416, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (whole.length - 1) + "/" + whole.length);
                // For bytes=10- this sends 206 with bytes 10 to 14 of the 15. With no Range it
                // sends 200 with all 15 bytes.
                exchange.sendResponseHeaders(range == null ? 200 : 206, whole.length - from);
                exchange.getResponseBody().write(whole, from, whole.length - from);
            }
            exchange.close();
        });
        server.start();
        SystemConfigService configService = SystemConfigService.getInstance(app);
        configService.executor.submit(() -> { }).get(); // its own config fetch is over first
        SystemConfig config = new SystemConfig();
        config.setBu(base + "data3/");
        configService.systemConfig = config;
        // Cancelled after the part's last write, before its rename.
        DownloadRecord record = video(8);
        File dir = new File(PushDownloadHelper.getDownloadPath(app, record));
        dir.mkdirs();
        // The part already holds all 15 bytes, so a resume asks from byte 15 and gets 416. The
        // download must still end done, with those bytes becoming the final file.
        Files.write(new File(dir, record.fileName + ".tmp").toPath(), whole);

        assertEquals(4, download(record).status);
        assertArrayEquals(whole, Files.readAllBytes(new File(dir, record.fileName).toPath()));
    }

    /** Taps the first row's pause/resume button of the download screen and hands its start to the service. */
    private void tapPauseResume(DownloadActivity activity, DownloadService service, int startId) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // A layout pass is forced so the list has child rows to click; without it, getChildAt(0)
        // would have no row to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Earlier starts are cleared so the started service read below is the one this tap sent.
        shadowOf(app).clearStartedServices();
        list.getChildAt(0).findViewById(R.id.row_act).performClick();
        // The tap's start intent is passed to the service by hand under the given start id, and
        // then the main looper runs what it posts.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, startId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pauseAndQuickResumeLeaveOneDownloadThatEndsDone() throws Exception {
        // The first photo is held back for each runner until the test lets it go.
        CountDownLatch[] holds = {new CountDownLatch(1), new CountDownLatch(1)};
        AtomicInteger firstAsked = new AtomicInteger(), secondAsked = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A thread pool lets a held a.jpg request wait without blocking the other requests the
        // server gets in the meantime.
        server.setExecutor(Executors.newCachedThreadPool());
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/data3/detail.jsp", exchange -> {
            byte[] body = bytes("[{\"thumbpicurl\":\"" + base + "img/a.jpg\"},{\"thumbpicurl\":\"" + base + "img/b.jpg\"}]");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/img/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("a.jpg")) {
                try {
                    // Math.min caps the index at 1: the first request (count 0) waits on holds[0],
                    // and the second (count 1) and any after it wait on holds[1].
                    holds[Math.min(1, firstAsked.getAndIncrement())].await();
                } catch (InterruptedException e) {
                    // An interrupted wait is rethrown as IOException, the checked exception a
                    // handler may throw.
                    throw new IOException(e);
                }
            } else {
                secondAsked.incrementAndGet();
            }
            byte[] body = bytes("photo " + exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SystemConfigService configService = SystemConfigService.getInstance(app);
        configService.executor.submit(() -> { }).get();
        SystemConfig config = new SystemConfig();
        config.setBu(base + "data3/");
        configService.systemConfig = config;

        DownloadRecord record = photoAlbum(8);
        StringUtils.enqueueDownload(app, record);
        DownloadService service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        DownloadTask task = service.tasks.get(record.key());
        // Waits until the first runner is stuck in its a.jpg request before pausing.
        LoginActivityTest.await(() -> firstAsked.get() == 1);
        // Binding to DownloadService now yields this service's binder, so the activity below works
        // with the same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // The pause tap, with start id 2, must leave the task at status 3 while its runner is
        // still blocked.
        tapPauseResume(activity, service, 2);
        assertEquals(3, task.status);
        // Resuming at once, with start id 3, starts a second runner while the paused one still
        // waits on a.jpg.
        tapPauseResume(activity, service, 3);
        LoginActivityTest.await(() -> firstAsked.get() == 2); // the resumed runner asks for the first photo

        holds[0].countDown(); // the paused runner's photo arrives
        Thread.sleep(1000); // time for the paused runner to go on to the second photo, were it still running
        // Releasing holds[1] lets the resumed runner get its a.jpg and go on to b.jpg.
        holds[1].countDown();
        LoginActivityTest.await(() -> task.status == 4);

        // A single b.jpg request shows that the paused runner did not go on once its a.jpg
        // arrived.
        assertEquals("second photo fetched once", 1, secondAsked.get());
        assertEquals(4, DownloadFiles.readTask(DownloadFiles.taskFile(app, record)).status);
    }

    @Test
    public void nonVipTaskListStopsAt500() {
        // No intent is given at creation, and the task map is filled directly below.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Ids 1 to 499 put 499 finished tasks straight into the map, one short of 500.
        for (int i = 1; i < 500; i++) {
            DownloadTask done = new DownloadTask(photoAlbum(i));
            done.status = 4;
            service.tasks.put(done.record.key(), done);
        }
        DownloadRecord last = photoAlbum(500);
        DownloadRecord over = photoAlbum(501);
        StringUtils.enqueueDownload(app, last);
        StringUtils.enqueueDownload(app, over);
        // The first start adds album 500, which brings the map to 500 tasks. The second start, for
        // album 501, must be turned away, so the size stays 500.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);

        assertTrue(service.tasks.containsKey(last.key()));
        assertFalse(service.tasks.containsKey(over.key()));
        assertEquals(500, service.tasks.size());
    }
}
