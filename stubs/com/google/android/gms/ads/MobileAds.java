// Stand-in for Google Mobile Ads (not served here): no ad network; see README "Stand-ins".
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Empty, unlike the real SDK initializer.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
