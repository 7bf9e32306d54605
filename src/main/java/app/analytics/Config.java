/*
 * Static holder of the message id. The pipeline counts as configured only when TextUtils.isEmpty
 * says the id is neither null nor empty.
 */
package app.analytics;

import android.text.TextUtils;

/**
 * The analytics configuration: the message id the pipeline was started with.
 */
public class Config {
    private static String msgId = "";

    public static String getMsgId() {
        return msgId;
    }

    public static void setMsgId(String id) {
        msgId = id;
    }

    /**
     * @return whether a message id is set
     */
    public static boolean isConfigEnabled() {
        return !TextUtils.isEmpty(msgId);
    }
}
