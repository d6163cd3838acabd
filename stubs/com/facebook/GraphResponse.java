// Stand-in for the Facebook SDK's GraphResponse: the answer of a stand-in Graph request (see GraphRequest).
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    private final JSONObject graphObject;
    private final String error;

    GraphResponse(JSONObject graphObject, String error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    @Override
    public String toString() {
        return "{Response:  responseCode: " + (error == null ? 200 : 400) + ", graphObject: " + graphObject
                + ", error: " + error + "}";
    }
}
