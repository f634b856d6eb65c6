/*
 * Wraps one OkHttp call in a small state holder. The send methods build a request carrying the
 * token, and send enqueues it on the shared client. The background callbacks post succeed or fail
 * to the main thread, where result or error is stored. deliver runs from both that post and
 * setGetIntenetData, and the delivered flag lets only the first run that sees both an answer and a
 * listener make the call.
 */
package com.dalvevex.taiguo.taiguo.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.SharePreferenceUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request per instance: setGetCanShu or setPostCanShu starts it at once, and
 * setGetIntenetData names who gets the answer. The answer is kept until a listener is set, so the
 * order of the two calls does not matter and the listener is called exactly once. Both callbacks
 * run on the main thread.
 *
 * Every request also carries the stored login token (file "user", key "token", "" when logged
 * out) as the parameter "token" and as the header "token".
 */
public class OKHttpClass {

    /**
     * The text errorData gets when the server does not answer in time.
     */
    private static final String LONG_TIME = "long_time";

    /**
     * Shared by all instances, so connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Every field write after construction and every listener call go through this main-looper
     * handler, so result, error and delivered need no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private GetData getData;
    /* Set on the main thread once the answer is in; only one of the two is non-null. */
    private String result;
    private String error;
    private boolean delivered = false;

    public OKHttpClass() {
    }

    /**
     * Called with the reply body on HTTP 200 (requestData) or with an error text otherwise
     * (errorData; "long_time" for a timeout).
     */
    public interface GetData {
        void requestData(String data);

        void errorData(String error);
    }

    /**
     * Sends a POST with an application/x-www-form-urlencoded body built from list (may be null or
     * empty; null values are sent as "") plus the token.
     */
    public void setPostCanShu(Context context, String url, List<Request_CanShu> list) {
        String token = getToken(context);
        FormBody.Builder form = new FormBody.Builder();
        if (list != null) {
            for (Request_CanShu canShu : list) {
                // An entry without a key is dropped rather than sent.
                if (canShu == null || canShu.getKey() == null) {
                    continue;
                }
                form.add(canShu.getKey(), canShu.getValue() == null ? "" : canShu.getValue());
            }
        }
        // Added after the list entries, so it is always the last form field.
        form.add("token", token);
        L.log("post请求地址：" + url);
        Request request;
        // Request.Builder throws on a null or malformed url, and the error is posted like a
        // network failure, so the listener still hears back once.
        try {
            request = new Request.Builder().url(url).header("token", token).post(form.build()).build();
        } catch (Exception e) {
            fail("bad request: " + e.getMessage());
            return;
        }
        send(request);
    }

    /**
     * Sends a GET to url?k=v&... with the values of list (may be null) URL-encoded, plus the token.
     */
    public void setGetCanShu(Context context, String url, List<Request_CanShu> list) {
        String token = getToken(context);
        // HttpUrl.parse returns null for text that is not an http or https url, such as "abc", and
        // that ends in errorData.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            fail("bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (list != null) {
            for (Request_CanShu canShu : list) {
                if (canShu == null || canShu.getKey() == null) {
                    continue;
                }
                // Parameters are added after any query already in url, with reserved characters
                // encoded, so the value "a&b" becomes "a%26b".
                builder.addQueryParameter(canShu.getKey(), canShu.getValue() == null ? "" : canShu.getValue());
            }
        }
        builder.addQueryParameter("token", token);
        HttpUrl full = builder.build();
        L.log("get请求地址：" + url);
        Request request;
        try {
            request = new Request.Builder().url(full).header("token", token).get().build();
        } catch (Exception e) {
            fail("bad request: " + e.getMessage());
            return;
        }
        send(request);
    }

    /**
     * Names the receiver of this request's answer. If the answer is already in, it is handed over
     * on the main thread right after.
     */
    public void setGetIntenetData(GetData getData) {
        this.getData = getData;
        // Posted instead of called directly, so the listener is never invoked inside this call,
        // even when the answer is already stored.
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private static String getToken(Context context) {
        // With no context there is no stored token, so the request goes out with an empty one.
        if (context == null) {
            return "";
        }
        Object token = new SharePreferenceUtils(context, "user").get("token", "");
        return token == null ? "" : token.toString();
    }

    private void send(Request request) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(errorText(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only exactly 200 counts as success; a 201 or a 404 gives errorData with
                    // "HTTP ", the code and the reason phrase.
                    if (response.code() != 200) {
                        fail("HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    ResponseBody body = response.body();
                    // The body is read in full here, off the main thread, and a read error partway
                    // through goes to errorData instead.
                    succeed(body == null ? "" : body.string());
                } catch (IOException e) {
                    fail(errorText(e));
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // non-200 return.
                    response.close();
                }
            }
        });
    }

    private static String errorText(IOException e) {
        // A socket timeout and an InterruptedIOException whose message is "timeout" both become
        // long_time, so callers see one text for either kind of timeout.
        if (e instanceof SocketTimeoutException
                || (e instanceof InterruptedIOException && "timeout".equals(e.getMessage()))) {
            return LONG_TIME;
        }
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }

    private void succeed(final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stored on the main thread just before deliver, so deliver never sees a half-set
                // answer.
                result = body;
                deliver();
            }
        });
    }

    private void fail(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                error = text;
                deliver();
            }
        });
    }

    /**
     * Main thread only. Hands the answer over once both the answer and the listener are there.
     */
    private void deliver() {
        // Returns early until both sides exist. A reply that comes before setGetIntenetData waits
        // in result and is handed over by the post that method makes.
        if (delivered || getData == null || (result == null && error == null)) {
            return;
        }
        // Set before the listener call, so a listener that triggers another deliver cannot be
        // called twice.
        delivered = true;
        if (result != null) {
            getData.requestData(result);
        } else {
            L.log("请求失败：" + error);
            getData.errorData(error);
        }
    }
}
