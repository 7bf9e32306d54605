/*
 * Holds an integer flag constant and a string built by StringDecoder.
 */
package analytics.adjust;

import strings.StringDecoder;

public class MediationKeys {
    public static final int ENABLED_FLAG = 1;
    public static final String mediationKey = StringDecoder.d(new byte[]{}, "");
}
