// Stand-in for Google Play services maps: a marker icon; no icon is drawn here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
