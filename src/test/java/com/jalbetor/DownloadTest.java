/*
 * Runs the paper list's download path end to end against a loopback HTTP server: serve maps
 * request paths to byte arrays in served and points PrefKeys.baseUrl at the server, and each test
 * fills served before opening the Hindi book. download taps the first row and runs the started
 * DownloadService by hand on the test thread. The tests check the saved file, the row's buttons
 * and icons, reopening, deleting, chunked bodies, cancelling and a 404.
 */
package com.jalbetor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbetor.board_12.board12paper_Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Download a paper from a local server, find it again on reopening, delete it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class DownloadTest {
    /**
     * Path relative to baseUrl: the folder srsec/hindi/ plus the file name PapersCategory0And1
     * gives the Hindi book's 2019 question paper.
     */
    static final String PAPER = "srsec/hindi/srsec_hindi_2019_q.pdf";

    private final Map<String, byte[]> served = new HashMap<>();
    private HttpServer server;
    /** Sends the papers chunked, with no content length. */
    private boolean chunked;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, read back below for baseUrl; a backlog of 0
        // means the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The leading slash is cut so the key matches PAPER; an unserved path yields null and
            // so a 404.
            byte[] body = served.get(exchange.getRequestURI().getPath().substring(1));
            // A length of -1 sends no body, 0 sends a chunked body of any size, and any other
            // value declares the exact length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : chunked ? 0 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        // baseUrl is static, so each test's server replaces the last one before any screen opens.
        PrefKeys.baseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** The Hindi book of the first course: its first row is the paper above. */
    static board12paper_Activity openHindiBook() {
        return BrowseTest.open(board12paper_Activity.class, new Intent()
                .putExtra(PrefKeys.getLevelKey(), 0).putExtra(PrefKeys.settingKeyK, 0).putExtra(PrefKeys.getModelNameKey(), "Hindi"));
    }

    static View row(board12paper_Activity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    static Button button(board12paper_Activity list, int position) {
        return row(list, position).findViewById(R.id.button_text);
    }

    /** Taps Download on the first row and runs the DownloadService that the tap started. */
    static void download(board12paper_Activity list) {
        button(list, 0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services without running them, so onHandleIntent is called
        // directly and the download ends before it returns; the idle then runs the UI updates it
        // posted.
        Robolectric.buildService(DownloadService.class, started).create().get().onHandleIntent(started);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void downloadReopenAndDelete() throws Exception {
        byte[] paper = new byte[5000];
        paper[0] = '%';
        served.put(PAPER, paper);
        board12paper_Activity list = openHindiBook();
        download(list);

        File file = new File(list.getFilesDir(), PrefKeys.booksPath + "Hindi/srsec_hindi_2019_q.pdf");
        assertArrayEquals(paper, Files.readAllBytes(file.toPath()));
        assertEquals("Read Offline", button(list, 0).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.deletebtn).getVisibility());
        View snackbar = list.findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar joins the download_completed string, two spaces and the row title.
        assertEquals(list.getString(R.string.download_completed) + "  Question Paper 2019", ((TextView) snackbar).getText().toString());

        board12paper_Activity reopened = openHindiBook();
        // A fresh screen rebuilds row state from disk: row 0 finds its file, while row 1, the
        // answers, has none.
        assertEquals("Read Offline", button(reopened, 0).getText().toString());
        assertEquals(list.getString(R.string.download), button(reopened, 1).getText().toString());

        row(reopened, 0).findViewById(R.id.deletebtn).performClick();
        shadowOf(getMainLooper()).idle();
        // Deletion waits for the positive button of the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(com.afollestad.materialdialogs.R.id.md_button_positive).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(file.exists());
        assertEquals(list.getString(R.string.download), button(reopened, 0).getText().toString());
    }

    @Test
    public void aPaperOfUnknownLengthStillFinishes() throws Exception {
        chunked = true;
        served.put(PAPER, new byte[5000]);
        board12paper_Activity list = openHindiBook();
        download(list);
        assertEquals(5000, new File(list.getFilesDir(), PrefKeys.booksPath + "Hindi/srsec_hindi_2019_q.pdf").length());
        assertEquals("Read Offline", button(list, 0).getText().toString());
    }

    @Test
    public void cancellingOneDownloadLeavesTheOthersRunning() {
        served.put(PAPER, new byte[5000]);
        board12paper_Activity list = openHindiBook();
        button(list, 0).performClick();
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        button(list, 1).performClick();
        row(list, 1).findViewById(R.id.cancelbtn).performClick();
        // Cancelling row 1 while row 0 is still pending must not stop the service; null means no
        // stop was requested.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        Robolectric.buildService(DownloadService.class, first).create().get().onHandleIntent(first);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Read Offline", button(list, 0).getText().toString());
        // cancelling the last download running stops the service
        button(list, 1).performClick();
        row(list, 1).findViewById(R.id.cancelbtn).performClick();
        // Row 0 is done, so row 1 is the only download left and cancelling it stops the service.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    @Test
    public void missingPaperShowsTheErrorAndTheRowGoesBack() {
        board12paper_Activity list = openHindiBook();
        download(list);

        // Nothing is served, so the 404 surfaces as a FileNotFoundException, whose text the toast
        // shows.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
        assertTrue(button(list, 0).isEnabled());
        assertEquals(list.getString(R.string.download), button(list, 0).getText().toString());
        // No partial file is left after the failure.
        assertFalse(new File(list.getFilesDir(), PrefKeys.booksPath + "Hindi/srsec_hindi_2019_q.pdf").exists());
    }
}
