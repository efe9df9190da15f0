/*
 * Robolectric tests of the offline reader PdfActivity, run on files written into the app's books
 * folder. They cover opening a downloaded paper from the list, bookmarking a page and returning to
 * it, night and distraction-free modes, the answers item, error routing and a file that is not a
 * PDF. pdf builds a tiny PDF with a chosen page count, and downloaded writes it under
 * getFilesDir()/booksPath/Hindi/, where the reader looks it up by file name. The viewer decodes
 * off the main thread, so loaded polls until the page count matches. settle runs a second of
 * delayed main-looper work, and item and select reach the toolbar menu without taps.
 */
package com.jalbetor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jalbetor.board_12.board12paper_Activity;

import encoded.strings.core.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Read a downloaded paper offline: load, bookmarks, last page, the modes, a broken file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PdfActivityTest {

    /** A PDF of the given number of pages, each with its own page object. */
    static byte[] pdf(int pages) {
        // Objects 1 and 2 are the catalog and the page tree with the wanted /Count. There is no
        // xref table and no page content, only the object structure a reader needs to count /Type
        // /Page objects and read each MediaBox.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int i = 0; i < pages; i++) {
            // Page i becomes object i + 3, after the catalog and the tree. For example, pdf(2)
            // adds objects 3 and 4, each a 612 by 792 page.
            pdf.append(i + 3).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj\n");
        }
        // Every character is ASCII, so each one becomes exactly one byte.
        return pdf.append("trailer << /Root 1 0 R >>\n%%EOF\n").toString().getBytes(StandardCharsets.US_ASCII);
    }

    static File downloaded(String name, byte[] content) throws Exception {
        // The reader finds a paper by name under booksPath plus the subject folder, here Hindi.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), PrefKeys.booksPath + "Hindi/" + name);
        // Files.write fails when the parent folder is missing, so the folders are made first.
        // mkdirs returning false for folders that already exist is harmless.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /** Runs the main looper until the viewer, decoding on its own thread, has the document. */
    static PDFView loaded(PdfActivity activity, int pages) throws InterruptedException {
        PDFView view = activity.findViewById(R.id.pdfView);
        // The loop runs at most 500 rounds of 10 ms, about five seconds. The sleep lets the
        // decoding thread work, and each idle delivers what it posted to the main looper.
        for (int i = 0; i < 500 && view.getPageCount() != pages; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After a timeout this fails and shows the expected and actual page counts.
        assertEquals(pages, view.getPageCount());
        return view;
    }

    static boolean night(PDFView view) throws Exception {
        // PDFView's night flag is read through reflection from its private field.
        Field night = PDFView.class.getDeclaredField("nightMode");
        night.setAccessible(true);
        return night.getBoolean(view);
    }

    static void settle() {
        // idleFor moves the looper's clock ahead by one second and runs every task that falls due,
        // including the viewer's delayed page changes and the bottom sheet's animation.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * findItem gives null when the toolbar's menu has no item with this id, and the callers would
     * then fail with a NullPointerException.
     */
    static MenuItem item(PdfActivity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * The activity's handler is called directly, then settle lets any reload or animation it
     * starts finish.
     */
    static void select(PdfActivity activity, int id) {
        activity.onOptionsItemSelected(item(activity, id));
        settle();
    }

    @Test
    public void readBookmarkAndComeBackToTheSamePage() throws Exception {
        // Both the questions and the answers of 2019 are written, so the list sees the answers as
        // downloaded.
        downloaded("srsec_hindi_2019_q.pdf", pdf(4));
        downloaded("srsec_hindi_2019_a.pdf", pdf(1));
        board12paper_Activity list = DownloadTest.openHindiBook();
        // Button 0 of the Hindi list is taken to open the 2019 question paper written above.
        DownloadTest.button(list, 0).performClick();
        shadowOf(getMainLooper()).idle();
        Intent open = shadowOf(list).getNextStartedActivity();
        // the question paper goes with its answers' password, as they are downloaded too
        assertTrue(open.getBooleanExtra(PrefKeys.getHasPasswordKey(), false));
        assertEquals("hindi2019", open.getStringExtra(PrefKeys.getPasswordKey()));

        // The controller is kept so the first reader can later be taken through pause, stop and
        // destroy.
        ActivityController<PdfActivity> first = Robolectric.buildActivity(PdfActivity.class, open).setup();
        PDFView view = loaded(first.get(), 4);
        // Pages are indexed from 0, so index 2 is the third page, which is why the bookmark cell
        // below reads "3".
        view.jumpTo(2);
        settle();
        select(first.get(), R.id.action_bookmarkmenu);
        assertTrue(item(first.get(), R.id.action_bookmarkmenu).isChecked());

        select(first.get(), R.id.show_bookmarksmenu);
        View sheet = first.get().findViewById(R.id.bottomSheet);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        RecyclerView cells = first.get().findViewById(R.id.bookmarksRecycler);
        assertEquals("3", ((TextView) cells.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmarkLabel)).getText().toString());
        // Moving away to page 0 first makes the jump back prove that the bookmark tap works.
        view.jumpTo(0);
        settle();
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertEquals(2, view.getCurrentPage());
        first.get().findViewById(R.id.closeBookmarks).performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(sheet).getState());
        // Ending the first reader's life cycle lets its last page and bookmark be saved before a
        // second reader opens the same intent.
        first.pause().stop().destroy();

        PdfActivity again = Robolectric.buildActivity(PdfActivity.class, open).setup().get();
        view = loaded(again, 4);
        settle();
        // The new reader reopens at the saved page index 2 and shows that page as bookmarked.
        assertEquals(2, view.getCurrentPage());
        assertTrue(item(again, R.id.action_bookmarkmenu).isChecked());
        // a second toggle on the same page removes the bookmark
        select(again, R.id.action_bookmarkmenu);
        assertFalse(item(again, R.id.action_bookmarkmenu).isChecked());
    }

    @Test
    public void nightModeAndDistractionFree() throws Exception {
        downloaded("paper.pdf", pdf(3));
        // A paper opened without the answers flag or a password, found by file name and subject.
        Intent open = new Intent().putExtra(PrefKeys.getExtraFileName(), "paper.pdf").putExtra(PrefKeys.getModelNameKey(), "Hindi");
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, open).setup().get();
        PDFView view = loaded(activity, 3);
        view.jumpTo(1);
        settle();
        assertFalse(night(view));
        // Toggling night mode reloads the document, so the page count is awaited again and page
        // index 1 is expected to be kept.
        select(activity, R.id.action_night);
        view = loaded(activity, 3);
        settle();
        assertEquals(1, view.getCurrentPage());
        assertTrue(night(view));

        select(activity, R.id.distraction_free);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        // The first back press only leaves distraction-free mode; the second one finishes the
        // reader.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // with the dark mode setting on, the reader opens in night mode, and the toggle turns it off
        activity.getSharedPreferences(PrefKeys.getSettingsPrefs(), 0).edit().putBoolean(PrefKeys.getKeyNightMode(), true).commit();
        PdfActivity dark = Robolectric.buildActivity(PdfActivity.class, open).setup().get();
        assertTrue(night(loaded(dark, 3)));
        select(dark, R.id.action_night);
        assertFalse(night(loaded(dark, 3)));
    }

    @Test
    public void answersOpenInANewReaderWhenThePaperHasThem() throws Exception {
        downloaded("paper.pdf", pdf(1));
        Intent open = new Intent().putExtra(PrefKeys.getExtraFileName(), "paper.pdf").putExtra(PrefKeys.getModelNameKey(), "Hindi");
        PdfActivity without = Robolectric.buildActivity(PdfActivity.class, open).setup().get();
        // Without the answers flag the show-answers item is hidden.
        assertFalse(item(without, R.id.show_ans).isVisible());

        // new Intent(open) copies the extras, so only the answers flag is added.
        PdfActivity with = Robolectric.buildActivity(PdfActivity.class, new Intent(open).putExtra(PrefKeys.getExtraHasAnswers(), true)).setup().get();
        select(with, R.id.show_ans);
        Intent answers = shadowOf(with).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), answers.getComponent().getClassName());
        // The answers file is the paper's name behind a computed prefix, opened by a new reader
        // with the same subject.
        assertEquals(StringDecoder.decode(-5002392018345L) + "paper.pdf", answers.getStringExtra(PrefKeys.getExtraFileName()));
        assertEquals("Hindi", answers.getStringExtra(PrefKeys.getModelNameKey()));
    }

    @Test
    public void otherLoadErrorsSendToTheStoreOrAReport() throws Exception {
        downloaded("paper.pdf", pdf(1));
        Intent open = new Intent().putExtra(PrefKeys.getExtraFileName(), "paper.pdf").putExtra(PrefKeys.getModelNameKey(), "Hindi");
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, open).setup().get();
        // A native library that cannot be loaded sends the user to a market: link.
        activity.onError(new UnsatisfiedLinkError());
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        activity.onError(new IllegalStateException("page"));
        // Any other load error opens a chooser around a SENDTO report whose text ends with the
        // file name, so the chooser's inner intent is checked.
        Intent report = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).endsWith("paper.pdf"));
    }

    @Test
    public void aFileThatIsNoPdfClosesWithAToast() throws Exception {
        // These bytes do not start with %PDF, so the load fails.
        downloaded("broken.pdf", "not a pdf".getBytes(StandardCharsets.US_ASCII));
        Intent open = new Intent().putExtra(PrefKeys.getExtraFileName(), "broken.pdf").putExtra(PrefKeys.getModelNameKey(), "Hindi");
        PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, open).setup().get();
        // The failure arrives from the decoding thread, so the looper is polled for up to about
        // five seconds until the reader finishes.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        // The toast text is compared with a computed string rather than a literal.
        assertEquals(StringDecoder.decode(-7914379845033L), ShadowToast.getTextOfLatestToast());
    }
}
