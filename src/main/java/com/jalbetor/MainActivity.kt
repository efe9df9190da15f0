/*
 * Hosts the main screen: it applies the saved night mode or color theme, inflates the layout,
 * shows MainFragment, and starts ad setup and the rate prompt. The toolbar is set up in onCreate,
 * while the drawer toggle and navigation listener are attached in onPostCreate, once the layout
 * exists. Drawer choices are handled after a short delay and dispatched by item id to the theme,
 * dark mode, store, privacy and email actions. The night-mode preference is read at startup and by
 * the color action, and the dark-mode dialog both reads and rewrites it.
 */
package com.jalbetor

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import hotchemi.android.rate.AppRate

class MainActivity : AppCompatActivity() {
    /**
     * Initial checked rows for the dark-mode dialog. Readable from outside, but only this class
     * sets it.
     */
    var selectedIndices: IntArray = IntArray(0)
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAds.initialize(this) { status -> onAdsInitialized(status) }
        // Enable vector drawable support
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Theme and night mode are set before setContentView so the inflated views use them. The
        // stored color index is applied only when night mode is off.
        run {
            val prefs = getSharedPreferences(PrefKeys.getSettingsPrefs(), Context.MODE_PRIVATE)
            if (prefs.getBoolean(PrefKeys.getKeyNightMode(), false)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                applyTheme(this, getSharedPreferences(PrefKeys.getThemePrefs(), Context.MODE_PRIVATE).getInt(PrefKeys.getKeyTheme(), 0))
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            setContentView(R.layout.activity_without_searchview)
        }
        configureLibrary()
        setupToolbar()
        val mainFragment = MainFragment()
        supportFragmentManager.beginTransaction().replace(R.id.main_Frame, mainFragment).commit()

        // auto-open theme chooser on first launch
        val prefs = getSharedPreferences(this.prefsName, Context.MODE_PRIVATE)
        // The flag defaults to true and is cleared right after the picker opens, so the picker
        // appears automatically only on first launch.
        if (prefs.getBoolean("my_first_color", true)) {
            AppUtils.showThemePicker(this)
            prefs.edit().putBoolean("my_first_color", false).apply()
        }
    }

    private val prefsName = "MyPrefsFile"

    private fun configureLibrary() {
            // Uses zero days since install, three launches and a three-day remind interval.
            // monitor is called before the check below so this launch is counted.
            AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(3)
                .setShowLaterButton(true)
                .setDebug(false)
                .monitor()

        AppRate.showRateDialogIfMeetsConditions(this)
        }

