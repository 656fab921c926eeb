// Stand-in for Google Play services sign-in: the signed-in Google account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/**
 * Holds the id, name, e-mail and photo GoogleSignInApi reads from sign-in intents.
 */
public final class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String displayName, String email, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
