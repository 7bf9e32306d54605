/*
 * Robolectric test of EventUploader against a local MockWebServer. Two events are queued, then
 * each onStart runs one round on the uploader's thread: a counter request first, and a batch post
 * only when its answer allows. The three queued responses produce, in turn, no batch, a refusal
 * with code 3, and success with the events numbered 1 and 2.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.codec.StringDecoder;
import payloads.IntValuePayload;

/**
 * The uploader against a MockWebServer on loopback. The host, the app id and the counter are stored under
 * hidden keys, all "" at run time: the counter request reaches the server with the host as app id,
 * the saved counter then replaces the host, so the batch post has no url and the numbered events
 * stay queued (a -1 status is never read).
 */
@RunWith(RobolectricTestRunner.class)
public class EventUploaderTest {

    @Test
    public void numbersEventsAndKeepsThemWhenAPostFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Analytics' own uploader is created too; idling its thread lets it settle so it sends
        // nothing to this server.
        TrackerQueue.restart(app, "msg"); // Analytics' own uploader: empty and idle, it posts nothing here
        shadowOf(((HandlerThread) TrackerQueue.field(TrackerQueue.tracker(), EventUploader.class, "handlerThread")).getLooper()).idle();
        MockWebServer server = new MockWebServer();
        // Responses are served in order: a non-JSON body, then error code 3, then code 0.
        server.enqueue(new MockResponse().setBody("busy"));
        server.enqueue(new MockResponse().setBody("{\"\":3}"));
        server.enqueue(new MockResponse().setBody("{\"\":0}"));
        // The trailing slash is removed so the stored host joins cleanly with request paths.
        String host = server.url("").toString().replaceAll("/$", "");
        AppHelper.setString(app, StringDecoder.decode(new byte[]{}, ""), host);

        EventUploader uploader = new EventUploader();
        HandlerThread thread = (HandlerThread) TrackerQueue.field(uploader, EventUploader.class, "handlerThread");
        // Both events are queued, so the count checks below see two pending.
        uploader.onMessage("", new IntValuePayload("a", 1), true);
        uploader.onMessage("", new IntValuePayload("b", 2), true);
        shadowOf(thread.getLooper()).idle();
        // The network check cannot find its service yet, so the uploader treats itself as offline
        // and sends nothing.
        assertEquals(0, server.getRequestCount()); // the network check's service name is hidden: offline

        // Registers the real ConnectivityManager under the name the check asks for, so later
        // rounds find a network.
        shadowOf(app).setSystemService("", app.getSystemService(Context.CONNECTIVITY_SERVICE));
        uploader.onStart();
        shadowOf(thread.getLooper()).idle();
        // The counter request's body carries the stored host as its app id.
        assertEquals(host, new JSONObject(server.takeRequest().getBody().readUtf8()).getString(""));
        List<PendingEvent> pending = TrackerQueue.pending(uploader);
        assertEquals(1, server.getRequestCount()); // the counter's answer is not JSON: no batch is posted
        // The non-JSON answer stops the round before any batch, and the events stay queued.
        assertEquals(2, pending.size()); // kept
        uploader.onStart();
        shadowOf(thread.getLooper()).idle();
        assertEquals(2, pending.size()); // error code 3: kept, not numbered
        // Refused with code 3, the events stay queued with sequence id 0.
        assertEquals(0L, pending.get(0).getSequenceId());

        uploader.onStart();
        shadowOf(thread.getLooper()).idle();
        assertEquals(3, server.getRequestCount());
        assertEquals(2, pending.size());
        // The third answer, code 0, numbers the events 1 and 2 in queue order and saves the last
        // number as the counter.
        assertEquals(1L, pending.get(0).getSequenceId());
        assertEquals(2L, pending.get(1).getSequenceId());
        assertEquals(2L, AppHelper.getLong(app, StringDecoder.decode(new byte[]{}, ""), 0L));
        // Stops the uploader's thread before the server shuts down.
        uploader.onDestroy();
        server.shutdown();
    }
}
