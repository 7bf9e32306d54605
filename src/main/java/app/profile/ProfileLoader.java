/*
 * Adapts a Graph API response into a UserProfile for a ProfileCallback. getRequestCallback is
 * handed to a graph query, and onCompleted parses the JSON with parseProfile and reports the
 * result.
 */
package app.profile;

import android.net.Uri;

import app.model.UserProfile;
import app.text.StringDecoder;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileLoader {

	private ProfileCallback callback;
	private GraphRequest.Callback requestCallback;

	public ProfileLoader(ProfileCallback callback) {
		this.callback = callback;
		requestCallback = new GraphRequest.Callback() {
			
			@Override
			public void onCompleted(GraphResponse response) {
				// Stays null when parsing throws, so the callback then receives null instead of a
				// profile.
				UserProfile userProfile = null;
				try{
					JSONObject jsonObject = response.getJSONObject();
					// A missing JSON body returns early, and the callback is never invoked.
					if(jsonObject == null) return ;
					userProfile = parseProfile(jsonObject);
				}
				catch(JSONException e)
				{}
				ProfileLoader.this.callback.onProfileLoaded(userProfile);
			}
		};
	}

	/**
	 * The picture URL is read two objects deep and kept both as a parsed Uri and as the raw
	 * string. Gender is optional, but the nested array used for bio is required, so a profile
	 * without it fails to parse entirely.
	 */
	private UserProfile parseProfile(JSONObject jsonObject) throws JSONException {
		JSONObject picture_obj = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
		JSONObject picture_data = picture_obj.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
		String url = picture_data.getString(StringDecoder.decode(new byte[]{}, ""));
		Uri photoUri = Uri.parse(url);
		String id = jsonObject.getString(StringDecoder.decode(new byte[]{}, ""));
		String name = jsonObject.getString(StringDecoder.decode(new byte[]{}, ""));
		String gender = jsonObject.has(StringDecoder.decode(new byte[]{}, ""))?jsonObject.getString(StringDecoder.decode(new byte[]{}, "")):null;
			
		// bio starts with a fixed prefix, then adds one line per array entry: two fields joined by
		// a separator and ended by a newline. Two entries give the prefix plus two lines; an empty
		// array gives only the prefix.
		StringBuilder bio = new StringBuilder();
		JSONArray works_array = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, ""))
				.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
		bio.append(StringDecoder.decode(new byte[]{}, ""));
		for (int work_idx = 0; work_idx < works_array.length(); work_idx++) {
			bio.append(works_array.getJSONObject(work_idx).get(StringDecoder.decode(new byte[]{}, "")));
			bio.append(StringDecoder.decode(new byte[]{}, ""));
			bio.append(works_array.getJSONObject(work_idx).get(StringDecoder.decode(new byte[]{}, "")));
			bio.append("\n");
		}
		
		return new UserProfile(photoUri, url, name, id, gender, bio.toString());
	}

	public interface ProfileCallback {
		public void onProfileLoaded(UserProfile profile);
	}

	public GraphRequest.Callback getRequestCallback() {
		return requestCallback;
	}

}
