/*
 * Builds a JSON object holding a name and, when a map was given, a nested object made from the
 * map's entries. Both are stored under fixed decoded keys.
 */
package payloads;

import java.util.Map;

import decoder.StringDecoder;

import org.json.JSONObject;

public class NamedMapPayload extends Payload {
    String name;

    Map<String, Object> params = null;

    public NamedMapPayload(String key, Map<String, Object> params) {
        name = key;
        this.params = params;
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{
            }, ""), name);

            // A null map leaves out the nested key entirely, while an empty map produces an empty
            // nested object.
            if (params != null) {
                JSONObject jsonObject = new JSONObject();

                // Each entry has its own try, so an entry org.json rejects (for example a NaN
                // Double) is skipped and the other entries are still copied.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    try {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                obj.put(StringDecoder.decode(new byte[]{
                }, ""), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

}
