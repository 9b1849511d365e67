/*
 * Builds OkHttp requests through a fluent RequestBuilder and runs them on one lazily created
 * client with 20-second connect and read timeouts. A caller picks a static factory for the method,
 * sets the url, tag, headers, params, files or a ready body, and calls build() to get a
 * RequestCall. It then calls execute() for a blocking Response or execute(callback) for an
 * asynchronous call. In the asynchronous case the callback parses the reply on OkHttp's worker
 * thread, and both the result and any error are posted back through a main-looper Handler.
 */
package com.synero.module.framework.network;

import android.os.Handler;
import android.os.Looper;

import com.synero.module.framework.network.callback.Callback;
import com.synero.module.framework.utils.JSONUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The shared OkHttp client of the older request helpers (NetworkUtils): a builder per method, each
 * request tagged so that a screen can cancel its own; callbacks are answered on the main thread.
 * GET and DELETE send their params in the query; POST as a form (multipart when a file is added),
 * postJson as a JSON object; PUT sends the given body.
 */
public class HttpUtils {

    private static HttpUtils instance;
    private final OkHttpClient client;
    /**
     * Bound to the main looper, so anything posted from OkHttp's threads runs on the UI thread.
     */
    private final Handler delivery = new Handler(Looper.getMainLooper());

    private HttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two threads calling it first at the same time still share one client,
     * and with it one connection pool and dispatcher.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static RequestBuilder get() {
        return new RequestBuilder("GET", false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder("POST", false);
    }

    /**
     * Returns a builder identical to the one post() returns.
     */
    public static RequestBuilder postAuthCode() {
        return new RequestBuilder("POST", false);
    }

    /**
     * Setting json to true makes body() send the params as one JSON object instead of a form.
     */
    public static RequestBuilder postJson() {
        return new RequestBuilder("POST", true);
    }

    public static RequestBuilder delete() {
        return new RequestBuilder("DELETE", false);
    }

    public static RequestBuilder put() {
        return new RequestBuilder("PUT", false);
    }

    /**
     * Cancels every queued or running call made with this tag.
     */
    public void cancelTag(Object tag) {
        // A null tag returns at once, so cancelTag(null) cancels nothing.
        if (tag == null) {
            return;
        }
        // queuedCalls holds only enqueued calls, while runningCalls also includes blocking
        // execute() calls. A match uses equals, so value-equal tags such as equal Strings match.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static class RequestBuilder {
        private final String method;
        private final boolean json;
        private Object tag;
        private String url;
        /**
         * LinkedHashMap keeps headers, query params and form fields in the order they were added,
         * and a repeated key replaces its earlier value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        /**
         * Each entry is {field name, file name, File}, and body() reads them back by position with
         * casts.
         */
        private final List<Object[]> files = new ArrayList<>();
        /**
         * When set, this body replaces the one body() would build for POST and PUT, is sent as-is
         * for DELETE, and is ignored for GET.
         */
        private RequestBody requestBody;

        RequestBuilder(String method, boolean json) {
            this.method = method;
            this.json = json;
        }

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public RequestBuilder addFile(String name, String filename, File file) {
            files.add(new Object[]{name, filename, file});
            return this;
        }

        public RequestBuilder requestBody(RequestBody requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public RequestCall build() {
            // HttpUrl.parse returns null for any string that is not an http or https URL, so build
            // fails at once with the address in the message.
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                throw new IllegalArgumentException("not an http(s) address: " + url);
            }
            Request.Builder builder = new Request.Builder().tag(tag);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                // Headers whose value is null are skipped, because OkHttp rejects null header
                // values.
                if (h.getValue() != null) {
                    builder.header(h.getKey(), h.getValue());
                }
            }
            // For GET and DELETE the params go into the query string: ".../list?x=1" with params
            // {page=2} becomes ".../list?x=1&page=2", with each value encoded.
            if (method.equals("GET") || method.equals("DELETE")) {
                HttpUrl.Builder query = parsed.newBuilder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    query.addQueryParameter(p.getKey(), p.getValue());
                }
                // OkHttp requires a null body for GET; DELETE sends requestBody, which may be
                // null.
                builder.url(query.build()).method(method, method.equals("DELETE") ? requestBody : null);
            } else {
                // Every other method sends requestBody if one was set, and otherwise a body built
                // from the params and files.
                builder.url(parsed).method(method, requestBody != null ? requestBody : body());
            }
            return new RequestCall(builder.build());
        }

        private RequestBody body() {
            if (json) {
                // The params map becomes a flat JSON object of strings; files are never sent on
                // this path.
                return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JSONUtils.toJson(params));
            }
            if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    // A null value is sent as an empty string, because FormBody cannot encode
                    // null.
                    form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
                }
                return form.build();
            }
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) {
                multipart.addFormDataPart(p.getKey(), p.getValue() == null ? "" : p.getValue());
            }
            for (Object[] f : files) {
                // The content type is guessed from the file name's extension, so "a.jpg" gives
                // image/jpeg; an unknown extension falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName((String) f[1]);
                multipart.addFormDataPart((String) f[0], (String) f[1], RequestBody.create(
                        MediaType.parse(type == null ? "application/octet-stream" : type), (File) f[2]));
            }
            return multipart.build();
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Sends the request on this thread; the caller closes the Response.
         */
        public Response execute() throws IOException {
            // This blocks the calling thread, so it must not run on the main thread, where Android
            // throws NetworkOnMainThreadException.
            return getInstance().client.newCall(request).execute();
        }

        public <T> void execute(final Callback<T> callback) {
            final Handler delivery = getInstance().delivery;
            getInstance().client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failures are posted to the main thread just as successes are, so every
                    // callback method runs on the UI thread.
                    delivery.post(() -> callback.onError(call, e));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // Parsing runs on OkHttp's worker thread, where reading the body is
                        // allowed; if it throws, the callback gets onError instead of a result.
                        T result = callback.parseNetworkResponse(response);
                        delivery.post(() -> callback.onResponse(result));
                    } catch (Exception e) {
                        delivery.post(() -> callback.onError(call, e));
                    } finally {
                        // The response is closed whatever happens, so parseNetworkResponse must
                        // read everything it needs before it returns.
                        response.close();
                    }
                }
            });
        }
    }
}
