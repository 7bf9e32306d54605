/*
 * Builds a JSON object holding a name and, if present, a given JSONObject under a second fixed
 * decoded key.
 */
package payloads;

import decoder.StringDecoder;

import org.json.JSONObject;

public class NamedObjectPayload extends Payload {
    String name = "";
    JSONObject params = null;

    public NamedObjectPayload(String key, JSONObject params) {
        name = key;
        this.params = params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{
            }, ""), name);

            // With null params the result holds only the name; otherwise the given object is
            // stored as the nested value.
            if (params != null) {
                obj.put(StringDecoder.decode(new byte[]{
                }, ""), params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

}
