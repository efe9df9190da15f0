/*
 * Central home for preference file names, preference and intent-extra keys, the ad unit id, the
 * ads switch, baseUrl and two shared download-tracking lists. Each getter exists twice, as a
 * static method and on Companion, and both read the same static field, so PrefKeys.getLevelKey()
 * and PrefKeys.Companion.getLevelKey() always agree. A writer and its reader must use the same
 * getter. For example, MainFragment puts the course title under getModelNameKey() and the position
 * under getLevelKey(). The final fields are fixed once static initialization ends; the non-final
 * ones can change later.
 */
package com.jalbetor;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

// Values are decoded from the obfuscated string table when the class loads
public final class PrefKeys {
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned in the static block, which runs after every field initializer above it because
     * static initializers run in textual order.
     */
    public static final String settingKeyA0;
    private static final String settingKeyB = f.a.a.a_2.a(-217798450601L);
    public static final String settingKeyB0;
    private static final String settingKeyC = f.a.a.a_2.a(-243568254377L);
    public static final String settingKeyC0;
    private static final String settingKeyD = f.a.a.a_2.a(-265043090857L);
    private static final String settingKeyE = f.a.a.a_2.a(-290812894633L);
    public static final String settingKeyF = f.a.a.a_2.a(-350942436777L);
    public static final String settingKeyG = f.a.a.a_2.a(-389597142441L);
    private static final String settingKeyH = f.a.a.a_2.a(-406777011625L);
    private static final String settingKeyI = f.a.a.a_2.a(-449726684585L);
    private static final String settingKeyJ = f.a.a.a_2.a(-492676357545L);
    public static final String settingKeyK = f.a.a.a_2.a(-552805899689L);
    private static final String settingKeyL = f.a.a.a_2.a(-591460605353L);
    private static final String settingKeyM = f.a.a.a_2.a(-655885114793L);
    private static final String settingKeyN = f.a.a.a_2.a(-694539820457L);
    private static final String settingKeyO = f.a.a.a_2.a(-728899558825L);
    private static final String settingKeyP = f.a.a.a_2.a(-784734133673L);
    private static final String settingKeyQ = f.a.a.a_2.a(-857748577705L);
    private static final String settingKeyR = f.a.a.a_2.a(-887813348777L);
    private static final String settingKeyS = f.a.a.a_2.a(-926468054441L);
    private static final String settingKeyT = f.a.a.a_2.a(-969417727401L);
    private static final String settingKeyU = f.a.a.a_2.a(-1115446615465L);
    private static final String settingKeyV = f.a.a.a_2.a(-1338784914857L);
    private static final long delayMillis = 500L;
    /**
     * The folders under filesDir that hold the downloaded papers, one sub-folder per book title.
     * They start and end with '/', so filesDir + path and new File(filesDir, path) name the same.
     */
    public static final String booksPath = "/books/";
    /**
     * Wrapped in '/' the same way as booksPath, so it joins onto filesDir in the same two ways.
     */
    public static final String impBooksPath = "/impbooks/";
    /**
     * The papers' download host: a paper's URL is this, its folder and its file name. A run
     * points it at its own server.
     */
    public static String baseUrl = "https://papers.example/";
    private static final String settingKeyX = f.a.a.a_2.a(-1386029555113L);
    private static final String settingKeyY = f.a.a.a_2.a(-1527763475881L);
    private static final String settingKeyZ = f.a.a.a_2.a(-1695267200425L);
    private static final String keyA = f.a.a.a_2.a(-1965850140073L);
    private static final String keyB = f.a.a.a_2.a(-2172008570281L);
    private static final String keyC = f.a.a.a_2.a(-2227843145129L);
    private static final String keyD = f.a.a.a_2.a(-2253612948905L);
    private static final Object keyE = f.a.a.a_2.a(-2421116673449L);
    private static final Object keyF = f.a.a.a_2.a(-2670224776617L);
    private static final String keyG = f.a.a.a_2.a(-2695994580393L);
    /**
     * getDownloadingIds hands out this list itself, so adds and removes made by any caller are
     * seen by all the others. ArrayList is not synchronized, so use from several threads needs
     * outside locking.
     */
    private static ArrayList<Long> keyH = new ArrayList<>();
    /**
     * Shared the same way through getDownloadingFiles.
     */
    private static ArrayList<String> keyI = new ArrayList<>();
    private static String keyJ = f.a.a.a_2.a(-2859203337641L);
    private static String keyK = f.a.a.a_2.a(-2902153010601L);
    /**
     * Defaults to false until the static block sets it.
     */
    private static boolean keyL;
    private static String keyM = f.a.a.a_2.a(-2940807716265L);
    private static String keyN = f.a.a.a_2.a(-2957987585449L);
    private static String keyO = f.a.a.a_2.a(-3005232225705L);
    private static String keyP = f.a.a.a_2.a(-3172735950249L);
    private static String keyQ = f.a.a.a_2.a(-3344534642089L);
    private static final String keyR;
    private static final String keyS;
    private static final String keyT;
    private static final String keyU;
    private static final String keyV;
    private static final String keyW;
    private static final String keyX;
    /**
     * Not final, so getExtraAnswerRef returns whatever value the field holds when it is called.
     */
    private static String keyY;
    private static final String keyZ;

