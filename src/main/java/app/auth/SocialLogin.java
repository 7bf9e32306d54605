/*
 * Wraps the Facebook SDK login flow behind one shared instance. login stores the caller's
 * LoginCallback, then either reuses a current unexpired access token or starts a read-permission
 * login on AppState.activity. The SDK result arrives through onActivityResult, which the host
 * activity must forward so the registered FacebookCallback fires. A successful token stores the
 * user id via SystemUtils and reports it, then fetchProfile issues a graph query whose result
 * reaches the same callback as JSON. Cancels and SDK errors go to onError.
 */
package app.auth;

import app.graph.GraphQuery;
import app.core.AppState;
import app.profile.ProfileLoader;
import app.model.UserProfile;
import app.text.StringDecoder;
import app.util.SystemUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lantafen.solitaire.popcard.App;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;

import org.json.JSONObject;

public class SocialLogin {

	private static String TAG = "";

	static {
       TAG = StringDecoder.decode(new byte[]{}, "");
	}
	
	/**
	 * Created eagerly when the class loads, so the SDK callback registration in the constructor
	 * happens once.
	 */
	private static final SocialLogin instance = new SocialLogin();

	public static SocialLogin getInstance() {
		return instance;
	}

	private SocialLogin() {
		registerCallbacks();
	}

	/**
	 * True for debuggable builds, found by masking FLAG_DEBUGGABLE out of the application flags.
	 */
	private boolean isDebug(Context context) {
		return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}

	private Context getContext() {
		return App.instance;
	}

	/**
	 * Set by each login call and replaced by the next; while it is null, results are dropped.
	 */
	private LoginCallback callback;
	private CallbackManager callbackManager;

	private void registerCallbacks() {

		// This same callbackManager must receive onActivityResult, otherwise none of the three
		// callbacks below run.
		callbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(
				callbackManager, // callback manager object
				new FacebookCallback<LoginResult>() {
					/**
					 * The callback method that receives the authentication
					 * token
					 */
					@Override
					public void onSuccess(LoginResult loginResult) {

						Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
						
						AccessToken token = loginResult.getAccessToken();
						onAccessToken(token);
					}

					/**
					 * Called when the authorization activity is canceled before
					 * completion
					 */
					@Override
					public void onCancel() {

						Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
						onLoginFailed(StringDecoder
								.decode(new byte[]{}, ""));
					}

					/**
					 * Called when an error occurs during the authorization
					 * attempt.
					 */
					@Override
					public void onError(FacebookException exception) {

						Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")
								+ exception.getMessage());
						onLoginFailed(exception.getMessage());
					}
				});
	}

	/**
	 * Runs for both a fresh login and a reused token. fetchProfile runs even after an empty id or
	 * an exception, so the callback can get onError followed by onProfile.
	 */
	private void onAccessToken(AccessToken token) {
		if (isDebug(getContext())) {
			Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
		}
		try {
			String uuid = token.getUserId();
			// A null or empty id is treated as a failure and is not stored.
			if (!TextUtils.isEmpty(uuid)) {
				SystemUtils
						.putString(
								getContext(),
								StringDecoder.decode(new byte[]{}, ""), uuid);
				if (callback != null)
					callback.onUserId(StringDecoder.decode(new byte[]{}, ""), uuid);
			} else {
				onLoginFailed(StringDecoder.decode(new byte[]{}, ""));
			}
		} catch (Exception e) {
			onLoginFailed(StringDecoder.decode(new byte[]{}, ""));
		}
		fetchProfile();
	}
	
	/**
	 * The error type string is fixed here; errorcode carries the reason, which for SDK errors is
	 * the exception message and can be null.
	 */
	private void onLoginFailed(String errorcode) {
		if (callback != null)
			callback.onError(StringDecoder.decode(new byte[]{}, ""), errorcode);
	}

	/**
	 * Public, so it can be called without a new login. Any exception while building or sending the
	 * query is swallowed and nothing is reported.
	 */
	public void fetchProfile()
	{
		try{
			ProfileLoader loader = new ProfileLoader(new ProfileLoader.ProfileCallback() {
				
				@Override
				public void onProfileLoaded(UserProfile profile) {
					try{
						// Only photo URL, email and name are copied. If ProfileLoader passes null,
						// the first getter throws, the empty catch drops it, and onProfile is not
						// called.
						JSONObject js = new JSONObject();
						js.put(StringDecoder.decode(new byte[]{}, ""), profile.getPhotoUrl());
						js.put(StringDecoder.decode(new byte[]{}, ""), profile.getEmail());
						js.put(StringDecoder.decode(new byte[]{}, ""), profile.getName());
						if(callback != null)
							callback.onProfile(js);
					}
					catch(Exception e)
					{
					}
					
				}
			});
			
			GraphQuery.query(loader.getRequestCallback());
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Must be called from the host activity's onActivityResult for an SDK login to complete.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public boolean isLoggedIn() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		// A token that exists but has expired counts as logged out.
		if (token != null && !token.isExpired()) {
			return true;
		}
		return false;
	}

	public void login(LoginCallback callback) {
		this.callback = callback;
		// go FBLogin
		AccessToken token = AccessToken.getCurrentAccessToken();
		// A valid token skips the login screen, so the callback gets onUserId synchronously inside
		// this call.
		if (token != null && !token.isExpired()) {
			//token exist
			Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
			onAccessToken(token);
		} else {
			// Two read permissions are requested. The login screen is shown from
			// AppState.activity, so that must be set before login.
			ArrayList<String> permissions = new ArrayList<String>();
			permissions.add(StringDecoder.decode(new byte[]{}, ""));
			permissions.add(StringDecoder.decode(new byte[]{}, ""));
			LoginManager.getInstance().logInWithReadPermissions(AppState.activity, permissions);
		}
	}
}
