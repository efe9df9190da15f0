package com.jalbetor;

import android.os.StrictMode;

import androidx.appcompat.app.g_2;

import b.o.b_2;

public final class ExampleApplication extends b_2 {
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
        boolean isDarkModez = getSharedPreferences(Constants.Companion.getSettingKeyb(), MODE_PRIVATE).getBoolean(Constants.Companion.getSettingKeyc(), false);
        // 2: night mode, 1: day mode
        g_2.H(isDarkModez ? 2 : 1);

    }

    public final void setApplication(ExampleApplication exampleApplication) {
        this.application = exampleApplication;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(h.q.d.g_2 marker) {
            this();
        }
    }

    static {
        g_2.D(true);
    }
}
