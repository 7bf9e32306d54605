/*
 * Receives the login outcome: a user id, a JSON profile, or an error code.
 */
package app.auth;

import org.json.JSONObject;

public interface LoginCallback {

	public void onUserId(String type, String userId);

	public void onProfile(JSONObject profile);

	public void onError(String type, String errorcode);
}
