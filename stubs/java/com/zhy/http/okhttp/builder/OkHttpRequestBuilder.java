// Stand-in for the okhttputils request builders (com.zhy.http.okhttp.builder), which no registry
// serves. Written from the app's calls only.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Collects url, tag and parameters; the subclass turns them into a GET or POST request.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String value) {
        params.put(key, value);
        return (T) this;
    }

    public RequestCall build() {
        return new RequestCall(buildRequest(new Request.Builder().tag(tag)));
    }

    protected abstract Request buildRequest(Request.Builder builder);
}
