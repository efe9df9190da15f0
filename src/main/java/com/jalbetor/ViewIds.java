/*
 * Gathers the ids that code looks views up by into constants of one class that has no instances;
 * each field holds the matching R.id value, so a caller finds a view through these names instead
 * of R.id.
 */
package com.jalbetor;

/**
 * The ids of the views that the screens and adapters look up, one per name, each the R.id of its
 * view.
 */
public final class ViewIds {
    public static final int adView = R.id.adView;
    public static final int bookmarksRecycler = R.id.bookmarksRecycler;
    public static final int bookmarksTitle = R.id.bookmarksTitle;
    public static final int bottomSheet = R.id.bottomSheet;
    public static final int closeBookmarks = R.id.closeBookmarks;
    public static final int coordinatorLayout = R.id.coordinatorLayout;
    public static final int coordinator_product_info = R.id.coordinator_product_info;
    public static final int pdfView = R.id.pdfView;
    public static final int progressBar = R.id.progressBar;
    public static final int progressText = R.id.progressText;
    public static final int recyclerView = R.id.recyclerView;
    public static final int recycler_view = R.id.recycler_view;
    public static final int subtitleText = R.id.subtitleText;
    public static final int titleText = R.id.titleText;
    public static final int toolbar = R.id.toolbar;
    public static final int webView = R.id.webView;
    // chapter_card: the download / read button, the online button, the delete icon shown once a
    // paper is downloaded, and the icon that cancels a running download
    public static final int downloadButton = R.id.button_text;
    public static final int offlineButton = R.id.button_text_online;
    /**
     * offlineIcon holds the deletebtn id, which DownloadTest taps to delete a saved paper, and
     * deleteIcon holds the cancelbtn id, which it taps to stop a running download.
     */
    public static final int offlineIcon = R.id.deletebtn;
    public static final int deleteIcon = R.id.cancelbtn;

    private ViewIds() {
    }
}