    private var drawerToggle: ActionBarDrawerToggle? = null

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        val ab = supportActionBar
        ab?.setDisplayShowTitleEnabled(false)
        // Hides the action bar's own title and sets the toolbar title instead. The %s format
        // returns the text unchanged.
        findViewById<Toolbar>(R.id.toolbar).setTitle(String.format("%s", "NIOS Books"))
    }

    private fun onAdsInitialized(status: InitializationStatus) {
        // nothing to do once ads are initialised
    }

    /**
     * Pre-checks the single item when night mode is stored as on. The checkbox state the user
     * leaves then sets both the stored flag and the mode.
     */
    private fun showDarkModeDialog() {
        val prefs = getSharedPreferences(PrefKeys.getSettingsPrefs(), Context.MODE_PRIVATE)
        if (prefs.getBoolean(PrefKeys.getKeyNightMode(), false)) {
            selectedIndices = intArrayOf(0)
        }
        val messages = listOf("Dark Mode can help you to relieve eye strain in Low Light Conditions")

        val dialog = MaterialDialog(this@MainActivity).title(
                null,
                "Apply Dark Mode ",
        )
            dialog.listItemsMultiChoice(
                items = messages, initialSelection = selectedIndices
            ) { _, indices, _ ->
                if (indices.contains(0)) {
                    // enable dark mode
                    var prefs = this@MainActivity
                        .getSharedPreferences(PrefKeys.getSettingsPrefs(), Context.MODE_PRIVATE)
                    var editor = prefs.edit()
                    editor.putBoolean(PrefKeys.getKeyNightMode(), true)
                    editor.apply()
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                } else {
                    // disable dark mode
                    var prefs = this@MainActivity
                        .getSharedPreferences(PrefKeys.getSettingsPrefs(), Context.MODE_PRIVATE)
                    var editor = prefs.edit()
                    editor.putBoolean(PrefKeys.getKeyNightMode(), false)
                    editor.apply()
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
        }
        dialog.show()
    }

    /**
     * Runs from onPostCreate, so drawerToggle is null until then, which the null-safe calls
     * elsewhere allow for.
     */
    private fun setupDrawer() {
        val drawer = findViewById<DrawerLayout>(R.id.drawerLayout)
        drawerToggle = DrawerToggle(this, drawer, findViewById(R.id.toolbar))
        drawer.addDrawerListener(drawerToggle as ActionBarDrawerToggle)

        drawerToggle?.isDrawerIndicatorEnabled = true
        drawerToggle?.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_toolbar, menu)
        return true
    }

    /**
     * Returns true for every item, including ones not handled here, so the event is always treated
     * as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> AppUtils.shareApp(this)
        }
        return true
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupDrawer()
        setupNavigation()
        drawerToggle?.syncState()
    }


    /**
     * Drawer toggle bound to the activity's drawer layout and toolbar.
     */
    private class DrawerToggle(private val activity: MainActivity, drawerLayout: View, toolbar: View) :
            ActionBarDrawerToggle(activity, drawerLayout as DrawerLayout, toolbar as Toolbar, R.string.close, R.string.close) {
        }

    private fun setupNavigation() {
        val navigationView = findViewById<NavigationView>(R.id.navigationView)
        navigationView.itemIconTintList = null // ImageView tint reset කිරීම සඳහා null ලෙස සකසා ඇත
        // The chosen id is handled 500 ms later, after the drawer starts closing, and is skipped
        // if the activity is finishing by then. Returning false leaves the item unchecked in the
        // menu.
        navigationView.setNavigationItemSelectedListener { menuItem ->
            val itemId = menuItem.itemId
            Handler().postDelayed({
                if (!isFinishing) {
                    handleMenuItem(itemId)
                }
            }, 500)
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
            false
        }
    }

    private fun handleMenuItem(itemId: Int) {
        var i: Intent?
        when (itemId) {
            R.id.change_color -> {
                val settingsPrefs = getSharedPreferences(PrefKeys.getSettingsPrefs(), Context.MODE_PRIVATE)
                // Color changes are refused while night mode is stored as on, and the snackbar
                // stays until dismissed.
                if (settingsPrefs.getBoolean(PrefKeys.getKeyNightMode(), false)) {
                    Snackbar.make(findViewById<CoordinatorLayout>(R.id.coordinatorLayout), "Please Disable Night Mode to Change Color",
                            Snackbar.LENGTH_INDEFINITE).show()
                } else {
                    AppUtils.showThemePicker(this)
                }
            }
            R.id.ncert_app -> openPlayStore(this, "com.solutions.ncertbooks")
            R.id.jee_main -> openPlayStore(this, "com.Lastyear.jeemainsolvedpapers")
            R.id.rate_us -> AppUtils.rateApp(this)
            R.id.myprivacy -> {
                // If the page cannot be opened, for example because no app handles the link, the
                // failure is ignored.
                try {
                    val url = "https://privacy.example/home"
                    i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(i)
                } catch (e: Exception) {
                }
            }
            R.id.moreapps -> {
                try {
                    val url = "market://search?q=pub:ExamplePublisher"
                    i = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
                    startActivity(i)
                } catch (e: Exception) {
                }
            }
            R.id.dark_mode -> showDarkModeDialog()
            R.id.correction -> {
                // SENDTO with a mailto URI limits the chooser to email apps. If none can start,
                // the exception text is shown as a toast.
                i = Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", "support@publisher.example", null),
                )
                i.putExtra(Intent.EXTRA_SUBJECT, "NIOS Books")
                try {
                    startActivity(Intent.createChooser(i, "Send email..."))
                } catch (ex: Exception) {
                    showToast(this, ex.toString())
                }
            }
        }
    }

    companion object {

        /**
         * Captures everything the root view draws, not just the given view.
         */
        fun captureView(view: View): Bitmap {
            // View කෑල්ලක් නොව, මුළු තිරයම (Root) බිට්මැප් එකක් කරා යැවීම සඳහා.
            val rootView = view.rootView
            rootView.isDrawingCacheEnabled = true
            // The cache bitmap is copied before the cache is disabled, so the returned bitmap
            // stays usable afterwards.
            val bitmap = Bitmap.createBitmap(rootView.drawingCache)
            rootView.isDrawingCacheEnabled = false
            return bitmap
        }
    }
}
