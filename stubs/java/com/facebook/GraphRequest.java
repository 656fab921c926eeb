// Stand-in for the Facebook SDK: Graph requests for /me and /me/friends, answered from stub_accounts.properties.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public final class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    /** Only GET exists here. */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        // The httpMethod argument is ignored, so every request is answered as a read, unlike the
        // SDK, which sends POST and DELETE as asked.
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers at once and delivers the reply on the main looper. */
    public void executeAsync() {
        // The reply is worked out at once on the calling thread from the settings, with no network
        // call, and nothing is returned, unlike the SDK's executeAsync, which returns its task.
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse answer() {
        try {
            if (accessToken == null || !accessToken.getToken().equals(StubAccounts.get("token"))) {
                return error("Invalid OAuth access token.");
            }
            if (graphPath.equals("/me")) {
                return new GraphResponse(200, me());
            }
            if (graphPath.equals("/me/friends")) {
                return new GraphResponse(200, friends());
            }
            // Only /me and /me/friends are answered; Graph serves many more paths.
            return error("Unknown path: " + graphPath);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The profile fields a /me request may name and the account settings may fill. */
    private static final List<String> PROFILE_FIELDS = Arrays.asList("id", "name", "email", "gender", "birthday", "link", "picture");

    /** The fields asked for (id and name when none are named) that the account has. */
    private JSONObject me() throws JSONException {
        String fields = parameters == null ? null : parameters.getString("fields");
        JSONObject me = new JSONObject();
        for (String field : (fields == null ? "id,name" : fields).split(",")) {
            String value = PROFILE_FIELDS.contains(field) ? StubAccounts.get(field) : null;
            if (value == null) {
                continue;
            }
            if (field.equals("picture")) {
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", value)));
            } else {
                me.put(field, value);
            }
        }
        return me;
    }

    private JSONObject friends() throws JSONException {
        JSONArray data = new JSONArray();
        String ids = StubAccounts.get("friends");
        if (ids != null && !ids.isEmpty()) {
            for (String id : ids.split(",")) {
                data.put(new JSONObject().put("id", id).put("name", StubAccounts.get("friend." + id + ".name")));
            }
        }
        return new JSONObject().put("data", data);
    }

    private static GraphResponse error(String message) {
        try {
            return new GraphResponse(400, new JSONObject().put("error", new JSONObject().put("message", message)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