    static {
        // getAdsEnabled returns true from here on, since nothing in this class assigns keyL again.
        keyL = true;
        keyR = f.a.a.a_2.a(-3451908824489L);
        keyS = f.a.a.a_2.a(-3542103137705L);
        keyT = f.a.a.a_2.a(-3636592418217L);
        keyU = f.a.a.a_2.a(-3675247123881L);
        keyV = f.a.a.a_2.a(-3735376666025L);
        keyW = f.a.a.a_2.a(-3774031371689L);
        keyX = f.a.a.a_2.a(-3804096142761L);
        keyY = f.a.a.a_2.a(-3829865946537L);
        keyZ = f.a.a.a_2.a(-3877110586793L);
        settingKeyA0 = f.a.a.a_2.a(-3924355227049L);
        settingKeyB0 = f.a.a.a_2.a(-3963009932713L);
        settingKeyC0 = f.a.a.a_2.a(-4005959605673L);
    }

    /**
     * getExtraHasAnswers and getExtraPlayRef return keyG and
     * keyK, not the public settingKeyG and settingKeyK.
     */
    public static final String getExtraTitle() {
        return keyR;
    }

    public static final String getPathKey() {
        return keyS;
    }

    public static final String getExtraAnswerRef() {
        return keyY;
    }

    public static final String getAdUnitId() {
        // Passed to InterstitialAd.load by MainFragment as the ad unit id.
        return settingKeyY;
    }

    public static final String getPasswordKey() {
        return keyT;
    }

    public static final String getExtraHasAnswers() {
        return keyG;
    }

    /**
     * Raw type here and ArrayList<Long> on the Companion twin. Both return the same list object.
     */
    public static final ArrayList getDownloadingIds() {
        return keyH;
    }

    public static final String getTipPrefs() {
        // Name of the preference file where showFirstRunTip keeps its "secondtime" flag.
        return keyU;
    }

    /**
     * Returns keyZ, not settingKeyZ.
     */
    public static final String getSettingKeyZ() {
        return keyZ;
    }

    /**
     * Returns settingKeyC; the name does not match the field.
     */
    public static final String getKeyNightMode() {
        return settingKeyC;
    }

    public static final String getModelNameKey() {
        // MainFragment stores the course title under this key.
        return settingKeyI;
    }

    public static final String getSettingsPrefs() {
        return settingKeyB;
    }

    public static final String getExtraFileName() {
        return settingKeyQ;
    }

    public static final String getHasPasswordKey() {
        return settingKeyR;
    }

    /**
     * Returns the string list keyI.
     */
    public static final ArrayList getDownloadingFiles() {
        return keyI;
    }

    public static final String getLevelKey() {
        // MainFragment stores the course's list position, an int, under this key.
        return settingKeyJ;
    }

    public static final String getExtraPlayRef() {
        return keyK;
    }

    public static final String getKeyTheme() {
        // AppUtils stores the chosen color's index under this key, inside the file named by
        // getThemePrefs.
        return keyX;
    }

    public static final String getThemePrefs() {
        // Name of the preference file that holds the theme index.
        return keyW;
    }

    public static final String getExtraAltDir() {
        return keyV;
    }

    public static final boolean getAdsEnabled() {
        // loadAd checks this before requesting an interstitial.
        return keyL;
    }

    /**
     * Mirrors the static getters field for field. Kotlin-style callers reach the values through
     * PrefKeys.Companion.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Lets the static field build the instance with new Companion(null); the argument is
         * ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getExtraTitle() {
            return PrefKeys.keyR;
        }

        public final String getPathKey() {
            return PrefKeys.keyS;
        }

        public final String getExtraAnswerRef() {
            return PrefKeys.keyY;
        }

        public final String getAdUnitId() {
            return PrefKeys.settingKeyY;
        }

        public final String getPasswordKey() {
            return PrefKeys.keyT;
        }

        public final String getExtraHasAnswers() {
            return PrefKeys.keyG;
        }

        public final ArrayList<Long> getDownloadingIds() {
            return PrefKeys.keyH;
        }

        public final String getTipPrefs() {
            return PrefKeys.keyU;
        }

        public final String getSettingKeyZ() {
            return PrefKeys.keyZ;
        }

        public final String getKeyNightMode() {
            return PrefKeys.settingKeyC;
        }

        public final String getModelNameKey() {
            return PrefKeys.settingKeyI;
        }

        public final String getSettingsPrefs() {
            return PrefKeys.settingKeyB;
        }

        public final String getExtraFileName() {
            return PrefKeys.settingKeyQ;
        }

        public final String getHasPasswordKey() {
            return PrefKeys.settingKeyR;
        }

        public final ArrayList<String> getDownloadingFiles() {
            return PrefKeys.keyI;
        }

        public final String getLevelKey() {
            return PrefKeys.settingKeyJ;
        }

        public final String getExtraPlayRef() {
            return PrefKeys.keyK;
        }

        public final String getKeyTheme() {
            return PrefKeys.keyX;
        }

        public final String getThemePrefs() {
            return PrefKeys.keyW;
        }

        public final String getExtraAltDir() {
            return PrefKeys.keyV;
        }

        public final boolean getAdsEnabled() {
            return PrefKeys.keyL;
        }
    }
}
