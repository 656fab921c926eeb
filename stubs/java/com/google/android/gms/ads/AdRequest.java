// Stand-in for Google Mobile Ads: an ad request that asks for nothing, as no ad server is reachable here.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
