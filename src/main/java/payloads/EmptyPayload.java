/*
 * Payload whose toJson returns null instead of an object, so callers must handle a null result.
 */
package payloads;

import org.json.JSONObject;

public class EmptyPayload extends Payload {
    @Override
    public JSONObject toJson() {
        return null;
    }
}
