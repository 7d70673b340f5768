// Stand-in for the okhttputils callback base (com.zhy.http.okhttp.callback.Callback), which no
// registry serves. Written from the app's calls only.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * parseNetworkResponse runs off the main thread; the other methods run on it.
 */
public abstract class Callback<T> {

    /** Called on the calling thread just before the request is queued. */
    public void onBefore(Request request, int id) {
    }

    /** Progress of a download: progress is the share read (0 to 1) of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
