// Stand-in for the Google Mobile Ads SDK's AdError: the type of a failure reported to callbacks.
package com.google.android.gms.ads;

/**
 * No code or message in this stub; the SDK's AdError has getCode and getMessage.
 */
public class AdError {
}
