/*
 * Builds one OkHttp request from settings stored on the instance, sends it asynchronously and
 * hands the outcome to a RequestInterface on the thread that created the instance. The setters
 * save url, type, parameters and request code. getResponse picks a builder by type, which stores a
 * Call in the call field, and CallNetWork enqueues it. OkHttp's callback thread writes the body or
 * error text into shared fields and posts a message, which the handler turns into req_success or
 * req_error. Setters must run before getResponse, and the request code is also the request tag
 * that cancelTag matches.
 */
package com.norvinor.fenmiframe.net_work;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.norvinor.fenmiframe.L;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpRequestUtils {

    /**
     * Prefix placed before the exception text in every req_error message.
     */
    private String error_tex = "请求超时或接口错误：";
    /**
     * Defaults to -1 until setReqCode is called; it is both the OkHttp request tag and the code
     * passed back to callbacks.
     */
    private Object request_code = -1;

    /**
     * res and error_msg are written on OkHttp's callback thread and read later by the handler.
     */
    private String res = "";
    private String error_msg = "";
    private String url;
    private ReqType reqType;
    private String json_data;
    private List<RequestKeyValue> list;

    public OkHttpClient okHttpClient;
    public Call call;
    private RequestInterface requestInterface;

    public OkhttpRequestUtils() {
        // The client uses 10 second connect and read timeouts; a timeout ends in onFailure and so
        // in req_error.
        getOkHttpClient();
    }

    /**
     * Cancels every queued or running call whose request tag (its setReqCode value) equals tag.
     * It walks the shared instance's client dispatcher. A null tag returns at once.
     */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        // tag.equals is used, so the boxed Integer stored by setReqCode(5) matches cancelTag(5).
        for (Call call : GetOk.okhttp.okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                L.log("qqqqqqq11111111111111111");
                call.cancel();
            }
        }
        for (Call call : GetOk.okhttp.okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                L.log("qqqqqqq22222222222222222");
                call.cancel();
            }
        }
        L.log("取消请求");
    }

    private static class GetOk {
        /**
         * Created when the holder class is first loaded, on the first getInstance or cancelTag
         * call.
         */
        public static OkhttpRequestUtils okhttp = new OkhttpRequestUtils();
    }

    public static OkhttpRequestUtils getInstance() {
        return GetOk.okhttp;
    }

    public OkhttpRequestUtils setReqCode(int request_code) {
        this.request_code = request_code;
        return this;
    }

    public OkhttpRequestUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    public OkhttpRequestUtils setReqType(ReqType reqType) {
        this.reqType = reqType;
        return this;
    }

    public OkhttpRequestUtils setParam(String json_data) {
        this.json_data = json_data;
        return this;
    }

    public OkhttpRequestUtils setParam(List<RequestKeyValue> list) {
        this.list = list;
        return this;
    }


    public void getResponse(RequestInterface requestInterface) {
        this.requestInterface = requestInterface;
        // reqType must be set: a null value makes the switch throw NullPointerException before
        // anything is sent.
        switch (reqType) {
            case POST_KEYVALUE:
                PostKeyValue(url, list);
                break;
            case POST_STRING:
                PostString(url, json_data);
                break;
            case GET:
                Get(url);
                break;
        }
        CallNetWork();
    }

    private OkHttpClient getOkHttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        return okHttpClient;
    }

    private void CallNetWork() {
        // enqueue returns at once; the callbacks below run on an OkHttp worker thread, so they
        // pass results through handler messages, 0 for failure and 1 for success.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error_msg = e.toString();
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP response, whatever its status code, takes the success path with its
                // whole body read as text.
                res = response.body().string();
                Message msgg = new Message();
                msgg.what = 1;
                handler.sendMessage(msgg);
            }
        });
    }

    public void PostKeyValue(String url, List<RequestKeyValue> list) {
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < list.size(); i++) {
            RequestKeyValue requestKeyValue = list.get(i);
            builder.add(requestKeyValue.getKey(), requestKeyValue.getValue()).build();
        }
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url(url).tag(request_code).post(formBody).build();
        call = okHttpClient.newCall(request);
    }

    public void PostString(String url, String json_data) {
        MediaType textPlain = MediaType.parse("text/plain;charset=utf-8");
        // json_data is sent unchanged as the body, labelled text/plain with UTF-8.
        RequestBody requestBody = RequestBody.create(textPlain, json_data);
        Request request = new Request.Builder()
                .url(url)
                .tag(request_code)
                .post(requestBody)
                .build();
        call = okHttpClient.newCall(request);
    }

    /**
     * Example: url "a" with pairs (k,1),(m,2) gives "a?k=1&m=2". Values are URL-encoded, keys are
     * not, and the first pair always adds "?", so url must have no query yet.
     */
    private void Get(String url) {
        // Reads the list field, not a parameter; a null or empty list leaves url unchanged.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String separator = "&";
                if (i == 0) separator = "?";
                url = url + separator + list.get(i).getKey() + "=" + Uri.encode(list.get(i).getValue());
            }
        }
        Request.Builder builder = new Request.Builder();
        L.log("get请求地址：" + url);
        Request request = builder.get().url(url).tag(request_code).build();
        call = okHttpClient.newCall(request);
    }


    /**
     * Like PostKeyValue but sends the form body with PUT; it only prepares call and does not
     * enqueue it.
     */
    public void PutString(String url, List<RequestKeyValue> list) {
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < list.size(); i++) {
            RequestKeyValue requestKeyValue = list.get(i);
            builder.add(requestKeyValue.getKey(), requestKeyValue.getValue()).build();
        }
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url(url).tag(request_code).put(formBody).build();
        call = okHttpClient.newCall(request);
    }

    /**
     * Created with the default constructor, so it is bound to the looper of the thread that builds
     * the instance, and callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // With no RequestInterface set, the result is dropped; request_code is read
                    // now, when the message is handled.
                    if (requestInterface != null) {
                        requestInterface.req_error(error_tex + error_msg, request_code);
                    }
                    break;
                case 1:
                    if (requestInterface != null) {
                        requestInterface.req_success(res, request_code);
                    }
                    break;
            }
        }
    };
}
