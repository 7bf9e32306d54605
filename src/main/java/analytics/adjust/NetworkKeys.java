/*
 * Holds a single constant string, produced by StringDecoder when the class loads.
 */
package analytics.adjust;

import strings.StringDecoder;

public class NetworkKeys {
    public static final String networkKey = StringDecoder.d(new byte[]{}, "");
}
