/*
 * Launches actions from an Activity: the store page for rating, a share sheet carrying a
 * screenshot of the current screen, a color picker that saves a theme index and restarts the
 * activity, an email chooser for error reports, and a one-time toolbar tip. shareApp has
 * saveBitmapToFile write the screenshot to one fixed PNG file, then wraps that file in a
 * FileProvider URI. The theme and tip helpers take their preference file names and keys from
 * PrefKeys, so any code that reads those values must use the same getters.
 */
package com.jalbetor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import kotlin.jvm.internal.Intrinsics;

import petrov.kristiyan.colorpicker.ColorPicker;

import java.io.File;
import java.io.FileOutputStream;

public final class AppUtils {

    public static final void rateApp(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // The market scheme opens the store app directly. If no app handles it, startActivity
        // throws ActivityNotFoundException, and the catch retries with the web page URL for the
        // same package.
        Uri uri = Uri.parse(Intrinsics.stringPlus("market://details?id=", activity.getPackageName()));
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        // Open the store in its own task, without keeping it in the history
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("http://play.google.com/store/apps/details?id=", activity.getPackageName()))));
        }
    }

    public static final void shareApp(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // The window's content view is the activity's layout root, not the whole decor, so the
        // captured image leaves out the system bars.
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Intrinsics.checkNotNullExpressionValue(rootView, "rootView");
        // saveBitmapToFile returns the File whether or not the write succeeded, and every share
        // overwrites the same file.
        File file = saveBitmapToFile(activity, MainActivity.Companion.captureView(rootView));
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        shareIntent.setType("image/*");
        // setFlags replaces any earlier flags. The read grant lets the receiving app open the
        // content URI.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The authority is the package name plus ".provider". If no FileProvider with that
            // authority covers the file's folder, getUriForFile throws IllegalArgumentException,
            // which the generic catch only logs.
            Uri uri = FileProvider.getUriForFile(activity, Intrinsics.stringPlus(activity.getPackageName(), ".provider"), file);
            shareIntent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.app_name));
            shareIntent.putExtra("android.intent.extra.TEXT", Intrinsics.stringPlus("\nDownload This App\n\nhttps://play.google.com/store/apps/details?id=", activity.getPackageName()));
            shareIntent.putExtra("android.intent.extra.STREAM", uri);
            activity.startActivity(Intent.createChooser(shareIntent, "Share this App :-"));
        } catch (ActivityNotFoundException e) {
            // 0 is Toast.LENGTH_SHORT. The 1 used by the other toasts is LENGTH_LONG.
            Toast.makeText(activity.getApplicationContext(), "No App Available", 0).show();
        } catch (Exception e2) {
            Log.d("Exception", e2.toString());
        }
    }

    public static final void showThemePicker(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        new ColorPicker(activity).setColumns(5).disableDefaultButtons(true).setColors(R.array.theme_array_colors).setRoundColorButton(true).setTitle(activity.getString(R.string.change_color)).setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onChooseColor(int position, int color) {
                PrefKeys.Companion prefKeys = PrefKeys.Companion;
                SharedPreferences.Editor editor = activity.getSharedPreferences(prefKeys.getThemePrefs(), Context.MODE_PRIVATE).edit();
                // Saves the color's position in theme_array_colors, not the color value.
                // Reordering that array changes which theme each saved index selects.
                editor.putInt(prefKeys.getKeyTheme(), position);
                editor.apply();
                // Restart the activity without animation so the chosen theme applies
                Intent intent = activity.getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.finish();
                // Zero for both animation resources turns off the closing transition. The
                // NO_ANIMATION flag on the reused intent covers the opening one.
                activity.overridePendingTransition(0, 0);
                activity.startActivity(intent);
            }
        }).show();
    }

    public static final void showPlayStoreNotice(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Toast.makeText(activity, "कृपया इस ऐप को काम करने के लिए Play Store से  पुन: Download करें क्योंकि प्रत्येक फोन में अलग-अलग एपीके हैं. ", 1).show();
        Uri uri = Uri.parse(Intrinsics.stringPlus("market://details?id=", activity.getPackageName()));
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // Any failure to open the store is ignored; the toast has already been shown by then.
        try {
            activity.startActivity(goToMarket);
        } catch (Exception e) {
        }
    }

    private static final File saveBitmapToFile(Activity activity, Bitmap bitmap) {
        // getExternalFilesDir returns null when shared storage is unavailable. In that case str
        // stays null and stringPlus gives the relative path "null/jalbetor.png".
        File externalFilesDir = activity.getExternalFilesDir(null);
        String str = null;
        if (externalFilesDir != null) {
            str = externalFilesDir.getAbsolutePath();
        }
        File outputFile = new File(Intrinsics.stringPlus(str, "/jalbetor.png"));
        try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
            // PNG is lossless, so the quality argument 100 has no effect. Try-with-resources
            // closes the stream even when compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (Exception e) {
        }
        return outputFile;
    }

    public static final void sendErrorReport(Activity activity, File file, Throwable t) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(t, "t");
        Toast.makeText(activity, " Please Tell us about the file will fix it soon", 1).show();
        String m_error_logs = Intrinsics.stringPlus("VERSION.RELEASE : ", Build.VERSION.RELEASE) + Intrinsics.stringPlus("\nVERSION.SDK.NUMBER : ", Build.VERSION.SDK_INT) + Intrinsics.stringPlus("\nBRAND : ", Build.BRAND) + Intrinsics.stringPlus("\nCPU_ABI : ", Build.CPU_ABI) + Intrinsics.stringPlus("\nMANUFACTURER : ", Build.MANUFACTURER) + Intrinsics.stringPlus("\nMODEL : ", Build.MODEL) + Intrinsics.stringPlus("\nPRODUCT : ", Build.PRODUCT);
        // A SENDTO intent with a mailto URI limits the chooser to apps that handle email.
        Intent m_email_intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "support@app.example", null));
        m_email_intent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.app_name));
        // The body is t's toString followed directly by file's toString with no separator. A null
        // file appends the text "null".
        m_email_intent.putExtra("android.intent.extra.TEXT", "" + t + file);
        activity.startActivity(Intent.createChooser(m_email_intent, "Send Error Report"));
    }

    public static final void showFirstRunTip(AppCompatActivity activity, Toolbar toolbar, Activity thiss) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(toolbar, "toolbar");
        Intrinsics.checkNotNullParameter(thiss, "thiss");
        SharedPreferences preferences = activity.getSharedPreferences(PrefKeys.Companion.getTipPrefs(), Context.MODE_PRIVATE);
        // The default of true makes a missing key count as the first run. The flag is cleared
        // right after scheduling, so the tip is tried once per install even if the delayed call
        // never shows it.
        if (preferences.getBoolean("secondtime", true)) {
            try {
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one. After 5000 ms it targets thiss, not activity.
                new Handler().postDelayed(() -> showTipToast(thiss, toolbar), 5000L);
            } catch (Exception e) {
            }
            preferences.edit().putBoolean("secondtime", false).apply();
        }
    }

    private static final void showTipToast(Activity thiss, Toolbar toolbar) {
        Intrinsics.checkNotNullParameter(thiss, "$thiss");
        Intrinsics.checkNotNullParameter(toolbar, "$toolbar");
        // forToolbarOverflow highlights the toolbar's overflow menu button.
        TapTargetView.showFor(thiss, TapTarget.forToolbarOverflow(toolbar, "We have added many useful features here ", "Bookmarks and Distraction Free Mode will very useful for you"));
    }

}
