/*
 * Wraps one string key and one int into a new two-entry JSONObject, each stored under a fixed
 * decoded key.
 */
package payloads;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class IntValuePayload extends Payload {
    String key = "";
    int intValue = 0;

    public IntValuePayload(String key, int intValue) {
        this.key = key;
        this.intValue = intValue;
    }

    @Override
    public JSONObject toJson() {
        JSONObject params = new JSONObject();
        try {
            // A null key drops its entry from the object, while the int is always written, so the
            // result can hold the int alone.
            params.put(StringDecoder.decode(new byte[]{
            }, ""), key);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), intValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

}
