/*
 * Robolectric tests that drive the main screen through its first-launch colour picker, its drawer
 * items and its toolbar share action, then check the resulting themes, night mode and started
 * intents. find walks a view tree for the first view of a type. drawer taps a navigation item and
 * moves the main looper's clock past its delay. started pops the next recorded activity start.
 * Screens are started through the AppLaunchTest and BrowseTest helpers, and forgetScreens and day
 * keep AppCompat's static state from leaking between tests.
 */
package com.jalbetor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.jalbetor.board_12.board12Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;

/** The main screen: colour themes, dark mode, the drawer's links and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class MainScreenTest {

    /**
     * AppCompat keeps the night mode and the screens it recreates on a change in statics, which
     * outlive a test: forget the earlier tests' screens, and go back to day for the next tests.
     */
    @Before
    public void forgetScreens() throws Exception {
        // The field is private, so it is looked up by name through reflection; if
        // AppCompatDelegate has no field of this name, getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // get(null) reads a static field. The cast to Collection is only there to call clear,
        // whatever the element type is.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    /**
     * The delegates are cleared again before the night mode is reset, so that setDefaultNightMode
     * has no screen of the finished test left to recreate.
     */
    @After
    public void day() throws Exception {
        forgetScreens();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * resolveAttribute is called with resolveRefs true, so a reference to a colour resource is
     * followed and data ends up as the ARGB int itself, which the tests compare with entries of
     * theme_array_colors.
     */
    static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * Depth-first search in layout order: the root is tested first, then each child's whole
     * subtree in turn, so the first match wins. It gives null when no view in the tree has the
     * type, and for a root that is not a ViewGroup the loop never runs.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a drawer item: the drawer closes and the item's action runs 500 ms later. */
    static void drawer(Activity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        // The item's action is posted with a delay on the paused main looper. Without advancing
        // the clock the action stays queued, and callers would see no dialog, snackbar or started
        // intent.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Each call removes and returns the oldest recorded start, or null when none is left, so two
     * calls in a row see two different starts.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pickedColourThemesThisAndEveryOtherScreen() {
        Activity main = AppLaunchTest.startMain();
        // Index 2 is used both for the expected colour and for the grid child clicked, so the test
        // relies on the picker laying out its swatches in the array's order.
        int red = main.getResources().getIntArray(R.array.theme_array_colors)[2];
        // The latest dialog is the picker that the first launch of the main screen leaves open.
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), GridLayout.class).getChildAt(2).performClick();
        // A pick finishes the main screen; the relaunch shows up as the next started intent.
        assertTrue(main.isFinishing());

        // Robolectric does not launch a started intent by itself, so the relaunch is opened by
        // hand from the recorded intent.
        Activity restarted = BrowseTest.open(MainActivity.class, started());
        assertEquals(red, colorPrimary(restarted));
        // the second launch opens no picker
        assertFalse(AppLaunchTest.describe(restarted).contains("Dialog: " + main.getString(R.string.change_color)));
        // A board screen opened with an empty intent gets the same primary colour, so the pick
        // reaches screens other than MainActivity.
        assertEquals(red, colorPrimary(BrowseTest.open(board12Activity.class, new Intent())));
    }

    @Test
    public void darkModeIsKeptForTheNextStartAndLocksTheColour() {
        Activity main = AppLaunchTest.startMain();
        // Dismissing the colour picker makes the dark-mode chooser the latest dialog once the
        // drawer item runs.
        ShadowDialog.getLatestDialog().dismiss();
        drawer(main, R.id.dark_mode);
        RecyclerView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        // Position 0 of the chooser's list is taken to be the dark choice; the MODE_NIGHT_YES
        // check below depends on it.
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(getMainLooper()).idle();

        // a new start: ExampleApplication reads the choice before any screen opens
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ((Application) RuntimeEnvironment.getApplication()).onCreate();
        // MODE_NIGHT_NO was forced just before, so only the application's onCreate reading the
        // saved choice can make this pass.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        Activity dark = BrowseTest.open(MainActivity.class, new Intent());
        // In night mode the colour item shows a snackbar instead of the picker. Its text is
        // compared as a literal.
        drawer(dark, R.id.change_color);
        TextView snackbar = dark.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please Disable Night Mode to Change Color", snackbar.getText().toString());
    }

    @Test
    public void rateUsOpensTheStoreListing() {
        Activity main = AppLaunchTest.startMain();
        drawer(main, R.id.rate_us);
        // The store link is a market: URI with the package id.
        assertEquals(Uri.parse("market://details?id=com.jalbetor"), started().getData());
    }

    @Test
    public void shareSendsTheScreenAsAContentUri() {
        Activity main = AppLaunchTest.startMain();
        // The share handler is called directly with the toolbar's menu item rather than through a
        // tap.
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_share));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, so the stream and text are read
        // from the inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.jalbetor.provider", stream.getAuthority());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.jalbetor"));
        // The screenshot behind the content URI must have been written to the app's external files
        // folder and must not be empty.
        assertTrue(new File(main.getExternalFilesDir(null), "jalbetor.png").length() > 0);
    }
}
