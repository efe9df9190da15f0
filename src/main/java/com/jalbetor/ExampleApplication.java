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
        // An empty VmPolicy enables no VM-level StrictMode detections, which replaces any stricter
        // policy set earlier.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        setApplication(this);

        // This reads the preference before any activity starts and defaults to day mode when it is
        // unset.
        boolean isDarkModez = getSharedPreferences(PrefKeys.Companion.getSettingsPrefs(), MODE_PRIVATE).getBoolean(PrefKeys.Companion.getKeyNightMode(), false);
        // 2: night mode, 1: day mode
        AppCompatDelegate.setDefaultNightMode(isDarkModez ? 2 : 1);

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
