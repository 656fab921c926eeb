// Stand-in for the Facebook SDK: a Graph access token; the current one is set by a login and null until then.
package com.facebook;

import java.util.Collection;
import java.util.Date;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;

    /** Only the token string is used: the stand-in Graph knows its user by it. */
    public AccessToken(String token, String applicationId, String userId, Collection<String> permissions,
                       Collection<String> declinedPermissions, String source, Date expirationTime, Date lastRefreshTime) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
