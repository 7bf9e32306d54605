/*
 * Queues analytics events and uploads them in batches on a background handler thread. Callers add
 * events through enqueue or onMessage, and each enqueue or lifecycle callback posts message 1 to
 * that thread, where flush runs. flush moves the shared pending list into a local batch.
 * uploadBatch then has buildPayload number the events from a persisted counter and posts the JSON.
 * When an upload fails, events go back to the front of pending so they are sent before newer ones.
 * The constructor calls init, so the handler exists before any scheduleMessage call.
 */
package app.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.adjust.Logger;
import app.util.NetworkUtils;
import payloads.Payload;
import strings.StringDecoder;

/**
 * Handles enqueue and upload event.
 */
class EventUploader implements LifecycleListener {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Shared between enqueue callers on any thread and the handler thread, so every access is
     * inside synchronized (pending).
     */
    private final List<PendingEvent> pending = new LinkedList<>();
    private Context mContext;


    EventUploader() {
        this.mContext = AppContext.getContext();
        init();
    }

    /**
     * Starts the handler thread
     */
    public void init() {
        handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, ""));
        handlerThread.start();
        // flush runs only from this handler, so batches are processed one at a time on a single
        // thread; the counter read-and-save in buildPayload depends on this.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message id 1 starts a flush; any other id is ignored.
                if (msg.what == 1) {
                    flush();
                }
            }
        };
    }

    /**
     * Drops queued handler messages and stops the thread; events still in pending stay in the list
     * and are not uploaded.
     */
    void close() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(handler);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    @Override
    public void onMessage(String path, Payload payload, boolean cacheFlag) {
        // cacheFlag is not used; every message is queued the same way.
        enqueue(path, payload);
    }

    @Override
    public void onStart() {
        // Every lifecycle callback except onDestroy asks for a flush.
        scheduleMessage(1);
    }

    @Override
    public void onResume() {
        scheduleMessage(1);
    }

    @Override
    public void onPause() {
        scheduleMessage(1);
    }

    @Override
    public void onStop() {
        scheduleMessage(1);
    }

    @Override
    public void onDestroy() {
        close();
    }

    @Override
    public void onVisibilityChanged(boolean online) {
        // Only going online triggers a flush; going offline leaves the queue as it is.
        if (online) {
            scheduleMessage(1);
        }
    }

    /**
     * Enqueues a single event by path.
     *
     * @param payload the event data
     */
    void enqueue(String path, Payload payload) {
        // Locked because the handler thread may be draining this list at the same moment.
        synchronized (pending) {
            pending.add(new PendingEvent(path, payload));
        }
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // schedule upload
        scheduleMessage(1);
    }

    /**
     * Replaces any queued handler message with the given id by a new one.
     *
     * @param what message-id
     */
    void scheduleMessage(int what) {
        // removes last attempt to upload
        handler.removeMessages(what);
        // Removing first leaves at most one queued message per id, so five quick enqueue calls
        // cause one flush, not five.
        handler.sendEmptyMessage(what);
    }

    /**
     * goes through pending list, check state is network available, check if there
     * is already fetched appId before upload
     *
     */
    private void flush() {
        // If there is no network or no app id, the events stay in pending, and a later trigger
        // tries again.
        if (!NetworkUtils.isNetworkConnected(mContext) || TextUtils.isEmpty(AppInfo.getAppId())) {
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        boolean needUpload = false;
        List<PendingEvent> localPending = null;
        synchronized (pending) {
            if (pending.size() != 0) {
                needUpload = true;
                // Copy, then clear while holding the lock, so the network calls run without the
                // lock and events added meanwhile wait for the next batch.
                localPending = new LinkedList<PendingEvent>(pending);
                pending.clear();
            }
        }
        if (needUpload) {
            uploadBatch(localPending);
        }
    }


    private void uploadBatch(List<PendingEvent> pendingEvents) {
        // collect events that have no sequence id yet
        List<PendingEvent> notOrderedEvents = new LinkedList<PendingEvent>();
        for (PendingEvent event : pendingEvents) {
            // Collected before buildPayload because it assigns ids in place; afterwards this list
            // holds exactly the events numbered in this batch.
            if (event.getSequenceId() == 0) {
                notOrderedEvents.add(event);
            }
        }

        // build payload
        JSONObject payload = buildPayload(pendingEvents);
        if (payload == null) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            synchronized (pending) {
                // The whole batch goes back to the head in its original order, ahead of events
                // queued since.
                pending.addAll(0, pendingEvents);
            }
            return;
        }
        String payloadString = payload.toString();
        Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + payloadString);

        // network request
        String responseString =
                AppHelper.postRequest(buildUrl(StringDecoder.decode(new byte[]{}, "")), payloadString);
        // A null response counts as a failed request; events keep any ids already assigned, so a
        // retry resends the same numbers.
        if (responseString == null) {
            // request failed
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + payloadString);
            synchronized (pending) {
                pending.addAll(0, pendingEvents);
            }
        } else {
            try {
                JSONObject response = new JSONObject(responseString);
                int statusCode = response.getInt(StringDecoder.decode(new byte[]{}, ""));
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + responseString);

                // A nonzero status is only logged; unless it is -1, the batch is not re-queued.
                if (statusCode != 0) {
                    Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + responseString);
                }

                // The counter is reset to 0, so the next buildPayload fetches a new base. Only
                // events numbered in this batch lose their ids and are re-queued; events that
                // already had ids are not re-added.
                if (statusCode == -1) {
                    // reset the counter and the ids assigned in this batch,
                    // then re-add those events to the head of pending

                    // reset counter
                    saveCounter(0L);
                    // reset sequences id
                    for (PendingEvent event : notOrderedEvents) {
                        event.setSequenceId(0L);
                    }
                    // re-add to pending
                    synchronized (pending) {
                        pending.addAll(0, notOrderedEvents);
                    }
                }
            } catch (JSONException e) {
                // no status read: the batch is kept, as when the request fails
                e.printStackTrace();
                // The status could not be read, so the full batch is re-queued.
                synchronized (pending) {
                    pending.addAll(0, pendingEvents);
                }
            }
        }
    }

    /**
     * Constructs payload for flushing.
     */
    private JSONObject buildPayload(List<PendingEvent> pendingEvents) {
        String appId = AppInfo.getAppId();
        int timestamp = AppHelper.currentTimeSeconds();

        JSONArray events = new JSONArray();
        JSONObject payload = new JSONObject();
        try {
            // counter
            long counter = loadCounter();
            // A counter of 0 means no stored base. The next id is then fetched from the server,
            // and null is returned on a missing response or a nonzero error code so the caller
            // re-queues the batch.
            if (counter == 0L) {
                JSONObject counterRequest = new JSONObject();
                counterRequest.put(StringDecoder.decode(new byte[]{}, ""), appId);

                // get ordered id
                String countUrl = buildUrl(StringDecoder.decode(new byte[]{}, ""));
                Logger.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                String idResponse = AppHelper.postRequest(countUrl, counterRequest.toString());
                if (idResponse == null) {
                    Logger.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                    return null;
                }

                JSONObject idObj = new JSONObject(idResponse);
                int errorCode = idObj.optInt(StringDecoder.decode(new byte[]{}, ""));
                if (errorCode != 0) {
                    Logger.e(TAG, StringDecoder.decode(new byte[]{}, "") + errorCode);
                    return null;
                }

                counter = idObj.optLong(StringDecoder.decode(new byte[]{}, ""));
            }

            // The batch records its first new id. Example: counter 10 and three unnumbered events
            // give ids 11, 12 and 13, a start value of 11, and a saved counter of 13.
            payload.put(StringDecoder.decode(new byte[]{}, ""), counter + 1);
            Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + (counter + 1) + StringDecoder.decode(new byte[]{}, "") + pendingEvents.size());

            for (PendingEvent pendingEvent : pendingEvents) {
                // Events re-queued with an id keep it and do not advance the counter.
                if (pendingEvent.getSequenceId() == 0) {
                    // determine/assign sequence id
                    pendingEvent.setSequenceId(++counter);
                }

                JSONObject eventObject = new JSONObject();
                eventObject.put(StringDecoder.decode(new byte[]{}, ""), pendingEvent.getSequenceId());
                eventObject.put(StringDecoder.decode(new byte[]{}, ""), pendingEvent.getCreatedTime());
                eventObject.put(StringDecoder.decode(new byte[]{}, ""), pendingEvent.getPath());
                eventObject.put(StringDecoder.decode(new byte[]{}, ""), pendingEvent.getPayload().toJson());
                events.put(eventObject);
            }
            // Saved after numbering, so the next batch continues from the last id used (14 in the
            // example above).
            saveCounter(counter);
            payload.put(StringDecoder.decode(new byte[]{}, ""), timestamp);
            payload.put(StringDecoder.decode(new byte[]{}, ""), appId);
            payload.put(StringDecoder.decode(new byte[]{}, ""), events);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return payload;
    }

    /**
     * Loads the stored event counter.
     */
    private long loadCounter() {
        // Returns 0 when nothing is stored, which makes buildPayload fetch a base from the server.
        return AppHelper.getLong(mContext, StringDecoder.decode(new byte[]{}, ""), 0L);
    }

    /**
     * Saves the event counter to store.
     */
    private void saveCounter(long id) {
        AppHelper.setLong(mContext, StringDecoder.decode(new byte[]{}, ""), id);
    }

    private String buildUrl(String path) {
        // The stored base URL, or an empty string if none is stored, with the path appended.
        return AppHelper.getString(mContext, StringDecoder.decode(new byte[]{}, ""), "") + path;

    }
}
