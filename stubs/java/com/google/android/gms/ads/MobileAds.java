// Stand-in for Google Mobile Ads: start-up of the ads SDK, which has nothing to set up here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }
}
