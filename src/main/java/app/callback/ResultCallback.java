/*
 * Callback that receives a single string result when some operation finishes.
 */
package app.callback;

public interface ResultCallback {
    void onResult(String result);
}
