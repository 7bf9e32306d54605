/*
 * Builds a Graph API response callback that turns a JSON array into Notice objects and hands the
 * list to a FriendsCallback. The caller constructs the loader and passes getRequestCallback to a
 * graph request. onCompleted then parses each array element with parseFriend.
 */
package app.profile;

import app.model.Notice;
import app.text.StringDecoder;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsLoader {

	/**
	 * Kept across responses: if the same request callback runs twice, new entries are appended to
	 * the earlier ones.
	 */
	private ArrayList<Notice> friends = new ArrayList<Notice>();
	private FriendsCallback callback;
	private GraphRequest.Callback requestCallback;

	public FriendsLoader(FriendsCallback callback) {
		this.callback = callback;
		requestCallback = new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {

				try {
					JSONObject jsonObject = response.getJSONObject();
					// A response without a JSON body returns without calling the callback at all.
					if (jsonObject == null)
						return;
					JSONArray jsonArray = jsonObject
							.getJSONArray(StringDecoder.decode(new byte[]{0x05, 0x53, 0x45, 0x00}, ""));
					// A JSONException stops the loop at the failing element, yet the callback
					// below still runs with the entries added before it.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						Notice notice = parseFriend(object);
						if (notice != null)
							friends.add(notice);
					}
				} catch (JSONException e) {
				}
				FriendsLoader.this.callback.onFriendsLoaded(friends);
			}
		};
	}

	/**
	 * Photo URL and email are optional and become null when absent. Name, id and the nested object
	 * with its two fields are required, and a missing one throws JSONException, which ends the
	 * whole loop.
	 */
	private Notice parseFriend(JSONObject jsonObject) throws JSONException {
		String photoUrl = jsonObject
				.has(StringDecoder.decode(new byte[]{}, ""))
				? jsonObject.getString(StringDecoder.decode(new byte[]{}, ""))
				: null;
		String email = jsonObject
				.has(StringDecoder.decode(new byte[]{}, ""))
				? jsonObject.getString(StringDecoder
						.decode(new byte[]{}, ""))
				: null;
		String personName = jsonObject
				.getString(StringDecoder.decode(new byte[]{}, ""));
		String fbId = jsonObject
				.getString(StringDecoder.decode(new byte[]{}, ""));
		JSONObject data = jsonObject
				.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
		String time = data.getString(StringDecoder
				.decode(new byte[]{}, ""));
		String appId = data.getString(StringDecoder
				.decode(new byte[]{}, ""));
		return new Notice(photoUrl, personName, fbId, email, time,
				appId);
	}

	public interface FriendsCallback {
		public void onFriendsLoaded(List<Notice> friends);
	}

	public GraphRequest.Callback getRequestCallback() {
		return requestCallback;
	}

}
