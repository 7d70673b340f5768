/*
 * Parses a response into one ShareWechatData object. The body is logged, the object under "data"
 * is taken out with org.json, and Jackson binds it to the model class. Subclasses handle the
 * outcome.
 */
package com.ralvero.team.cityexpressforsend.callback;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvero.team.cityexpressforsend.model.ShareWechatData;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ShareWechatCallback extends Callback<ShareWechatData>{
    @Override
    public ShareWechatData parseNetworkResponse(Response response, int id) throws IOException {
        return parseShareWechat(response, id);
    }

    /**
     * Maps the single object under "data". JSON and Jackson errors both leave as IOException.
     */
    public ShareWechatData parseShareWechat(Response response, int id) throws IOException {
        String json = response.body().string();
        // The full body goes to the error log on every call, before any parsing.
        Log.e("main", "parseNetworkResponse: " + json);
        String data = null;

        try {
            JSONObject obj = new JSONObject(json);
            // Turned back into JSON text for Jackson.
            data = obj.get("data").toString();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException(e);
        }

        ObjectMapper objectMapper = new ObjectMapper();
        // A "data" value that does not fit ShareWechatData makes Jackson throw, which leaves as
        // IOException just like the org.json errors.
        return objectMapper.readValue(data, ShareWechatData.class);
    }
}
