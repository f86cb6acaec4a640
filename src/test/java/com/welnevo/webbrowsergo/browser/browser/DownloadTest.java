package com.welnevo.webbrowsergo.browser.browser;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.welnevo.webbrowsergo.R;
import com.welnevo.webbrowsergo.browser.NotificationService;
import com.welnevo.webbrowsergo.download.DownloadListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads from a server on 127.0.0.1, the notification and the download list. */
public class DownloadTest extends BrowserTestBase {
    /**
     * Body served for report.txt. Its length is the declared Content-Length and the size passed to
     * onDownloadStart, and saved files are compared against it byte for byte.
     */
    private static final byte[] REPORT = "the served bytes".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    /**
     * Counts every request to missing.txt, retries included. JUnit builds a new instance for each
     * test method, so the count starts at zero in each test.
     */
    private final AtomicInteger missingHits = new AtomicInteger();
    /**
     * Holds the report.txt response until it is counted down. A single count means the first
     * countDown releases every waiting request and every later one.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose any free port. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.txt", exchange -> {
            try {
                // The wait is timed so an unreleased request cannot block the server thread for
                // good. After ten seconds the body is sent anyway.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and still sends the response.
                Thread.currentThread().interrupt();
            }
            // Sends a fixed length of REPORT.length, so the client knows where the body ends.
            exchange.sendResponseHeaders(200, REPORT.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(REPORT);
            }
        });
        server.createContext("/files/missing.txt", exchange -> {
            missingHits.incrementAndGet();
            // A length of -1 means no body. close ends the exchange, because no body stream was
            // opened.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // Handlers run on the server's own dispatcher thread, so the latch wait never blocks the
        // test's main looper.
        server.start();
        // The port is read back from the bound address because the OS chose it.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
    }

    @After
    public void stopServer() {
        // A delay of zero closes the server at once, even if a report request is still being held.
        server.stop(0);
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Repeats the check as an assertion, so a wait that ended without a match fails and shows
        // the actual toast text.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static File downloaded(String name) {
        // The file is expected in a BrowserMini folder under the public Downloads directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BrowserMini/" + name);
    }

    @Test
    public void pageDownloadIsSavedNotifiedAndListed() throws Exception {
        launch();
        // Acts as the page starting a download, with an empty content disposition. The expected
        // file name, report.txt, matches the URL's last segment.
        engine(shown()).getDownloadListener().onDownloadStart(base + "report.txt", "agent", "", "text/plain", REPORT.length);
        idle();
        // The download must go ahead without the activity asking for any permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        Application app = RuntimeEnvironment.getApplication();
        // Robolectric only records started services, so the test takes the recorded intent and
        // builds the service itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, running onStartCommand with the
        // intent the app sent.
        ServiceController<NotificationService> notifications = Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The server is still holding the body here, so the notification shows the in-progress
        // title for one file.
        assertEquals("Downloading 1 file", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());

        // The bytes are sent only now, which is why every check above saw the download still
        // running.
        release.countDown();
        waitForToast("Downloaded completed");
        assertArrayEquals(REPORT, Files.readAllBytes(downloaded("report.txt").toPath()));
        // Advances fake time by one second so delayed main-looper work runs before the service and
        // notification checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(notifications.get()).isStoppedBySelf());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // Tapping the snackbar's action is expected to open the download list.
        click(activity.findViewById(com.google.android.material.R.id.snackbar_action));
        DownloadListActivity list = started(DownloadListActivity.class);
        ListView rows = list.findViewById(R.id.downloadList);
        // The newest entry is the last row, and each row reads name - status.
        assertEquals("report.txt - finished", rows.getAdapter().getItem(rows.getCount() - 1));
    }

    @Test
    public void missingFileIsTriedTheRetryCountThenFails() throws Exception {
        launch();
        // Reports a content length of zero. The handler answers 404 to every attempt.
        engine(shown()).getDownloadListener().onDownloadStart(base + "missing.txt", "agent", "", "text/plain", 0);
        waitForToast("Unable to download");
        // Exactly five requests must have reached the server by the time the failure toast
        // appears.
        assertEquals(5, missingHits.get());
    }

    @Test
    public void contextMenuDownloadsTheImage() throws Exception {
        launch();
        // Released up front, because this test checks nothing while the download runs.
        release.countDown();
        // Makes the next hit test report an image whose source is the served file, as a long-press
        // on an image would.
        engine(shown()).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, base + "report.txt"));
        // Selects the download-image item directly, without building the menu.
        activity.onContextItemSelected(new RoboMenuItem(R.id.downloadImage));
        waitForToast("Downloaded completed");
        assertArrayEquals(REPORT, Files.readAllBytes(downloaded("report.txt").toPath()));
    }
}
