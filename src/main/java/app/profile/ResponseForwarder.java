/*
 * Wraps a ResponseListener in a GraphRequest.Callback that passes each completed response through
 * unchanged, leaving all parsing to the listener.
 */
package app.profile;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class ResponseForwarder {

	private GraphRequest.Callback requestCallback;

	public ResponseForwarder(final ResponseListener listener) {
		requestCallback = new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {
				listener.onResponse(response);
			}
		};
	}

	public interface ResponseListener {
		public void onResponse(GraphResponse response);
	}

	public GraphRequest.Callback getRequestCallback() {
		return requestCallback;
	}

}
