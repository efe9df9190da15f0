/*
 * Starts the app under Robolectric from its manifest launcher entry and renders the resulting
 * screen as text: describe takes the toolbar title, one line per laid-out course card and the text
 * of a showing dialog, and texts flattens a view tree. BrowseTest reuses startMain. The test
 * expects exactly six course cards and, on first launch, the colour picker dialog.
 */
package com.jalbetor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host, Robolectric, as a launcher does: the application, then the
 * manifest's launcher activity; prints what the screen shows. README: the start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class AppLaunchTest {

    static Activity startMain() {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is read from the manifest, so the test follows whichever activity is
        // declared there without naming it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity;
        try {
            // setup() takes the activity through create, start, resume and becoming visible, so
            // its views exist before they are read.
            activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // a frame or two, so that the fragment's grid is laid out
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** The toolbar's title, each card's text in the course grid, and the dialog on top, if any. */
    static String describe(Activity activity) {
        StringBuilder screen = new StringBuilder("Toolbar: ").append(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()).append('\n');
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // getChildCount counts only laid-out cards; the tall h1200dp screen in @Config lets all
        // six fit, which the Card 6 check needs.
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Card titles hold line breaks: "Secondary Courses \n (English Medium)" becomes
            // "Secondary Courses   (English Medium)" with three spaces, the form the assertions
            // use.
            screen.append("Card ").append(i + 1).append(": ").append(texts(grid.getChildAt(i)).replace('\n', ' ')).append('\n');
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog already dismissed, so only one still showing is
        // reported.
        if (dialog != null && dialog.isShowing()) {
            screen.append("Dialog: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        }
        return screen.toString();
    }

    private static String texts(View view) {
        // A TextView, buttons included, ends the descent; a group joins its children's non-empty
        // texts with " | " in depth-first order, and any other view gives the empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    all.append(all.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return all.toString();
    }

    @Test
    public void launcherShowsTheSixCourses() {
        String screen = describe(startMain());
        System.out.println(screen);
        assertTrue(screen.contains("Card 1: Sr. Secondary Courses   (English Medium)\n"));
        assertTrue(screen.contains("Card 6: Diploma in Elementary Education (D.El.Ed)    (Hindi Medium)\n"));
        assertFalse(screen.contains("Card 7"));
        // the first launch opens the colour picker
        assertTrue(screen.contains("Dialog: " + RuntimeEnvironment.getApplication().getString(R.string.change_color)));
    }
}
