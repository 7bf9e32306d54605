/*
 * Runs NetUtil's blocking and asynchronous GET and POST helpers against a MockWebServer on
 * loopback, which has five canned answers queued in the order the calls are made. The synchronous
 * helpers return the body directly. The asynchronous ones hand it to a shared callback that pushes
 * it into a queue the test polls. Afterwards the server's recorded requests are drained in order
 * to check each method and body, and Robolectric's log shadow confirms the failed post was
 * reported under the SdkCore tag.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** NetUtil against a server on loopback; a failing status reaches the error report. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Capacity two is enough because each asynchronous answer is polled before the next call is
     * made, so at most one entry waits at a time.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);
    /**
     * Both outcomes enqueue a string, so a transport failure shows up as "failed" in the poll
     * rather than as a timeout; OkHttp delivers an HTTP error status through onResponse, not
     * onFailure.
     */
    private final Callback callback = new Callback() {
        public void onFailure(Call call, IOException e) { answers.add("failed"); }
        public void onResponse(Call call, Response response) throws IOException { answers.add(response.body().string()); }
    };

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void getsAndPostsAndReportsAFailedPost() throws Exception {
        server.enqueue(new MockResponse().setBody("text"));
        server.enqueue(new MockResponse().setBody("posted"));
        // MockWebServer answers in enqueue order, so this 500 meets the second postForm, which
        // must turn it into null.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("async get"));
        server.enqueue(new MockResponse().setBody("async post"));
        String url = server.url("/path").toString();

        assertEquals("text", NetUtil.getText(url));
        assertEquals("posted", NetUtil.postForm(url, "a=1"));
        assertNull(NetUtil.postForm(url, "b=2"));
        NetUtil.getAsync(url, callback);
        // The five-second poll returns null if nothing arrives, so a lost callback fails the
        // assertion instead of hanging the test.
        assertEquals("async get", answers.poll(5, TimeUnit.SECONDS));
        NetUtil.postAsync(url, callback);
        assertEquals("async post", answers.poll(5, TimeUnit.SECONDS));

        String[] seen = new String[5];
        for (int i = 0; i < 5; i++) {
            // takeRequest blocks until a request has been recorded; five requests were made, so
            // each of the five takes returns.
            RecordedRequest request = server.takeRequest();
            seen[i] = request.getMethod() + " " + request.getBody().readUtf8();
        }
        // The GETs carry an empty body and postAsync sends none, which is why the last entry is
        // "POST " with nothing after the space.
        assertEquals("GET ,POST a=1,POST b=2,GET ,POST ", String.join(",", seen));
        assertTrue(ShadowLog.getLogsForTag("SdkCore").stream().anyMatch(l -> l.msg.startsWith("reportError")));
    }
}
