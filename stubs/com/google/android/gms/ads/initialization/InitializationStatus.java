// Stand-in for the Google Mobile Ads SDK's InitializationStatus: the (empty) result handed to
// OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
