// Stand-in for the okhttputils built call (com.zhy.http.okhttp.request.RequestCall), which no
// registry serves. Written from the app's calls only; the work is done by OkHttp 3.14.9.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Runs one request on OkHttp's dispatcher. parseNetworkResponse runs on OkHttp's thread; onError,
 * onResponse and inProgress run on the main thread, and not at all once the call is cancelled.
 * A status outside 2xx goes to onError.
 */
public class RequestCall {

    private final Request request;
    /**
     * Every callback gets id 0 here, whereas okhttputils takes the id from the builder's id call,
     * which this stub lacks.
     */
    private final int id = 0;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onBefore(request, id);
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(mainHandler, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(mainHandler, call, new IOException("HTTP status " + response.code()), callback);
                        return;
                    }
                    if (callback instanceof FileCallBack) {
                        response = withProgress(mainHandler, call, response, callback);
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    runOnMain(mainHandler, call, new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(mainHandler, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(Handler mainHandler, final Call call, final Exception e, final Callback<?> callback) {
        runOnMain(mainHandler, call, new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    private static void runOnMain(Handler mainHandler, final Call call, final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Wraps the body so that each read reports the share of the body read so far.
     */
    private Response withProgress(final Handler mainHandler, final Call call, Response response,
                                  final Callback<?> callback) {
        ResponseBody body = response.body();
        final long total = body.contentLength();
        Source source = new ForwardingSource(body.source()) {
            private long done;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read > 0) {
                    done += read;
                    final float progress = total > 0 ? done * 1f / total : 0f;
                    runOnMain(mainHandler, call, new Runnable() {
                        @Override
                        public void run() {
                            callback.inProgress(progress, total, id);
                        }
                    });
                }
                return read;
            }
        };
        return response.newBuilder()
                .body(ResponseBody.create(body.contentType(), total, Okio.buffer(source)))
                .build();
    }
}
