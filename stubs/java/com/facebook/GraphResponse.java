// Stand-in for the Facebook SDK: the reply to a Graph request, as the JSON text Graph would send.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    private final int code;
    private final JSONObject body;

    GraphResponse(int code, JSONObject body) {
        this.code = code;
        this.body = body;
    }

    public String getRawResponse() {
        return body.toString();
    }

    /** The reply object, or null when the request failed. */
    public JSONObject getJSONObject() {
        return code == 200 ? body : null;
    }

    @Override
    public String toString() {
        return "{Response: code: " + code + ", body: " + body + "}";
    }
}
