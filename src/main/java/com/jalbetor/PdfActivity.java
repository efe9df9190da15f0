/*
 * Shows one PDF from the app's files directory in a PDFView, and remembers two things for each
 * file in SharedPreferences: the last page read and a sorted list of bookmarked pages. onCreate
 * resolves the file from intent extras, reads the saved page and the bookmarks, and prepares a
 * hidden bottom sheet. The document is first loaded only from onCreateOptionsMenu, and every load
 * jumps to the page field once it finishes. PDFView reports page changes through onPageChanged,
 * which keeps page and the bookmark menu item in step, and onPause writes page back. Menu actions
 * toggle bookmarks, show them in a grid, reload in night mode, hide the bars, or open a second
 * PdfActivity for the answers file.
 */
package com.jalbetor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import com.jalbetor.chapters.ThumbnailAdapter;

import encoded.strings.core.StringDecoder;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity for viewing PDF files
 */
public final class PdfActivity extends AppCompatActivity
		implements OnPageChangeListener, OnErrorListener {

	public static final String	LOG_TAG	= StringDecoder.decode(-8627344416169L);

	public static final String	PREFS_NAME	= StringDecoder.decode(-8665999121833L);

	/**
	 * Name of the per-file preferences that hold the bookmarks, set in loadPrefs to the decimal
	 * hash of fileName.
	 */
	private String prefsName;

	private File pdfFile;

	private String fileName;

	/**
	 * Stays null unless the intent flags a password, in which case loadPdf fills it before each
	 * load.
	 */
	private String password;

	/**
	 * Zero-based page last reported by PDFView; it seeds every load and is what onPause stores.
	 */
	private int page;

	/**
	 * Replaced in onCreate by the full path of pdfFile, so saved positions are keyed by path
	 * rather than by file name alone.
	 */
	private String pageKey = StringDecoder.decode(-4053204245929L);

	/**
	 * bookmarkLabels holds the one-based text for each entry of bookmarks, in the same order, so
	 * one grid position indexes both lists.
	 */
	private ArrayList<String> bookmarkLabels;
	private ArrayList<Integer> bookmarks;

	/**
	 * Preferences *
	 */
	private SharedPreferences prefs;

	/**
	 * Whether night mode is on
	 */
	private boolean nightMode; //whether night mode is on

	/**
	 * Whether distraction free mode is on
	 */
	private boolean distractionFree;

	/**
	 * Set in onCreateOptionsMenu; onPageChanged, toggleBookmark and toggleNightMode reach their
	 * menu items through it.
	 */
	private Menu optionsMenu;

	/**
	 * Bottom Sheet
	 */
	private BottomSheetBehavior<View> sheetBehavior;

	/**
	 * Adapter for bookmarks grid
	 */
	private ThumbnailAdapter thumbnailAdapter;

	/**
	 * Holds no state; the static initializer below creates its single instance and stores it in
	 * the Companion field.
	 */
	public static final class Companion {
		private  Companion(){
			//default constructor
		}
	}

	static {
		Companion=new Companion();
	}

	public static final PdfActivity.Companion Companion;

	{
		// Both lists start empty; loadPrefs later replaces bookmarks with the stored list.
		bookmarkLabels = new ArrayList<String>();
		bookmarks = new ArrayList<Integer>();
	}

	/**
	 * The theme is applied before super.onCreate so it is in place when the layout inflates; when
	 * the night mode setting is on, the saved theme is skipped.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// Apply the saved theme unless night mode is on
		if (!getSharedPreferences(PrefKeys.Companion.getSettingsPrefs(), MODE_PRIVATE)
				.getBoolean(PrefKeys.Companion.getKeyNightMode(), false))
			AppUtilsKt.applyTheme(this,
					getSharedPreferences(PrefKeys.Companion.getThemePrefs(), MODE_PRIVATE)
							.getInt(PrefKeys.Companion.getKeyTheme(), 0));

		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_pdf);
		setupToolbar(savedInstanceState);

		//retrieve filename from intent extra
		fileName = getIntent().getStringExtra(PrefKeys.Companion.getExtraFileName());
		Log.d(StringDecoder.decode(-4233592872361L), fileName);

		//get the pdf file
		pdfFile = getIntent().getStringExtra(PrefKeys.Companion.getExtraAltDir()) == null
				? new File(getFilesDir().getPath() + PrefKeys.booksPath
                + getIntent().getStringExtra(PrefKeys.Companion.getModelNameKey()) + '/' + fileName
        ) : new File(getFilesDir().getPath() + PrefKeys.impBooksPath
                + getIntent().getStringExtra(PrefKeys.Companion.getModelNameKey()) + '/' + fileName);

		// pdfFile is filesDir + booksPath (or impBooksPath when the alt-dir extra is present at
		// all; its value is never read) + model name + '/' + fileName, and its path string becomes
		// the key for the saved page.
		pageKey = pdfFile.toString();
		Log.d(StringDecoder.decode(-4486995942825L),pageKey);
		// onPause writes to the preferences file with this same StringDecoder name, so both calls
		// must keep using it. A stored 12 shows the snackbar and makes the first load jump to page
		// 12; 0 or no entry opens silently at the start.
		page = getSharedPreferences(StringDecoder.decode(-4525650648489L), MODE_PRIVATE)
			.getInt(pageKey, 0);
		//show alert as snackbar
		if (page != 0) {
			Snackbar.make((CoordinatorLayout) 
					findViewById(ViewIds.coordinatorLayout),
				StringDecoder.decode(-4564305354153L),
                Snackbar.LENGTH_SHORT)
				.show();
		}
		// loadPrefs hashes fileName, so it has to run after the extras are read.
		loadPrefs();
		// Night mode starts from the stored night mode setting; the menu item toggles it from there.
		nightMode = getSharedPreferences(PrefKeys.Companion.getSettingsPrefs(), MODE_PRIVATE)
				.getBoolean(PrefKeys.Companion.getKeyNightMode(), false);
		setupBottomSheet();
	}

	private void loadPrefs() {
		// String.hashCode is defined by the language, so the same file name maps to the same
		// preferences file on every launch.
		prefsName = String.valueOf(fileName.hashCode());
		prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
		bookmarks = AppUtilsKt.loadIntList(prefs, StringDecoder.decode(-5625162276265L));
		// Sorted so that labels and grid positions run in page order.
		CollectionsKt.sort(bookmarks);
	}


	private void setupToolbar(final Bundle savedInstanceState) {

		// The navigation click below goes through onBackPressed, so it also leaves
		// distraction-free mode before closing.
		setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));

		((Toolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener((v) -> onBackPressed());

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setTitle(StringDecoder.decode(-4804823522729L));
		}

		// A title extra, when present, is set on the toolbar; showAnswers passes one for the
		// answers screen.
		if (getIntent().getStringExtra(PrefKeys.Companion.getExtraTitle()) != null)
			((Toolbar) findViewById(ViewIds.toolbar)).setTitle(getIntent().getStringExtra(PrefKeys.Companion.getExtraTitle()));


	}


	/**
	 * Loads the PDF file and jumps to the given page once it is loaded
	 */
	private void loadPdf(final int page, final boolean nightMode) {


		// Without the password flag, the field keeps its null default.
		if (getIntent().getBooleanExtra(PrefKeys.Companion.getHasPasswordKey(), false))
			password = StringDecoder.decode(-4706039274921L);
		
		// The variant comes from the night flag passed in. The two chains differ only in the
		// argument to nightMode.
		if (nightMode)
			//night mode
			((PDFView) findViewById(ViewIds.pdfView))
				.fromFile(pdfFile)
				.onLoad((index) -> ((PDFView)findViewById(ViewIds.pdfView)).jumpTo(page, true))
				.password(password)
				.onPageChange(this)
				.nightMode(true)
				.onError(this)
				.enableAnnotationRendering(true)
				
				.scrollHandle(new DefaultScrollHandle(this))
				.load();
			else

		((PDFView) findViewById(ViewIds.pdfView))
			.fromFile(pdfFile)
			.onLoad((index) -> ((PDFView)findViewById(ViewIds.pdfView)).jumpTo(page, true))
			.password(password)
			.onPageChange(this)
			.nightMode(false)
			.onError(this)
			.enableAnnotationRendering(true)
			.scrollHandle(new DefaultScrollHandle(this))
			.load();
	}

	/**
	 * Each call builds a fresh configurator and loads the file again. The onLoad jump returns to
	 * the given page, so switching night mode keeps the reader's place.
	 */
	private void reloadPdf(final int page, final boolean nightMode) {
		loadPdf(page, nightMode);
	}

	private void setupBottomSheet() {
		// The sheet starts hidden; only setupBookmarkGrid expands it.
		sheetBehavior = BottomSheetBehavior.from((CardView) findViewById(ViewIds.bottomSheet));

		sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
	}

	/**
	 * Opens the answers file for the current file
	 */
	private void showAnswers() {

		// Opens another instance of this activity under the same model directory, for a file named
		// by a StringDecoder prefix plus fileName. No alt-dir extra is passed, so the file
		// resolves under booksPath. No has-answers flag is passed either, so that instance hides
		// its own answers item.
		Intent answers_intent = new Intent(this, PdfActivity.class);

		answers_intent.putExtra(PrefKeys.Companion.getExtraFileName(), StringDecoder.decode(-5002392018345L) + fileName);
		answers_intent.putExtra(PrefKeys.Companion.getModelNameKey(), getIntent().getStringExtra(PrefKeys.Companion.getModelNameKey()));
		answers_intent.putExtra(PrefKeys.Companion.getExtraTitle(), StringDecoder.decode(-5062521560489L));

		// The answer reference is forwarded as the play reference, which makes the play button
		// visible in the answers screen.
		if (getIntent().getStringExtra(PrefKeys.Companion.getExtraAnswerRef()) != null) {
			String inferenceString = getIntent().getStringExtra(PrefKeys.Companion.getExtraAnswerRef());
			Log.d(StringDecoder.decode(-5126946069929L), inferenceString.toString());
			answers_intent.putExtra(PrefKeys.Companion.getExtraPlayRef(), inferenceString);
		}
		
		Log.d(StringDecoder.decode(-5178485677481L), StringDecoder.decode(-5238615219625L));
		
		startActivity(answers_intent);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		
		menuInflater.inflate(R.menu.menu_toolbar_pdf, menu);
		optionsMenu = menu;

		
		// Answers show only with the has-answers flag, and play only with a play-reference extra.
		if (!getIntent().getBooleanExtra(PrefKeys.Companion.getExtraHasAnswers(), false))
			optionsMenu.findItem(R.id.show_ans)
					.setVisible(false);
		
		if (getIntent().getStringExtra(PrefKeys.Companion.getExtraPlayRef()) == null)
			optionsMenu.findItem(R.id.play_btn)
					.setVisible(false);
		// Loading starts here rather than in onCreate because the page callback onPageChanged uses
		// optionsMenu, which is only set once the menu is created.
		reloadPdf(page, nightMode);
		
		AppUtils.showFirstRunTip(this, (Toolbar) findViewById(ViewIds.toolbar), this);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {

		// Handled items return true; every other id goes to the superclass.
		switch (menuItem.getItemId()) {
		
			case R.id.action_bookmarkmenu:

				toggleBookmark();
				break;


			case R.id.show_ans:
				showAnswers();
				break;
			
			case R.id.show_bookmarksmenu:

				showBookmarks();
				break;


			case R.id.distraction_free:
				enterDistractionFree();
				break;
			case R.id.action_night:
			    toggleNightMode();
				break;


					case R.id.action_share:
						AppUtils.shareApp(this);
				break;
			
			default:
				return super.onOptionsItemSelected(menuItem);
		}
		
		return true;
	}
	
	/**
	 * Toggles bookmark for current page
	 */
	private void toggleBookmark() {
		// Reads the current page from PDFView rather than the page field; both are zero-based.
		int page = ((PDFView) findViewById(ViewIds.pdfView)).getCurrentPage();

		// The Integer cast below makes remove drop the value rather than an index: removing page 3
		// from [1, 3, 7] drops the 3, where remove(3) would target index 3.
		if (bookmarks.contains(page)) {
			//remove bookmarks
			bookmarks.remove((Integer)page);

			//rebuild bookmark labels
			bookmarkLabels.clear();
			for (Integer StrPage : bookmarks){
				bookmarkLabels.add(String.valueOf(StrPage + 1));
			}
			// thumbnailAdapter is null until the grid is first shown; clearing and refilling keeps
			// the same list object that was handed to it.
			if (thumbnailAdapter != null) {
				thumbnailAdapter.notifyDataSetChanged();
			}


			// Messages use the one-based page, so zero-based page 4 appears as 5.
			AppUtilsKt.showSnackbar(this, (CoordinatorLayout) findViewById(ViewIds.coordinatorLayout),
					StringDecoder.decode(-6698904100265L)+String.valueOf(page + 1)+StringDecoder.decode(-6724673904041L));

			//switch menu item checkbox off
			optionsMenu.findItem(R.id.action_bookmarkmenu)
					.setChecked(false);
			optionsMenu.findItem(R.id.action_bookmarkmenu)
					.setTitle(StringDecoder.decode(-6862112857513L));
		} else {
			//add bookmark
			bookmarks.add(page);
			// Sorting after each add puts a new bookmark in page order; removal already keeps the
			// existing order.
			CollectionsKt.sort(bookmarks);

			//rebuild bookmark labels
			bookmarkLabels.clear();
			for (Integer StrPage : bookmarks){
				bookmarkLabels.add(String.valueOf(StrPage + 1));
			}
			if (thumbnailAdapter != null) {
				thumbnailAdapter.notifyDataSetChanged();
			}

			AppUtilsKt.showSnackbar(this, (CoordinatorLayout) findViewById(ViewIds.coordinatorLayout),
					StringDecoder.decode(-7102631026089L)+String.valueOf(page + 1)+StringDecoder.decode(-7128400829865L));

			//switch menu item checkbox on
			optionsMenu.findItem(R.id.action_bookmarkmenu)
					.setChecked(true);
			optionsMenu.findItem(R.id.action_bookmarkmenu)
					.setTitle(StringDecoder.decode(-7257249848745L));
		}
		//save bookmark
		SharedPreferences.Editor editor = prefs.edit();
		// Either branch ends by saving under the same key that loadPrefs reads; apply does not
		// wait for the disk write.
		AppUtilsKt.putIntList(editor, StringDecoder.decode(-5625162276265L), bookmarks)
		    .apply();
	}
	
	private void showBookmarks() {
		// A fresh list is built from bookmarks each time the grid opens, and setupBookmarkGrid
		// wraps it in a new adapter.
		bookmarkLabels = new ArrayList<String>();

		for (Integer StrPage : bookmarks){
			bookmarkLabels.add(String.valueOf(StrPage + 1));
		}
		
		setupBookmarkGrid();
	}
	
	private void setupBookmarkGrid() {
		// A tapped cell's position indexes bookmarks directly, which holds because the labels were
		// built from bookmarks in the same order.
		thumbnailAdapter = new ThumbnailAdapter(bookmarkLabels,
												this,
												new ThumbnailAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				((PDFView) findViewById(ViewIds.pdfView)).jumpTo(bookmarks.get(position), true);
			}
		});
		
		GridLayoutManager layoutManager = new GridLayoutManager(this, 4);

		((RecyclerView) findViewById(ViewIds.bookmarksRecycler)).setHasFixedSize(true);
		
		((RecyclerView) findViewById(ViewIds.bookmarksRecycler)).setLayoutManager(layoutManager);
		
		((RecyclerView) findViewById(ViewIds.bookmarksRecycler)).setAdapter(thumbnailAdapter);


		sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		
		// Picks one of two formatted titles, depending on whether any bookmarks exist.
		String thumbnailCount = bookmarkLabels.isEmpty() ?
				
				String.format(StringDecoder.decode(-5947284823465L),
											 StringDecoder.decode(-5960169725353L)):
				
				String.format(StringDecoder.decode(-6183508024745L),
											 StringDecoder.decode(-6196392926633L));
		
		((TextView) findViewById(ViewIds.bookmarksTitle)).setText(thumbnailCount);
		
		sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onSlide(View bottomSheet, float slideOffset) {

			}

			@SuppressLint("SwitchIntDef")//only the collapsed state is handled
			@Override
			public void onStateChanged(View bottomSheet, int newState) {
				// Collapsing is turned into hiding, so the sheet is either fully open or gone.
				if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
					sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
				}
			}
		});
		
		
		((ImageView) findViewById(ViewIds.closeBookmarks)).setOnClickListener((v) -> sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));
	}
	

	@Override
	public void onPageChanged(final int page, final int pageCount) {
		// Stored so that reloads and onPause resume here; the bookmark item's check and title
		// follow whether this page is bookmarked.
		this.page = page;
		
		if (bookmarks.contains(page)) {

			optionsMenu.findItem(R.id.action_bookmarkmenu)
					.setChecked(true);
			optionsMenu.findItem(R.id.action_bookmarkmenu)
					.setTitle(StringDecoder.decode(-8176372850089L));
		} else {

			optionsMenu.findItem(R.id.action_bookmarkmenu)
					.setChecked(false);
			optionsMenu.findItem(R.id.action_bookmarkmenu)
					.setTitle(StringDecoder.decode(-8283747032489L));
		}
	}
	
	@Override
	public void onError(final Throwable e) {
		// Missing native code gets a store notice. An IOException shows a toast and leaves through
		// onBackPressed. Any other error is sent as a report together with the file.
		if (e instanceof UnsatisfiedLinkError) {
			AppUtils.showPlayStoreNotice(this);

		} else if (e instanceof IOException) {
			Toast.makeText(this, StringDecoder.decode(-7914379845033L), Toast.LENGTH_LONG).show();

			onBackPressed();
		} else {

			AppUtils.sendErrorReport(this, pdfFile, e);
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Back first leaves distraction-free mode: the toolbar returns and flags set to 0 bring
		// back the system bars; only a second back leaves the activity.
		if (distractionFree) {
			
			((Toolbar) findViewById(ViewIds.toolbar)).setVisibility(View.VISIBLE);
			
			getWindow().getDecorView().setSystemUiVisibility(0);
			
			distractionFree = false;
		} else

			super.onBackPressed();
	}
	
	/**
	 * Enters distraction free mode
	 */
	private void enterDistractionFree() {

		AppUtilsKt.showSnackbar(this, (CoordinatorLayout) findViewById(ViewIds.coordinatorLayout),
				StringDecoder.decode(-7738286185897L));
		
		((Toolbar) findViewById(ViewIds.toolbar)).setVisibility(View.GONE);
		
		hideSystemUi();
		
		// This flag lets onBackPressed undo the mode instead of closing the screen.
		distractionFree = true;
	}
	
	/**
	 * Toggles night mode
	 */
	private void toggleNightMode() {
		
		// Reloads at the current page with the opposite flag before nightMode flips, then retitles
		// the menu item.
		if (!nightMode) {
			reloadPdf(page, true);
			nightMode = true;

			optionsMenu.findItem(R.id.action_night)
					.setTitle(StringDecoder.decode(-7514947886505L));
		} else {
			reloadPdf(page, false);
			nightMode = false;

			optionsMenu.findItem(R.id.action_night)
					.setTitle(StringDecoder.decode(-7583667363241L));
		}
	}
	
	/**
	 * Hide the systemUi for distraction free reading mode
	 */
	private void hideSystemUi() {
		
		// Only FULLSCREEN is set, which hides the status bar; onBackPressed clears it by passing
		// 0.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();

		SharedPreferences.Editor editor = getSharedPreferences(StringDecoder.decode(-4525650648489L), MODE_PRIVATE)
				.edit();
		// Saves the zero-based page under the file's path, in the same preferences that onCreate
		// reads.
		editor.putInt(pageKey, page);
		editor.apply();
	}
}
