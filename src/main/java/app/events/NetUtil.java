/*
 * Static HTTP helpers built on OkHttp, each creating a new OkHttpClient per call. getText and
 * postForm block the calling thread and return the response body as a string, or null when any
 * step fails. Failures during the call are printed and also reported through Reporter.reportError
 * with the URL and exception message. getAsync and postAsync enqueue the call and return at once,
 * so results and response errors reach only the supplied OkHttp Callback.
 */
package app.events;

import java.io.IOException;

import app.analytics.AppContext;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.StringDecoder;

public class NetUtil {
    /**
     * Blocks until the whole body is read, so Android's ban on network I/O on the main thread
     * applies. The body of any status code is returned; only an exception yields null.
     */
    public static String getText(String url) {
        String result = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            // try-with-resources closes the response after string() has read the body fully.
            try (Response response = client.newCall(request).execute()) {
                result = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                // AppContext supplies the Context because callers pass none in; the decoded
                // strings frame the URL and the exception message in the report.
                Reporter.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + e.getMessage());
            }
        } catch (Exception e) {
            // Catches setup failures before the call, such as Request.Builder rejecting a
            // malformed URL; these are only printed, not reported.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The callback later runs on an OkHttp dispatcher thread with onFailure or onResponse; only
     * setup errors such as a bad URL are caught here.
     */
    public static void getAsync(String url, Callback callback) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends content unchanged as the request body, typed by the media type parsed from the decoded
     * string.
     */
    public static String postForm(String url, String content) {
        String result = null;
        try {
            OkHttpClient client = new OkHttpClient();
            final MediaType me = MediaType.parse(StringDecoder.decode(new byte[]{}, ""));
            RequestBody formBody = RequestBody.create(me, content);
            Request request = new Request.Builder().url(url).post(formBody).build();

            try (Response response = client.newCall(request).execute()) {
                // A non-2xx status is reported with the URL, then thrown as an IOException, so the
                // catch below reports it a second time and result stays null.
                if (!response.isSuccessful()) {
                    Reporter.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + url);
                    throw new IOException(StringDecoder.decode(new byte[]{}, "") + response);
                }
                result = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                Reporter.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only the URL carries data; the outcome goes to callback as in getAsync.
     */
    public static void postAsync(String url, Callback callback) {
        try {
            StringDecoder.decode(new byte[]{}, "");
            OkHttpClient client = new OkHttpClient();
            MediaType.parse(StringDecoder.decode(new byte[]{}, ""));
            // Posts an empty form body
            FormBody body = new FormBody.Builder().build();
            Request request = new Request.Builder().url(url).post(body).build();
            try {
                client.newCall(request).enqueue(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
