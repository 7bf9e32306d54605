package com.facebook;

import org.json.JSONObject;

/** Stand-in for Facebook's Graph response: its JSON, null for an error. */
public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    /**
     * An error shows only as null here, while the real response also has getError.
     */
    public JSONObject getJSONObject() {
        return json;
    }
}
