// Stand-in for Google Mobile Ads (not served here): no ad network; see README "Stand-ins".
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that fills at once with a blank ad: loadAd makes it loaded, show() shows
 * nothing, uses the ad up and tells the listener it was closed.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Loaded at once; the real ad loads asynchronously.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
