/*
 * Feeds FriendsLoader and ProfileLoader a registered Graph answer and checks what their listeners
 * receive once the main looper runs. The friends answer nests a single object under every key, so
 * each friend field reads the same value. The profile answer lacks the shapes a profile needs, so
 * it yields a null profile. A second round, with the answer cleared, checks that neither loader
 * calls its listener at all when the answer is an error.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.facebook.GraphRequest;

import app.graph.GraphApi;
import app.graph.GraphQuery;
import app.model.Notice;
import app.model.UserProfile;
import app.text.StringDecoder;

/** The friends and profile loaders read the Graph's answer. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    @After
    public void forget() {
        GraphRequest.register("", null);
    }

    @Test
    public void friendsAreReadAndAProfileCannotBeUnderHiddenKeys() throws Exception {
        // the friends' list key is not empty; each friend's keys are hidden (""), so one nested value fills them all
        JSONObject friend = new JSONObject().put("", new JSONObject().put("", "t1"));
        // The friends array is stored under the key produced by the same decoder call the loader
        // relies on, so the test never depends on that key's literal text.
        GraphRequest.register("", new JSONObject().put(StringDecoder.decode(new byte[]{0x05, 0x53, 0x45, 0x00}, ""), new JSONArray().put(friend)));
        List<Notice> friends = new ArrayList<>();
        // friends::addAll receives the whole parsed list in one call, so the single friend in the
        // array gives a size of 1.
        GraphApi.get(new FriendsLoader(friends::addAll).getRequestCallback());
        // a profile needs an object (the picture) and an array (the works) under the same key "": none is read
        List<UserProfile> profiles = new ArrayList<>();
        GraphQuery.query(new ProfileLoader(profiles::add).getRequestCallback());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, friends.size());
        assertEquals("t1", friends.get(0).getTime());
        assertEquals(1, profiles.size());
        // The profile listener is still called once, but with null; in the error round below it is
        // not called at all.
        assertEquals(null, profiles.get(0));

        GraphRequest.register("", null); // an error answer: the loaders tell nothing
        GraphApi.get(new FriendsLoader(friends::addAll).getRequestCallback());
        GraphQuery.query(new ProfileLoader(profiles::add).getRequestCallback());
        shadowOf(Looper.getMainLooper()).idle();
        // The sizes are unchanged from the first round, which shows that neither listener was
        // called for the error answer.
        assertEquals(1, friends.size());
        assertEquals(1, profiles.size());
    }
}
