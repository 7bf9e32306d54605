/*
 * Plain holder of two string arrays, filled by whoever builds the query.
 */
package app.model2;

/** The product ids of a catalogue query: in-app tags and subscription categories. */
public class ArrayPayload {
    public String[] tags;
    public String[] categories;
}
