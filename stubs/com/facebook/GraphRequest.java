// Stand-in for the Facebook SDK's Graph requests (com.facebook.*), a sign-in service that is not rebuilt:
// only the "me" request, answered from the token's user, later on the main looper; offline it answers null.
package com.facebook;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Nothing is sent to the Graph API: the answer is built from the token, and offline both the
     * object and the response's object are null.
     */
    public void executeAsync() {
        ConnectivityManager connectivity = FacebookSdk.context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final JSONObject me = network != null && network.isConnected() ? me() : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    private JSONObject me() {
        String fields = parameters.getString("fields", "id,name");
        try {
            JSONObject me = new JSONObject().put("id", token.userId).put("name", token.name);
            if (token.picture != null && Arrays.asList(fields.split(",")).contains("picture")) {
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", token.picture)));
            }
            return me;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
