// Stand-in for Google Mobile Ads: the size of an ad slot (FULL_WIDTH fills the parent's width); no ad fills it here.
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
