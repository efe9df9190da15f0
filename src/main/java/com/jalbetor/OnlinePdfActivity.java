/*
 * Shows a document from a URL in a WebView, with a back-navigating toolbar, a progress bar and a
 * banner ad. onCreate applies the saved theme, sets up the toolbar and reads the address from
 * intent extras. It then starts the load and attaches a WebViewClient and a WebChromeClient. The
 * chrome client shows the progress bar and advances it. The view client hides the bar when a page
 * finishes, reloads pages whose title matches a given string, and on errors loads another address
 * and shows a toast.
 */
package com.jalbetor;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OnlinePdfActivity extends AppCompatActivity {
    /**
     * Filled from the model-name extra in onCreate, so it may hold null there even though
     * setPdfUrl rejects null.
     */
    public String pdfUrl;
    /**
     * Set to true by onReceivedError and back to false by each onPageFinished that does not
     * reload.
     */
    private boolean loadFailed;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super class onCreate
        boolean isDarkModez = getSharedPreferences(PrefKeys.Companion.getSettingsPrefs(), MODE_PRIVATE).getBoolean(PrefKeys.Companion.getKeyNightMode(), false);
        // The theme index defaults to 0 and is applied only in light mode; in dark mode the
        // activity keeps its default theme.
        int SelectedTheme = getSharedPreferences(PrefKeys.Companion.getThemePrefs(), MODE_PRIVATE).getInt(PrefKeys.Companion.getKeyTheme(), 0);
        if (!isDarkModez)
            AppUtilsKt.applyTheme(this, SelectedTheme);
        setContentView(R.layout.activity_onlinepdf);

        // Registering the toolbar first lets getSupportActionBar return its action bar; the null
        // checks still cover the case where none is set.
        this.setSupportActionBar((Toolbar) this.findViewById(ViewIds.toolbar));
        ActionBar appBar = this.getSupportActionBar();
        if (appBar != null) {
            appBar.setDisplayHomeAsUpEnabled(true);
        }
        if (this.getSupportActionBar() != null)
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((Toolbar) this.findViewById(ViewIds.toolbar)).setNavigationOnClickListener((view) -> navigateBack(OnlinePdfActivity.this, view));

        pdfUrl = getIntent().getStringExtra(PrefKeys.Companion.getModelNameKey());

        ((Toolbar) findViewById(ViewIds.toolbar)).setTitle(pdfUrl);

        ((WebView) this.findViewById(ViewIds.webView)).getSettings().setJavaScriptEnabled(true);
        ((WebView) this.findViewById(ViewIds.webView)).getSettings().setBuiltInZoomControls(true);
        // The settingKeyZ extra, false when missing, picks which of two leading strings is joined
        // to the settingKeyG extra to form the loaded address.
        if (getIntent().getBooleanExtra(PrefKeys.Companion.getSettingKeyZ(), false))
            ((WebView) this.findViewById(ViewIds.webView)).loadUrl(f.a.a.a_2.a(-204636766903721L) + getIntent().getStringExtra(PrefKeys.settingKeyG));
        else
            ((WebView) this.findViewById(ViewIds.webView)).loadUrl(f.a.a.a_2.a(-205104918338985L) + getIntent().getStringExtra(PrefKeys.settingKeyG));
        setupWebViewClient();
        ((WebView) this.findViewById(ViewIds.webView)).setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ((ProgressBar) findViewById(ViewIds.progressBar)).setProgress(newProgress); //Update the progress
                // This only ever shows the bar; hiding it at 100 is left to onPageFinished.
                if (newProgress != 100) { //Show the progressbar
                    ((ProgressBar) findViewById(ViewIds.progressBar)).setVisibility(View.VISIBLE);
                }
            }
        });
        // Without a network the ad view is set to GONE instead of requesting an ad, so it takes no
        // layout space.
        if (AppUtilsKt.isNetworkAvailable(this)) {
            AdRequest adRequest = (new AdRequest.Builder()).build();
            ((AdView) this.findViewById(ViewIds.adView)).loadAd(adRequest);
        } else {
            ((AdView) this.findViewById(ViewIds.adView)).setVisibility(View.GONE);

        }


    }

    public final String getPdfUrl() {
        return this.pdfUrl;
    }

    private final void setupWebViewClient() {
        ((WebView) findViewById(ViewIds.webView)).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // If the title contains the given string, the page is reloaded and the rest is
                // skipped, so the progress bar stays visible and loadFailed is left unchanged.
                if (StringsKt.contains(view == null ? null : view.getTitle(), f.a.a.a_2.a(-203653219392937L), false)) {
                    if (view == null) {
                        return;
                    }
                    view.reload();
                    return;
                }
                ((ProgressBar) findViewById(ViewIds.progressBar)).setVisibility(View.GONE);

                ((WebView) findViewById(ViewIds.webView)).setVisibility(View.VISIBLE);
                ((WebView) findViewById(ViewIds.webView)).loadUrl(f.a.a.a_2.a(-203657514360233L));
                // Reached only for pages that were not reloaded, marking the load as successful.
                setLoadFailed(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ((ProgressBar) findViewById(ViewIds.progressBar)).setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each check throws a NullPointerException on a null argument before any handling
                // runs.
                Intrinsics.checkNotNullParameter(view, f.a.a.a_2.a(-204009701678505L));
                Intrinsics.checkNotNullParameter(description, f.a.a.a_2.a(-204031176514985L));
                Intrinsics.checkNotNullParameter(failingUrl, f.a.a.a_2.a(-204082716122537L));
                // The failing page is replaced by another address, the failure is flagged and a
                // short toast is shown on the application context.
                view.loadUrl(f.a.a.a_2.a(-204129960762793L));
                setLoadFailed(true);

                Toast.makeText(getApplicationContext(), f.a.a.a_2.a(-204181500370345L), Toast.LENGTH_SHORT).show();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the navigation, and loading the
                // URL here keeps links inside this same view.
                if (view != null) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    public final void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    public final void setPdfUrl(String pdfUrl) {
        // A null argument throws a NullPointerException, so the field is never set to null through
        // this setter.
        Intrinsics.checkNotNullParameter(pdfUrl, f.a.a.a_2.a(-204422018538921L));
        this.pdfUrl = pdfUrl;
    }

    /**
     * Toolbar navigation acts exactly like the system back button.
     */
    private static final void navigateBack(OnlinePdfActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, f.a.a.a_2.a(-205504350297513L));
        activity.onBackPressed();

    }
}
