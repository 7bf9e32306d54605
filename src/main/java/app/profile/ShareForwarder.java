/*
 * Gives one ShareListener two entry points, a graph request callback and a share-dialog callback,
 * and both report completion through onShareDone.
 */
package app.profile;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;

public class ShareForwarder {

	private GraphRequest.Callback requestCallback;
	private FacebookCallback<Sharer.Result> shareCallback;

	public ShareForwarder(final ShareListener listener) {
		requestCallback = new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {
				// Any completed graph response counts as done, whether or not it carries an error.
				listener.onShareDone();
			}
		};

		shareCallback = new FacebookCallback<Sharer.Result>() {

			@Override
			public void onSuccess(Sharer.Result result) {
				listener.onShareDone();
			}

			// Cancel and error are ignored, so the listener hears nothing in those cases.
			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
			}
		};
	}

	public interface ShareListener {
		public void onShareDone();
	}

	public GraphRequest.Callback getRequestCallback() {
		return requestCallback;
	}

	public FacebookCallback<Sharer.Result> getShareCallback() {
		return shareCallback;
	}

}
