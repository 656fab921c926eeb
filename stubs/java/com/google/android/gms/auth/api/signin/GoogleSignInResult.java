// Stand-in for Google Play services sign-in: the outcome of a sign-in, with the account when it succeeded.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInResult {
    private final GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    /** A short status text for the log. */
    public String getStatus() {
        return isSuccess() ? "SUCCESS" : "SIGN_IN_CANCELLED";
    }
}
