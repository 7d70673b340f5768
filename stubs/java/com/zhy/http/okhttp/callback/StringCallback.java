// Stand-in for the okhttputils string callback (com.zhy.http.okhttp.callback.StringCallback), which
// no registry serves. Written from the app's calls only.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Hands the body over as text.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
