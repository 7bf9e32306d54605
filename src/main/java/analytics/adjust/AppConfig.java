/*
 * Holds static configuration strings that the static initializer fills from StringDecoder when the
 * class loads. It also offers boolean checks that compare these strings with the running package
 * name or with each other through TextUtils.equals, which treats two nulls as equal.
 */
package analytics.adjust;

import android.content.Context;
import android.text.TextUtils;
import decoder.StringDecoder;

public class AppConfig {
    public static final String defaultValue;
    public static final String emptyTag;
    private static String sourceTag;
    /**
     * Field initializers run before the static block, so these literal values on mode, channel,
     * packageName, scope and secondaryValue only last until class initialization ends.
     */
    public static String mode = "off";
    public static String channel = "";
    public static String packageName = "";
    public static String scope = "all";
    public static String secondaryValue = "";

    // The defaults above are replaced by the decoded values
    static {
        packageName = StringDecoder.decode(new byte[]{}, "");
        channel = StringDecoder.decode(new byte[]{}, "");
        defaultValue = StringDecoder.decode(new byte[]{}, "");
        scope = StringDecoder.decode(new byte[]{}, "");
        secondaryValue = StringDecoder.decode(new byte[]{}, "");
        mode = StringDecoder.decode(new byte[]{}, "");
        emptyTag = StringDecoder.decode(new byte[]{}, "");
        sourceTag = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * The context must be non-null, because getPackageName is called on it directly.
     */
    public static boolean isCurrentPackage(Context context) {
        return TextUtils.equals(packageName, context.getPackageName());
    }

    public static boolean isChannelMatch() {
        return TextUtils.equals(channel, sourceTag);
    }

    /**
     * The comparison string is decoded again on every call instead of being kept in a field.
     */
    public static boolean isScopeAll() {
        return TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), scope);
    }

    public static boolean isModeSet() {
        return TextUtils.equals(mode, secondaryValue);
    }

    /**
     * Always the negation of isModeSet.
     */
    public static boolean isModeUnset() {
        return !TextUtils.equals(mode, secondaryValue);
    }

    /**
     * Decodes on each call, so every call returns a newly decoded string.
     */
    public static String getTag() {
        return StringDecoder.decode(new byte[]{}, "");
    }
}
