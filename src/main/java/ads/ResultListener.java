/*
 * Callback that receives one string result; VelmeTro uses it to pass revenue payloads on to
 * LtvReporter.
 */
package ads;

public interface ResultListener {
    void onResult(String result);
}
