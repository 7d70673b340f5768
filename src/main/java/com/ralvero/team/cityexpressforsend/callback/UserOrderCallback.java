/*
 * Reads a response that carries both a user and that user's orders, and returns them in one map:
 * the User under "user" and the List<Order> under "order". Both values are first taken out as text
 * with org.json, then bound with Jackson. Any failure in either step ends the call with
 * IOException, so no partly filled map is returned.
 */
package com.ralvero.team.cityexpressforsend.callback;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvero.team.cityexpressforsend.model.Order;
import com.ralvero.team.cityexpressforsend.model.User;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息和订单列表
 */

public abstract class UserOrderCallback extends Callback<HashMap<String, Object>>{
    @Override
    public HashMap<String, Object> parseNetworkResponse(Response response, int id) throws IOException {
        return parseUserAndOrders(response, id);
    }

    /**
     * Reads "user" and "order" from one body and returns them under the same two keys. A body
     * that is not JSON or lacks either key leaves as IOException.
     */
    public HashMap<String, Object> parseUserAndOrders(Response response, int id) throws IOException {
        // The map is typed Object, so callers cast each value back to User or List<Order>.
        HashMap<String, Object> result = new HashMap<>();
        String json = response.body().string();
        String user = null;
        String order = null;
        try {
            JSONObject object = new JSONObject(json);
            user = object.getString("user");
            order = object.getString("order");
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        ObjectMapper objectMapper = new ObjectMapper();
        // Orders are bound before the user, so a bad order array throws before the user text is
        // ever parsed.
        List<Order> orderList = objectMapper.readValue(order, new TypeReference<List<Order>>(){});
        User tempUser = objectMapper.readValue(user, User.class);
        result.put("user", tempUser);
        result.put("order", orderList);
        return result;
    }
}
