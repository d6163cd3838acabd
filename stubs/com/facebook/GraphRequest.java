// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers, on the main looper, the profile of the
// account its AccessToken was issued for (id, name, a picture without a photo), or null with an error without a token.
// Test call: GraphRequest.testFailNext() -> the next request answers null with a network error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static volatile boolean failNext;

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public static void testFailNext() {
        failNext = true;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (accessToken == null) {
                callback.onCompleted(null, new GraphResponse(null, "An active access token must be used"));
                return;
            }
            if (failNext) {
                failNext = false;
                callback.onCompleted(null, new GraphResponse(null, "Network error"));
                return;
            }
            try {
                JSONObject me = new JSONObject();
                me.put("id", accessToken.userId);
                me.put("name", accessToken.name);
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", "").put("is_silhouette", true)));
                callback.onCompleted(me, new GraphResponse(me, null));
            } catch (JSONException e) {
                callback.onCompleted(null, new GraphResponse(null, e.getMessage()));
            }
        });
    }
}
