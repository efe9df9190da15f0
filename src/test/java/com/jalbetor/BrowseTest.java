/*
 * Walks the navigation under Robolectric: a course card starts board12Activity with its position
 * as the level, a book card starts board12paper_Activity, and the screens may show an interstitial
 * ad before moving on. open is shared with DownloadTest, and useUpTheAd covers the path where that
 * ad cannot be shown. The tall h2000dp screen keeps every tapped position laid out.
 */
package com.jalbetor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jalbetor.board_12.PapersCategory0And1;
import com.jalbetor.board_12.board12Activity;
import com.jalbetor.board_12.board12paper_Activity;
import com.jalbetor.model.ChapterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Course grid -> book grid -> paper list, through the screens and their ad path. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class BrowseTest {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling 100 ms of main-looper time lets posted layout passes run, so view holders exist
        // before a tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Taps the card at position in the screen's grid or list; returns the screen it started. */
    static Intent tap(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a position not laid out, which would
        // throw a NullPointerException here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        // getNextStartedActivity takes the intent off Robolectric's record, so each call sees only
        // activities started since the last; it is null if nothing started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Shows the screen's loaded ad once, so that the screen's own show of it fails. */
    static void useUpTheAd(Object screen, Activity activity) throws Exception {
        // getDeclaredFields sees only fields declared on the screen's own class, and the type must
        // be exactly InterstitialAd; show is called on the field's value directly, so it must
        // already hold an ad.
        for (Field field : screen.getClass().getDeclaredFields()) {
            if (field.getType() == InterstitialAd.class) {
                field.setAccessible(true);
                ((InterstitialAd) field.get(screen)).show(activity);
            }
        }
    }

    static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void courseOpensItsBookGridWithOrWithoutAnAd() {
        Activity main = AppLaunchTest.startMain();
        // an ad was loaded when the grid came up: it is shown, and the course opens on dismissal
        Intent course = tap(main, R.id.recyclerView, 2);
        // Card position 2 opens board12Activity with the model name shown on that card, line break
        // included.
        assertEquals(board12Activity.class.getName(), course.getComponent().getClassName());
        assertEquals("Secondary Courses \n (English Medium)", course.getStringExtra(PrefKeys.getModelNameKey()));
        // 15 books: level 2's 3 shared, 11 own and 1 last Secondary books.
        assertEquals(15, count(open(board12Activity.class, course), R.id.recyclerView));
        // the ad was used up: this tap opens at once, and a new load starts for the next one
        Intent next = tap(main, R.id.recyclerView, 5);
        // Card 5 gives level 5, whose 10 D.El.Ed courses in Hindi fill the grid.
        assertEquals(5, next.getIntExtra(PrefKeys.getLevelKey(), -1));
        assertEquals(10, count(open(board12Activity.class, next), R.id.recyclerView));
    }

    @Test
    public void courseOpensWhenItsAdFailsToShow() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppLaunchTest.startMain();
        // The course grid's ad belongs to the fragment in main_Frame, so that fragment is searched
        // rather than the activity.
        useUpTheAd(main.getSupportFragmentManager().findFragmentById(R.id.main_Frame), main);
        assertEquals(0, tap(main, R.id.recyclerView, 0).getIntExtra(PrefKeys.getLevelKey(), -1));
        // the failed ad was dropped: the next tap opens at once
        assertEquals(1, tap(main, R.id.recyclerView, 1).getIntExtra(PrefKeys.getLevelKey(), -1));
    }

    @Test
    public void papersOpenWhenTheListsAdFailsToShow() throws Exception {
        PdfActivityTest.downloaded("srsec_hindi_2019_q.pdf", PdfActivityTest.pdf(1));
        board12paper_Activity list = DownloadTest.openHindiBook();
        useUpTheAd(list, list);
        DownloadTest.button(list, 0).performClick();
        shadowOf(getMainLooper()).idle();
        // Even with the ad used up, row 0's button is expected to start PdfActivity.
        assertEquals(PdfActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // a fresh ad came in place of the failed one; it fails too, and the paper opens online
        useUpTheAd(list, list);
        DownloadTest.row(list, 1).findViewById(R.id.button_text_online).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(OnlinePdfActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachLevelHasItsBookSet() {
        // Expected counts follow the Papers builders: 4+21+1, 4+17+1, 3+11+1, 3+7+1, then 10
        // courses for each of levels 4 and 5.
        int[] books = {26, 22, 15, 11, 10, 10};
        for (int level = 0; level < books.length; level++) {
            Intent intent = new Intent().putExtra(PrefKeys.getLevelKey(), level);
            assertEquals(books[level], count(open(board12Activity.class, intent), R.id.recyclerView));
        }
    }

    @Test
    public void bookOpensItsPaperList() {
        Intent course = new Intent().putExtra(PrefKeys.getModelNameKey(), "Sr. Secondary").putExtra(PrefKeys.getLevelKey(), 0);
        board12Activity books = open(board12Activity.class, course);
        // The title of card 4 in level 0's grid must come back as the paper list's toolbar title.
        String book = ((TextView) ((RecyclerView) books.findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.bookTitle)).getText().toString();
        Intent papers = tap(books, R.id.recyclerView, 4);
        assertEquals(board12paper_Activity.class.getName(), papers.getComponent().getClassName());

        board12paper_Activity list = open(board12paper_Activity.class, papers);
        assertEquals(book, title(list));
        ArrayList<ChapterModel> expected = new ArrayList<>();
        // Card 4 of level 0 lists what addCategory0Subject4 builds: 4 rows, with "Answers 2019" at
        // index 1.
        PapersCategory0And1.INSTANCE.addCategory0Subject4(expected);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(expected.size(), rows.getAdapter().getItemCount());
        assertEquals(expected.get(1).getTitle(), ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.titleText)).getText().toString());
    }
}
