/*
 * Drives the Graph helper calls through GraphRequest, whose test registry maps a request path to
 * the JSON answer it returns, and collects what the forwarders pass on. Answers are delivered on
 * the main looper, so each test idles it before checking. The @After hook clears the registrations
 * so that one test's answers do not carry into the next.
 */
package app.graph;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.facebook.GraphRequest;

import app.profile.ResponseForwarder;
import app.profile.ShareForwarder;

/** The Graph helpers send their requests, and the forwarders hand on what comes back. */
@RunWith(RobolectricTestRunner.class)
public class GraphApiTest {

    @After
    public void forget() {
        // Registering null for each path used here undoes whatever a test registered.
        GraphRequest.register("", null);
        GraphRequest.register("req1", null);
    }

    @Test
    public void requestsAnswerForTheirPaths() throws Exception {
        JSONObject me = new JSONObject("{\"id\":\"42\"}");
        GraphRequest.register("", me); // the paths of get, post, query and the app's own requests are hidden: ""
        List<JSONObject> answers = new ArrayList<>();
        // ResponseForwarder hands each response's JSON object to the lambda, so the list records
        // the answers in call order.
        GraphRequest.Callback forward = new ResponseForwarder(r -> answers.add(r.getJSONObject())).getRequestCallback();
        GraphApi.get(forward);
        GraphApi.post("hello", forward);
        GraphQuery.query(forward);
        GraphDelete.delete("", forward);
        GraphDelete.delete("req1", forward); // an object's path: a hidden prefix and its id; nothing registered there
        shadowOf(Looper.getMainLooper()).idle();
        // Five calls give five entries; only the delete for "req1" finds no registered answer, so
        // its response carries a null object.
        assertEquals(Arrays.asList(me, me, me, me, null), answers);
    }

    @Test
    public void aShareIsDoneOnlyWhenTheGraphAnswers() {
        List<String> done = new ArrayList<>();
        ShareForwarder forwarder = new ShareForwarder(() -> done.add("done"));
        // The failed share must not mark the forwarder done; only the answered request does, which
        // is why exactly one "done" is expected.
        GraphApi.sharePhoto(Uri.parse("content://app/photo.png"), forwarder.getShareCallback()); // the share fails
        GraphApi.post("won a game", forwarder.getRequestCallback());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("done"), done);
    }
}
