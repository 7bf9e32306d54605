/*
 * Record of a path and a payload, plus a mutable sequence id. The creation time comes from
 * AppHelper's clock when the object is built. It therefore marks when the event was queued, not
 * when it is sent. A sequence id of 0 means the event has not been numbered yet.
 */
package app.analytics;

import payloads.Payload;

/**
 * An event waiting in the uploader's queue: the path it was recorded under, its payload, the
 * sequence id the uploader numbers it with (0 until numbered) and when it was made (seconds).
 */
class PendingEvent {
    private final String path;
    private final Payload payload;
    private final int createdTime = AppHelper.currentTimeSeconds();
    private long sequenceId = 0L;

    PendingEvent(String path, Payload payload) {
        this.path = path;
        this.payload = payload;
    }

    /**
     * @return the path the event was recorded under (sent beside its data)
     */
    String getPath() {
        return path;
    }

    /**
     * @return the event's data
     */
    Payload getPayload() {
        return payload;
    }

    long getSequenceId() {
        return sequenceId;
    }

    void setSequenceId(long sequenceId) {
        this.sequenceId = sequenceId;
    }

    int getCreatedTime() {
        return createdTime;
    }
}
