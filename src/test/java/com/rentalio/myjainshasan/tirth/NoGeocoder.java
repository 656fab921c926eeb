package com.rentalio.myjainshasan.tirth;

import android.location.Geocoder;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no geocoding service, so a blocking name lookup (SelectLocation's address) waits
 * 15 s for it. This one answers at once and finds nothing, as a phone offline would.
 */
@Implements(Geocoder.class)
public class NoGeocoder {

    @Implementation
    protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(new ArrayList<>());
    }

    @Implementation
    protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
            double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
        listener.onGeocode(new ArrayList<>());
    }
}
