/*
 * One string constant, decoded once when the class loads.
 */
package analytics.adjust;

import strings.StringDecoder;

public class LogStringKeys {

    public static final String KEY = StringDecoder.decode(new byte[]{}, "");
}
