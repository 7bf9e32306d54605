/*
 * Reflection helpers the analytics tests share to reach private state: Analytics' static uploader
 * and an uploader's pending list. restart swaps in a new uploader and empties it, and payloads
 * lists what it holds, in order.
 */
package app.analytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import payloads.Payload;

/** Test helper: the events waiting in an uploader (Analytics' own when none is given). */
public final class TrackerQueue {
    /**
     * Reads a declared private field; owner is null for a static field. A wrong name throws
     * NoSuchFieldException.
     */
    static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Writes a static field only, since the owner passed is always null.
     */
    static void set(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @SuppressWarnings("unchecked")
    static List<PendingEvent> pending(EventUploader uploader) throws Exception {
        return (List<PendingEvent>) field(uploader, EventUploader.class, "pending");
    }

    static EventUploader tracker() throws Exception {
        return (EventUploader) field(null, Analytics.class, "tracker");
    }

    /** Starts Analytics afresh (a new uploader) with the given message id. */
    public static void restart(android.app.Application app, String msgId) throws Exception {
        set(Analytics.class, "tracker", null);
        Analytics.init(app, msgId);
        // Drops anything init itself queued, so each test counts only its own payloads.
        pending(tracker()).clear();
    }

    public static List<Payload> payloads() throws Exception {
        List<Payload> out = new ArrayList<>();
        for (PendingEvent e : pending(tracker())) {
            out.add(e.getPayload());
        }
        return out;
    }
}
