/*
 * Shows a list of downloadable paper files for one category and subcategory taken from the
 * launching intent, and opens a file either locally in PdfActivity or online through OnlineOpener,
 * usually after an interstitial ad. onCreate applies the theme, sets up the toolbar, reads the
 * intent, builds and fills the list, marks the downloaded entries and preloads an ad, in that
 * order. The chapters list and the interstitialAd field are shared by all click paths. Each open
 * that goes through an ad clears the ad reference and requests a new one, so at most one loaded ad
 * is kept at a time.
 */
package com.jalbetor.board_12;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.jalbetor.AppUtilsKt;
import com.jalbetor.PdfActivity;
import com.jalbetor.PrefKeys;
import com.jalbetor.R;
import com.jalbetor.ViewIds;
import com.jalbetor.chapters.ChapterAdapter;
import com.jalbetor.model.ChapterModel;
import com.jalbetor.model.OnlineOpener;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity whose rows come from the chapters list; list positions from adapter callbacks index
 * straight into that list.
 */
public final class board12paper_Activity extends AppCompatActivity {

    /**
     * The same list object is handed to the adapter, so entries added later show up once the
     * adapter is notified.
     */
    private ArrayList<ChapterModel> chapters = new ArrayList<>();
    /**
     * Chooses the outer branch of the list-filling switch; read from the intent, default 0.
     */
    private int category;
    /**
     * Chooses the inner branch of that switch; read from the intent, default 0.
     */
    private int subcategory;
    /**
     * Name from the intent, used in PDF extras, in the local folder path and by the adapter.
     */
    private String title;
    private ChapterAdapter chapter_adapter;
    /**
     * Local folder of this title's files, used to mark which entries are already downloaded.
     */
    private File directory;
    /**
     * Holds a loaded interstitial, or null when none is ready; loadAd callbacks set it and each
     * show path clears it.
     */
    private InterstitialAd interstitialAd;
    private boolean pendingOpen;
    /**
     * Starts true and only gates the online-click path.
     */
    private boolean showAds = true;

    /**
     * Builds the PdfActivity intent for the entry at position: file name, title, path, and
     * password extras that depend on the neighbouring entry.
     */
    private void openPdf(View v, int position) {
        Intent intent = new Intent(this, PdfActivity.class);

        intent.putExtra(PrefKeys.Companion.getExtraFileName(), chapters.get(position).getFileName());
        intent.putExtra(PrefKeys.Companion.getModelNameKey(), title);
        intent.putExtra(PrefKeys.Companion.getPathKey(), chapters.get(position).getPath());

        // Any exception in the password step is swallowed; the intent keeps whatever extras were
        // added before it failed and is still started.
        try {
            // Even entries take the password of the following entry when that one is downloaded
            if (position % 2 == 0) {
                // For example, position 2 checks entry 3. When the last entry has an even index,
                // position + 1 is out of range; the exception is caught and no has-password extra
                // is added at all.
                if (chapters.get(position + 1).isDownloaded()) {
                    String[] passwords = chapters.get(position + 1).getPasswords();
                    // Only the first password is passed. A null array gives a null password with
                    // has-password still true; an empty array throws, is caught, and leaves both
                    // extras unset.
                    intent.putExtra(PrefKeys.Companion.getPasswordKey(), passwords != null ? passwords[0] : null);
                    intent.putExtra(PrefKeys.Companion.getHasPasswordKey(), true);

                } else {
                    intent.putExtra(PrefKeys.Companion.getHasPasswordKey(), false);
                }
            } else {
                // Odd positions never get a password, whatever their neighbours hold.
                intent.putExtra(PrefKeys.Companion.getHasPasswordKey(), false);
            }

        } catch (Exception ignored) {

        }


        // Runs after the try block, so the PDF opens even when the password lookup failed.
        startActivity(intent);
    }

