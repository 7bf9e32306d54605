/*
 * Builds every payload type and reads its toJson back under the hidden key; a payload with several
 * fields keeps only the last one put.
 */
package payloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each payload's toJson. Every key is a hidden string, "" at run time, so later puts replace earlier ones. */
@RunWith(RobolectricTestRunner.class)
public class PayloadsTest {

    @Test
    public void toJsonPutsEachFieldUnderItsHiddenKey() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("level", 3);
        // Name and params share the key, so one entry remains: the params object, holding level 3.
        JSONObject map = new NamedMapPayload("win", params).toJson();
        assertEquals(1, map.length());
        assertEquals(3, map.getJSONObject("").getInt("level"));
        // With null params the name stays under the key, so a null map does not replace it.
        assertEquals("win", new NamedMapPayload("win", null).toJson().getString(""));

        assertEquals(7, new IntValuePayload("login", 7).toJson().getInt(""));
        assertEquals("gold", new NameValuePayload("vip", "gold").toJson().getString(""));
        assertEquals("{\"a\":1}", new NamedObjectPayload("cfg", new JSONObject("{\"a\":1}")).toJson().getJSONObject("").toString());
        // The empty payload gives null, not an empty object.
        assertNull(new EmptyPayload().toJson());
    }
}
