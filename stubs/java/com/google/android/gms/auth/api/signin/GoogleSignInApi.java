// Stand-in for Google Play services sign-in: signs in with the Google account that stub_accounts.properties names.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        Properties accounts = new Properties();
        try (InputStream in = GoogleSignInApi.class.getClassLoader().getResourceAsStream("stub_accounts.properties")) {
            accounts.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("stub_accounts.properties cannot be read", e);
        }
        return new Intent(client.getContext(), GoogleSignInActivity.class)
                .putExtra("id", accounts.getProperty("google.id"))
                .putExtra("name", accounts.getProperty("google.name"))
                .putExtra("email", accounts.getProperty("google.email"))
                .putExtra("photo", accounts.getProperty("google.photo"));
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
