/*
 * Stand-in for Fast Android Networking's request and its POST builder (not served on Maven
 * Central): a form-encoded POST run on one shared OkHttpClient. The call runs on OkHttp's own
 * threads and the listener is called back on the main thread, as the real library does. The
 * client is the default one, so the JVM proxy settings (http.proxyHost/http.proxyPort) apply.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    /**
     * Any HTTP response, whatever its code, reaches onResponse; the listener reads and closes the
     * body. An I/O failure reaches onError with detail "connectionError: <message>" and code 0.
     */
    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(response);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                final ANError error = new ANError(e);
                error.setErrorDetail(ANError.CONNECTION_ERROR + ": " + e.getMessage());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
        });
    }

    public static class PostRequestBuilder {

        private final String url;
        private final FormBody.Builder body = new FormBody.Builder();
        private String userAgent;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            body.add(key, value);
            return this;
        }

        /** Ignored: OkHttp has no request priorities. */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public ANRequest build() {
            Request.Builder builder = new Request.Builder().url(url).post(body.build());
            if (userAgent != null) {
                builder.header("User-Agent", userAgent);
            }
            return new ANRequest(builder.build());
        }
    }
}
