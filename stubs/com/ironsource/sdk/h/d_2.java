package com.ironsource.sdk.h;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for an ironSource SDK internal (renamed): a small store of JSON entries by name. */
public class d_2 {
    private final JSONObject entries = new JSONObject();

    /** Merges the json's fields into the entry of that name. */
    public synchronized void a(String name, JSONObject json) throws JSONException {
        JSONObject entry = entries.optJSONObject(name);
        if (entry == null) {
            entry = new JSONObject();
            entries.put(name, entry);
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            entry.put(key, json.get(key));
        }
    }
}
