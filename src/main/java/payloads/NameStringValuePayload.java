/*
 * Packs a name and a string value into a new JSONObject under two fixed decoded keys each time
 * toJson runs.
 */
package payloads;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NameStringValuePayload extends Payload {
    String name;
    String value;

    public NameStringValuePayload(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public JSONObject toJson() {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(new byte[]{
            }, ""), name);
            // A null value removes this entry instead of storing null, so the object then holds
            // only the name.
            params.put(StringDecoder.decode(new byte[]{
            }, ""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

}
