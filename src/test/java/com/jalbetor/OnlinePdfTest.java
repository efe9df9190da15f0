/*
 * Robolectric tests of OnlinePdfActivity. The first checks that the Online button of a paper row
 * starts the activity with the paper's name and URL. The second checks that its WebView keeps
 * links inside itself and, on a load error, swaps in a fallback page and shows a toast. The third
 * checks that the banner is hidden when there is no network. The activity is opened through
 * BrowseTest.open, and the WebViewClient is taken from the WebView's shadow so that its callbacks
 * can be called directly.
 */
package com.jalbetor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbetor.board_12.board12paper_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Read a paper online: from the list's Online button to the viewer page in the WebView. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class OnlinePdfTest {

    @Test
    public void onlineOpensThePapersUrlInTheViewer() {
        board12paper_Activity list = DownloadTest.openHindiBook();
        // Row 1 of the Hindi book list is taken to be the 2019 answers paper. Its click posts
        // work, so the main looper is idled before the started intent is read.
        DownloadTest.row(list, 1).findViewById(R.id.button_text_online).performClick();
        shadowOf(getMainLooper()).idle();
        Intent online = shadowOf(list).getNextStartedActivity();
        assertEquals(OnlinePdfActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("Answers 2019", online.getStringExtra(PrefKeys.getModelNameKey()));

        OnlinePdfActivity activity = BrowseTest.open(OnlinePdfActivity.class, online);
        String loaded = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        // endsWith, not equals: the loaded address only has to finish with the paper's full URL,
        // so anything placed in front of it passes. The message argument prints the actual address
        // on failure.
        assertTrue(loaded, loaded.endsWith(PrefKeys.baseUrl + "srsec/hindi/srsec_hindi_2019_a.pdf"));
        // With the default connectivity the banner is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void linksStayInTheViewAndAnErrorLoadsTheFallback() {
        // The URL to show travels in the settingKeyG extra; here it is a made-up paper under
        // baseUrl.
        OnlinePdfActivity activity = BrowseTest.open(OnlinePdfActivity.class, new Intent().putExtra(PrefKeys.settingKeyG, PrefKeys.baseUrl + "a.pdf"));
        WebView web = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://link.example/", null);
        // onPageStarted is expected to show the progress bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // true means the client took the link itself, and the shadow's last loaded URL shows it
        // was loaded into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://link.example/"));
        assertEquals("https://link.example/", shadowOf(web).getLastLoadedUrl());

        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://link.example/");
        // The fallback address and the toast text are computed by calls rather than written out,
        // so this checks them against whatever those calls return.
        assertEquals(f.a.a.a_2.a(-204129960762793L), shadowOf(web).getLastLoadedUrl());
        assertEquals(f.a.a.a_2.a(-204181500370345L), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineHidesTheBanner() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline to the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent online = new Intent().putExtra(PrefKeys.settingKeyG, PrefKeys.baseUrl + "a.pdf");
        OnlinePdfActivity activity = BrowseTest.open(OnlinePdfActivity.class, online);
        // GONE rather than INVISIBLE, so the banner takes no room.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }
}
