/*
 * Holds event-key strings that are decoded once when the class loads: six separate constants and a
 * three-element array. They are plain String values, so they can serve as keys in the map passed
 * to AdjustTracker.setEventTokenMap.
 */
package analytics.adjust;

import strings.StringDecoder;

public class EventStringKeys {

    public static final String FIRST_EVENT_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String SECOND_EVENT_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String THIRD_EVENT_KEY = StringDecoder.decode(new byte[0], "");
    public static final String FOURTH_EVENT_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String FIFTH_EVENT_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String SIXTH_EVENT_KEY = StringDecoder.decode(new byte[]{}, "");
    /**
     * The array holds its own decoded values, not references to the six constants above.
     */
    public static final String[] EVENT_KEY_LIST = {StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")};
}
