/*
 * Packs a type string and a data string into a new JSONObject under two fixed decoded keys each
 * time toJson runs.
 */
package payloads;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedPayload extends Payload {
    String type;
    String data;

    public TypedPayload(String type, String data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public JSONObject toJson() {
        JSONObject params = new JSONObject();
        try {
            // A null type or data leaves that key out of the object instead of storing a JSON
            // null.
            params.put(StringDecoder.decode(new byte[]{
            }, ""), type);
            params.put(StringDecoder.decode(new byte[]{
            }, ""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

}
