// Stand-in for the Facebook SDK's Graph response (com.facebook.*), a sign-in service that is not rebuilt.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    /** The answer, or null when the request failed. */
    public JSONObject getJSONObject() {
        return json;
    }
}
