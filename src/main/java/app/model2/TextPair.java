/*
 * A mutable pair of strings, key and value, held in public fields.
 */
package app.model2;

public class TextPair {
    public String key;
    public String value;
}
