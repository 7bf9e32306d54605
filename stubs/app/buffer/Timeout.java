package app.buffer;

import java.util.concurrent.TimeUnit;

/** Stand-in for okio's Timeout: how long an operation may wait, kept and handed back. */
public class Timeout {
    private long timeoutNanos;

    public long timeoutNanos() {
        return timeoutNanos;
    }

    /** Clears the timeout. */
    public Timeout clearTimeout() {
        timeoutNanos = 0;
        return this;
    }

    /** Sets the timeout. */
    public Timeout timeout(long timeout, TimeUnit unit) {
        if (timeout < 0) throw new IllegalArgumentException("timeout < 0: " + timeout);
        // A null unit fails here with NullPointerException, where okio checks it and throws
        // IllegalArgumentException.
        timeoutNanos = unit.toNanos(timeout);
        return this;
    }
}
