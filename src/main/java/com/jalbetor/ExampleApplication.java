/*
 * Sets app-wide behaviour once per process. A static block enables vector drawables from resources
 * when the class loads. onCreate then stores the instance in a public field and applies the saved
 * night-mode choice as the default for all activities.
 */
package com.jalbetor;

import android.os.StrictMode;

import androidx.appcompat.app.AppCompatDelegate;

import androidx.multidex.MultiDexApplication;

public final class ExampleApplication extends MultiDexApplication {
    public static final Companion Companion = new Companion(null);
    public ExampleApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setApplication(this);

        // With no saved value the flag is false, so the app starts in light mode rather than
        // following the system setting.
        boolean isDarkMode = getSharedPreferences(PrefKeys.Companion.getSettingsPrefs(), MODE_PRIVATE).getBoolean(PrefKeys.Companion.getKeyNightMode(), false);
        AppCompatDelegate.setDefaultNightMode(isDarkMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

    }

    public final void setApplication(ExampleApplication exampleApplication) {
        this.application = exampleApplication;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
