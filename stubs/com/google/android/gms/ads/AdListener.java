// Stand-in for Google Mobile Ads (not served here): no ad network; see README "Stand-ins".
package com.google.android.gms.ads;

/**
 * Callbacks of an ad; every one does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
