/*
 * Parses an order-list response. The whole body is read once and logged, the array under "order"
 * is pulled out with org.json, and Jackson maps it to Order objects. Subclasses provide the
 * success and error handlers.
 */
package com.ralvero.team.cityexpressforsend.callback;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OrderCallback extends Callback<List<Order>>{
    @Override
    public List<Order> parseNetworkResponse(Response response, int id) throws IOException {
        return parseOrders(response, id);
    }



    /**
     * Logs the whole body, then reads the list under "order". JSON and Jackson errors both leave
     * as IOException.
     */
    public List<Order> parseOrders(Response response, int id) throws IOException {
        // A body can be consumed only once, so the text read here serves both the log and the
        // parse.
        String json = response.body().string();
        Log.e("main", "parseNetworkResponse: " + json);
        String orders = null;

        try {
            JSONObject obj = new JSONObject(json);
            // Re-serialized to JSON text for Jackson.
            orders = obj.get("order").toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Wrapping turns a missing "order" key or a non-JSON body into the declared
            // IOException, so no partial list is returned.
            throw new IOException(e);
        }

        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.readValue(orders, new TypeReference<List<Order>>(){});

    }
}
