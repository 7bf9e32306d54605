/*
 * Reads the user id from the analytics preferences through AppHelper, so a stored value that is
 * not a string also reads as the default.
 */
package app.analytics;

import app.codec.StringDecoder;

/**
 * Facts about the signed-in user.
 */
public class AppInfo {

    /**
     * @return the user id that {@link Analytics#onLoginSuccess} stored, "" before a login
     */
    public static String getAppId() {
        return AppHelper.getString(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
}
