// Stand-in for the Facebook SDK: the logged-in user's profile, which the app never reads.
package com.facebook;

public final class Profile {
    private static Profile currentProfile;

    private Profile() {
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public static void fetchProfileForCurrentAccessToken() {
    }
}
