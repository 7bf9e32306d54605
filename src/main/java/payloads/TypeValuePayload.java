/*
 * Packs a type and a string value into a new JSONObject under two fixed decoded keys each time
 * toJson runs.
 */
package payloads;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeValuePayload extends Payload {
    String type;
    String value;

    public TypeValuePayload(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject params = new JSONObject();
        try {
            // A null type or value leaves that key out of the object instead of storing a JSON
            // null.
            params.put(StringDecoder.decode(new byte[]{
            }, ""), type);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

}
