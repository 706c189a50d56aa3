// Stand-in for the ads SDK's AdListener: the app runs here without an ad service, and nothing is sent anywhere.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has onAdLoaded and other callbacks.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