    /**
     * Shared open path for row taps and the download snackbar action. It shows a loaded ad first
     * and opens the file only after the ad closes or fails.
     */
    private void showAdThenOpen(final View v, final int position) {

        // No ad ready, either because loading has not finished, it failed, or ads are disabled:
        // open at once and start loading one for the next tap.
        if (interstitialAd == null) {

            openPdf(v, position);
            loadAd();

        } else {

            // The callback must be set before show() so that the ad's outcome decides when the
            // file opens.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Clearing the field makes the next tap take the no-ad branch until a new ad
                    // arrives.
                    interstitialAd = null;
                    openPdf(v, position);
                    loadAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The shown ad is dropped as soon as it appears, so it cannot be shown again.
                    // The file itself opens only on dismissal.
                    interstitialAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Opening happens here, after the user closes the ad, followed by a fresh load
                    // for the next open.
                    pendingOpen = true;
                    openPdf(v, position);
                    loadAd();
                }
            });

            interstitialAd.show(this);
        }
    }

    /**
     * Builds the file path as filesDir + booksPath + title + '/' + file name, then hands it to
     * confirmAndDelete together with the list, the index, the adapter and the folder. For title
     * "X" and file "y.pdf" the tail is booksPath + "X/y.pdf".
     */
    private void deleteChapter(int index) {
        File file = new File(getFilesDir().getPath(), PrefKeys.booksPath + title + '/' + chapters.get(index).getFileName());
        AppUtilsKt.confirmAndDelete(this, chapters, index, file, chapter_adapter, directory);
    }

    /**
     * Makes the layout's toolbar the action bar. The title text is turned off there and the
     * toolbar gets its own title from the intent. Each getSupportActionBar result is null-checked
     * separately.
     */
    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        ActionBar actionBar2 = getSupportActionBar();

        if (actionBar2 != null) {
            actionBar2.setDisplayHomeAsUpEnabled(true);
        }

        ActionBar actionBar3 = getSupportActionBar();

        if (actionBar3 != null) {
            actionBar3.setDisplayShowHomeEnabled(true);
        }

        ((Toolbar) findViewById(ViewIds.toolbar)).setTitle(getIntent().getStringExtra(PrefKeys.Companion.getModelNameKey()));

        ((Toolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Must run before setupChapterList and markDownloaded, which need category, subcategory, title
     * and directory. If the title extra is absent, string concatenation puts the text "null" into
     * the folder path.
     */
    private void readIntent() {
        Intent intent = getIntent();
        category = intent.getIntExtra(PrefKeys.Companion.getLevelKey(), 0);
        title = getIntent().getStringExtra(PrefKeys.Companion.getModelNameKey());
        subcategory = getIntent().getIntExtra(PrefKeys.settingKeyK, 0);
        directory = new File(getFilesDir().getPath(), PrefKeys.booksPath + title);
    }

    /**
     * Creates the click callbacks and the adapter, attaches the adapter to the RecyclerView, then
     * fills the list by category and subcategory.
     */
    private void setupChapterList() {
        ChapterAdapter.ChapterClickListener click_listener = new ChapterAdapter.ChapterClickListener() {
            @Override
            public void onDeleteClick(View view, int position) {
                try {
                    // Any exception from asking to delete the file is shown as a toast instead of
                    // ending the activity.
                    deleteChapter(position);
                } catch (Exception e) {
                    showError(e);
                }
            }

            @Override
            public void onDownloadStarted(View v, int pos) {
                // Only shows a wait message; the download itself is handled outside this method.
                CoordinatorLayout coordinator_layout = findViewById(ViewIds.coordinator_product_info);
                AppUtilsKt.showSnackbar(board12paper_Activity.this, coordinator_layout, getString(R.string.pleasewait));
            }

            // Opens a file by URL instead of from disk. It uses the same show-then-open pattern as
            // showAdThenOpen, but calls OnlineOpener in place of openPdf.
            @Override
            public void onOnlineClick(View view, int position) {
                // Plain concatenation with no separator added. A folder "a/" and a file "b.pdf"
                // give baseUrl + "a/b.pdf", so the folder value must carry its own slash.
                final String url = PrefKeys.baseUrl + chapters.get(position).getFolder() + chapters.get(position).getFileName();

                // With an ad ready, the URL opens only after the ad is dismissed or fails to show.
                // Without one, it opens at once and a new load starts.
                if (showAds) {
                    if (interstitialAd != null) {

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                OnlineOpener.INSTANCE.openOnline(view, position, url, chapters);
                                loadAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Dropped on show for the same reason as in showAdThenOpen: the
                                // next click must not reuse this ad.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                OnlineOpener.INSTANCE.openOnline(view, position, url, chapters);
                                loadAd();
                            }
                        });

                        interstitialAd.show(board12paper_Activity.this);

                    } else {
                        OnlineOpener.INSTANCE.openOnline(view, position, url, chapters);
                        loadAd();
                    }

                } else {
                    // Skips the ad entirely and sets the flag back, so the next online click goes
                    // through the ad path again.
                    OnlineOpener.INSTANCE.openOnline(view, position, url, chapters);
                    showAds = true;
                }
            }

            @Override
            public void onItemClick(final View view, final int position) {
                try {
                    // A tap on a row that is not downloaded does nothing and gives no message.
                    boolean downloaded = chapters.get(position).isDownloaded();

                    if (!downloaded) {
                        return;
                    }

                    showAdThenOpen(view, position);

                } catch (Exception e) {
                    // Errors such as a bad position become a short toast instead of ending the
                    // activity.
                    showError(e);
                }
            }

            @Override
            public void onDownloadFinished(int pos) {
                // Snackbar.LENGTH_INDEFINITE keeps the message until it is
                // dismissed. Its action opens the finished file through the same ad path as a row
                // tap.
                Snackbar snackbar = Snackbar.make((CoordinatorLayout) findViewById(ViewIds.coordinator_product_info), getString(R.string.download_completed) + "  " + chapters.get(pos).getTitle(), Snackbar.LENGTH_INDEFINITE);

                // The action's view v replaces the row view. pos was captured when the download
                // finished, so the list must still hold that entry at the same index.
                snackbar.setAction(R.string.snackbar_action, v -> showAdThenOpen(v, pos)).show();
            }
        };

        // The adapter shares the chapters list and is attached before the list is filled;
        // notifyDataSetChanged at the end refreshes it.
        chapter_adapter = new ChapterAdapter(chapters, title, "", this, click_listener);
        ((RecyclerView) findViewById(ViewIds.recycler_view)).setHasFixedSize(true);
        ((RecyclerView) findViewById(ViewIds.recycler_view)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findViewById(ViewIds.recycler_view)).setNestedScrollingEnabled(true);
        ((RecyclerView) findViewById(ViewIds.recycler_view)).setAdapter(chapter_adapter);

        // Fills only an empty list, so a second call on the same instance does not append the
        // entries again.
        if (chapters.isEmpty()) {
            // Categories 0 to 3 share their low subcategories: 0 to 3 for categories 0 and 1, and
            // 0 to 2 for categories 2 and 3. Higher subcategories call category-specific methods,
            // and the highest case calls addLastSubject. Any pair with no case leaves the list
            // empty.
            switch (category) {
                case 0:
                    // Subcategories 0 to 25; 4 to 24 are specific to category 0, and 25 goes to
                    // addLastSubject.
                    switch (subcategory) {
                        case 0:
                            PapersCategory0And1.INSTANCE.addSubject0(chapters);
                            break;
                        case 1:
                            PapersCategory0And1.INSTANCE.addSubject1(chapters);
                            break;
                        case 2:
                            PapersCategory0And1.INSTANCE.addSubject2(chapters);
                            break;
                        case 3:
                            PapersCategory0And1.INSTANCE.addSubject3(chapters);
                            break;
                        case 4:
                            PapersCategory0And1.INSTANCE.addCategory0Subject4(chapters);
                            break;
                        case 5:
                            PapersCategory0And1.INSTANCE.addCategory0Subject5(chapters);
                            break;
                        case 6:
                            PapersCategory0And1.INSTANCE.addCategory0Subject6(chapters);
                            break;
                        case 7:
                            PapersCategory0And1.INSTANCE.addCategory0Subject7(chapters);
                            break;
                        case 8:
                            PapersCategory0And1.INSTANCE.addCategory0Subject8(chapters);
                            break;
                        case 9:
                            PapersCategory0And1.INSTANCE.addCategory0Subject9(chapters);
                            break;
                        case 10:
                            PapersCategory0And1.INSTANCE.addCategory0Subject10(chapters);
                            break;
                        case 11:
                            PapersCategory0And1.INSTANCE.addCategory0Subject11(chapters);
                            break;
                        case 12:
                            PapersCategory0And1.INSTANCE.addCategory0Subject12(chapters);
                            break;
                        case 13:
                            PapersCategory0And1.INSTANCE.addCategory0Subject13(chapters);
                            break;
                        case 14:
                            PapersCategory0And1.INSTANCE.addCategory0Subject14(chapters);
                            break;
                        case 15:
                            PapersCategory0And1.INSTANCE.addCategory0Subject15(chapters);
                            break;
                        case 16:
                            PapersCategory0And1.INSTANCE.addCategory0Subject16(chapters);
                            break;
                        case 17:
                            PapersCategory0And1.INSTANCE.addCategory0Subject17(chapters);
                            break;
                        case 18:
                            PapersCategory0And1.INSTANCE.addCategory0Subject18(chapters);
                            break;
                        case 19:
                            PapersCategory0And1.INSTANCE.addCategory0Subject19(chapters);
                            break;
                        case 20:
                            PapersCategory0And1.INSTANCE.addCategory0Subject20(chapters);
                            break;
                        case 21:
                            PapersCategory0And1.INSTANCE.addCategory0Subject21(chapters);
                            break;
                        case 22:
                            PapersCategory0And1.INSTANCE.addCategory0Subject22(chapters);
                            break;
                        case 23:
                            PapersCategory0And1.INSTANCE.addCategory0Subject23(chapters);
                            break;
                        case 24:
                            PapersCategory0And1.INSTANCE.addCategory0Subject24(chapters);
                            break;
                        case 25:
                            // The last case of category 0 shares addLastSubject with category 1,
                            // whose last case is 21.
                            PapersCategory0And1.INSTANCE.addLastSubject(chapters);
                            break;
                    }
                    break;
                case 1:
                    // Subcategories 0 to 21; 4 to 20 call the category 1 methods, for example
                    // subcategory 4 calls addCategory1Subject4.
                    switch (subcategory) {
                        case 0:
                            PapersCategory0And1.INSTANCE.addSubject0(chapters);
                            break;
                        case 1:
                            PapersCategory0And1.INSTANCE.addSubject1(chapters);
                            break;
                        case 2:
                            PapersCategory0And1.INSTANCE.addSubject2(chapters);
                            break;
                        case 3:
                            PapersCategory0And1.INSTANCE.addSubject3(chapters);
                            break;
                        case 4:
                            PapersCategory0And1.INSTANCE.addCategory1Subject4(chapters);
                            break;
                        case 5:
                            PapersCategory0And1.INSTANCE.addCategory1Subject5(chapters);
                            break;
                        case 6:
                            PapersCategory0And1.INSTANCE.addCategory1Subject6(chapters);
                            break;
                        case 7:
                            PapersCategory0And1.INSTANCE.addCategory1Subject7(chapters);
                            break;
                        case 8:
                            PapersCategory0And1.INSTANCE.addCategory1Subject8(chapters);
                            break;
                        case 9:
                            PapersCategory0And1.INSTANCE.addCategory1Subject9(chapters);
                            break;
                        case 10:
                            PapersCategory0And1.INSTANCE.addCategory1Subject10(chapters);
                            break;
                        case 11:
                            PapersCategory0And1.INSTANCE.addCategory1Subject11(chapters);
                            break;
                        case 12:
                            PapersCategory0And1.INSTANCE.addCategory1Subject12(chapters);
                            break;
                        case 13:
                            PapersCategory0And1.INSTANCE.addCategory1Subject13(chapters);
                            break;
                        case 14:
                            PapersCategory0And1.INSTANCE.addCategory1Subject14(chapters);
                            break;
                        case 15:
                            PapersCategory0And1.INSTANCE.addCategory1Subject15(chapters);
                            break;
                        case 16:
                            PapersCategory0And1.INSTANCE.addCategory1Subject16(chapters);
                            break;
                        case 17:
                            PapersCategory0And1.INSTANCE.addCategory1Subject17(chapters);
                            break;
                        case 18:
                            PapersCategory0And1.INSTANCE.addCategory1Subject18(chapters);
                            break;
                        case 19:
                            PapersCategory0And1.INSTANCE.addCategory1Subject19(chapters);
                            break;
                        case 20:
                            PapersCategory0And1.INSTANCE.addCategory1Subject20(chapters);
                            break;
                        case 21:
                            PapersCategory0And1.INSTANCE.addLastSubject(chapters);
                            break;
                    }
                    break;
                case 2:
                    // Subcategories 0 to 14. From 3 up, the category 2 methods are used, so
                    // category 2 with subcategory 3 calls addCategory2Subject3, while category 3
                    // with subcategory 3 calls addCategory3Subject3.
                    switch (subcategory) {
                        case 0:
                            PapersCategory2And3.INSTANCE.addSubject0(chapters);
                            break;
                        case 1:
                            PapersCategory2And3.INSTANCE.addSubject1(chapters);
                            break;
                        case 2:
                            PapersCategory2And3.INSTANCE.addSubject2(chapters);
                            break;
                        case 3:
                            PapersCategory2And3.INSTANCE.addCategory2Subject3(chapters);
                            break;
                        case 4:
                            PapersCategory2And3.INSTANCE.addCategory2Subject4(chapters);
                            break;
                        case 5:
                            PapersCategory2And3.INSTANCE.addCategory2Subject5(chapters);
                            break;
                        case 6:
                            PapersCategory2And3.INSTANCE.addCategory2Subject6(chapters);
                            break;
                        case 7:
                            PapersCategory2And3.INSTANCE.addCategory2Subject7(chapters);
                            break;
                        case 8:
                            PapersCategory2And3.INSTANCE.addCategory2Subject8(chapters);
                            break;
                        case 9:
                            PapersCategory2And3.INSTANCE.addCategory2Subject9(chapters);
                            break;
                        case 10:
                            PapersCategory2And3.INSTANCE.addCategory2Subject10(chapters);
                            break;
                        case 11:
                            PapersCategory2And3.INSTANCE.addCategory2Subject11(chapters);
                            break;
                        case 12:
                            PapersCategory2And3.INSTANCE.addCategory2Subject12(chapters);
                            break;
                        case 13:
                            PapersCategory2And3.INSTANCE.addCategory2Subject13(chapters);
                            break;
                        case 14:
                            PapersCategory2And3.INSTANCE.addLastSubject(chapters);
                            break;
                    }
                    break;
                case 3:
                    // Subcategories 0 to 10, and 10 is the last case handled here.
                    switch (subcategory) {
                        case 0:
                            PapersCategory2And3.INSTANCE.addSubject0(chapters);
                            break;
                        case 1:
                            PapersCategory2And3.INSTANCE.addSubject1(chapters);
                            break;
                        case 2:
                            PapersCategory2And3.INSTANCE.addSubject2(chapters);
                            break;
                        case 3:
                            PapersCategory2And3.INSTANCE.addCategory3Subject3(chapters);
                            break;
                        case 4:
                            PapersCategory2And3.INSTANCE.addCategory3Subject4(chapters);
                            break;
                        case 5:
                            PapersCategory2And3.INSTANCE.addCategory3Subject5(chapters);
                            break;
                        case 6:
                            PapersCategory2And3.INSTANCE.addCategory3Subject6(chapters);
                            break;
                        case 7:
                            PapersCategory2And3.INSTANCE.addCategory3Subject7(chapters);
                            break;
                        case 8:
                            PapersCategory2And3.INSTANCE.addCategory3Subject8(chapters);
                            break;
                        case 9:
                            PapersCategory2And3.INSTANCE.addCategory3Subject9(chapters);
                            break;
                        case 10:
                            PapersCategory2And3.INSTANCE.addLastSubject(chapters);
                            break;
                    }
                    break;
                case 4:
                    // Categories 4 and 5 take subcategories 0 to 9, all category-specific, with no
                    // shared or addLastSubject case.
                    switch (subcategory) {
                        case 0:
                            PapersCategory4And5.INSTANCE.addCategory4Subject0(chapters);
                            break;
                        case 1:
                            PapersCategory4And5.INSTANCE.addCategory4Subject1(chapters);
                            break;
                        case 2:
                            PapersCategory4And5.INSTANCE.addCategory4Subject2(chapters);
                            break;
                        case 3:
                            PapersCategory4And5.INSTANCE.addCategory4Subject3(chapters);
                            break;
                        case 4:
                            PapersCategory4And5.INSTANCE.addCategory4Subject4(chapters);
                            break;
                        case 5:
                            PapersCategory4And5.INSTANCE.addCategory4Subject5(chapters);
                            break;
                        case 6:
                            PapersCategory4And5.INSTANCE.addCategory4Subject6(chapters);
                            break;
                        case 7:
                            PapersCategory4And5.INSTANCE.addCategory4Subject7(chapters);
                            break;
                        case 8:
                            PapersCategory4And5.INSTANCE.addCategory4Subject8(chapters);
                            break;
                        case 9:
                            PapersCategory4And5.INSTANCE.addCategory4Subject9(chapters);
                            break;
                    }
                    break;
                case 5:
                    switch (subcategory) {
                        case 0:
                            PapersCategory4And5.INSTANCE.addCategory5Subject0(chapters);
                            break;
                        case 1:
                            PapersCategory4And5.INSTANCE.addCategory5Subject1(chapters);
                            break;
                        case 2:
                            PapersCategory4And5.INSTANCE.addCategory5Subject2(chapters);
                            break;
                        case 3:
                            PapersCategory4And5.INSTANCE.addCategory5Subject3(chapters);
                            break;
                        case 4:
                            PapersCategory4And5.INSTANCE.addCategory5Subject4(chapters);
                            break;
                        case 5:
                            PapersCategory4And5.INSTANCE.addCategory5Subject5(chapters);
                            break;
                        case 6:
                            PapersCategory4And5.INSTANCE.addCategory5Subject6(chapters);
                            break;
                        case 7:
                            PapersCategory4And5.INSTANCE.addCategory5Subject7(chapters);
                            break;
                        case 8:
                            PapersCategory4And5.INSTANCE.addCategory5Subject8(chapters);
                            break;
                        case 9:
                            PapersCategory4And5.INSTANCE.addCategory5Subject9(chapters);
                            break;
                    }
                    break;
            }
        }

        // Needed because the list was filled after the adapter was attached to the RecyclerView.
        chapter_adapter.notifyDataSetChanged();
    }

    /**
     * Starts an asynchronous interstitial load when ads are enabled. The result arrives later
     * through the callbacks, so a tap made before then takes the no-ad path.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // With ads disabled nothing loads, interstitialAd stays null, and every open skips the ad.
        if (PrefKeys.Companion.getAdsEnabled()) {
            InterstitialAd.load(getApplicationContext(), PrefKeys.Companion.getAdUnitId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load leaves no ad; the next open path tries loading again.
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd loadedAd) {
                    // Replaces any previous reference; only the latest loaded ad is kept.
                    interstitialAd = loadedAd;
                }
            });
        }
    }

    private void showError(Exception e) {
        // toString gives the exception class plus its message, shown briefly to the user.
        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored theme is applied only when this boolean is false (default false). It runs
        // before setContentView, so whatever applyTheme changes is in place before the layout is
        // inflated.
        boolean settingsFlag = getSharedPreferences(PrefKeys.Companion.getSettingsPrefs(), MODE_PRIVATE).getBoolean(PrefKeys.Companion.getKeyNightMode(), false);

        if (!settingsFlag) {
            int theme = getSharedPreferences(PrefKeys.Companion.getThemePrefs(), MODE_PRIVATE).getInt(PrefKeys.Companion.getKeyTheme(), 0);
            AppUtilsKt.applyTheme(this, theme);
        }

        setContentView(R.layout.barbarian_fragwithoutpager_board);

        // The order matters: readIntent sets title, category and subcategory for setupChapterList,
        // and setupChapterList creates the adapter and fills the list.
        setupToolbar();
        readIntent();
        setupChapterList();

        // Runs after the list is filled, so it sees every entry, and uses the directory from
        // readIntent.
        AppUtilsKt.markDownloaded(chapters, directory);

        // Preloads the first ad so it may be ready by the first tap.
        loadAd();
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            // chapter_adapter is set in onCreate, so it is non-null here. An
            // IllegalArgumentException from unregistering is ignored so that stopping still
            // completes.
            chapter_adapter.unregisterDownloadReceiver();
        } catch (IllegalArgumentException ignored) {

        }
    }
}
