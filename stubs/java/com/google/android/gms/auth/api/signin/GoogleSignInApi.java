// Stand-in for Google Play services sign-in: signs in with the Google account that stub_accounts.properties names.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public final class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        Properties accounts = new Properties();
        try (InputStream in = GoogleSignInApi.class.getClassLoader().getResourceAsStream("stub_accounts.properties")) {
            accounts.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("stub_accounts.properties cannot be read", e);
        }
        Context context = client.getContext();
        return new Intent(context, GoogleSignInActivity.class)
                .putExtra("id", accounts.getProperty("google.id"))
                .putExtra("name", accounts.getProperty("google.name"))
                .putExtra("email", accounts.getProperty("google.email"))
                .putExtra("photo", photoUrl(context, accounts.getProperty("google.photo")));
    }

    /** A photo path is served by the app's server (its "url" string), which stands in for the photo host. */
    private static String photoUrl(Context context, String path) {
        int url = context.getResources().getIdentifier("url", "string", context.getPackageName());
        try {
            return new URL(new URL(context.getString(url)), path).toString();
        } catch (IOException e) {
            throw new IllegalStateException("no photo URL for " + path, e);
        }
    }

    /** Reads the account that GoogleSignInActivity returned; an intent without one is a cancelled sign-in. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data.getStringExtra("id");
        if (id == null) {
            return new GoogleSignInResult(null);
        }
        String photo = data.getStringExtra("photo");
        return new GoogleSignInResult(new GoogleSignInAccount(id, data.getStringExtra("name"),
                data.getStringExtra("email"), photo == null ? null : Uri.parse(photo)));
    }
}
