/*
 * Singleton filter with two checks, both of which ignore the event id. A parameter map passes when
 * it is non-null and non-empty; an info string passes when it is neither null nor empty.
 */
package app.filter;

import android.text.TextUtils;

import java.util.Map;

/**
 * Decides which analytics events are sent: an event passes when it carries data (a map event at
 * least one parameter, a normal event a non-empty info); the others are dropped.
 */
public class EventFilter {
    private static final EventFilter instance = new EventFilter();

    public static EventFilter getInstance() {
        return instance;
    }

    public boolean checkParams(String eventId, Map<String, Object> params) {
        return params != null && !params.isEmpty();
    }

    public boolean checkNormal(String eventId, String info) {
        return !TextUtils.isEmpty(info);
    }
}
