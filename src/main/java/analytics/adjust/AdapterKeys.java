/*
 * Holds a single constant string, built by StringDecoder when the class loads.
 */
package analytics.adjust;

import strings.StringDecoder;

public class AdapterKeys {
    public static final String adapterKey = StringDecoder.d(new byte[]{}, "");
}
