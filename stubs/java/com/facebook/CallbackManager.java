// Stand-in for the Facebook SDK: hands the login activity's result to the registered login callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public final class CallbackManager {
    /** The request code of the login activity. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** Returns false for results that are not a Facebook login's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        if (loginCallback == null) {
            return true;
        }
        String token = data == null ? null : data.getStringExtra("token");
        if (resultCode != Activity.RESULT_OK || token == null) {
            loginCallback.onCancel();
            return true;
        }
        AccessToken accessToken = new AccessToken(token, null, null, null, null, null, null, null);
        AccessToken.setCurrentAccessToken(accessToken);
        loginCallback.onSuccess(new LoginResult(accessToken));
        return true;
    }

    public static final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
