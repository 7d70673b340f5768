/*
 * Reads a response carrying a user and a list of balance-change records, and returns both in one
 * map under "user" and "list". A no-records status maps both keys to null. A body that fails
 * org.json parsing yields an empty map instead, so callers must treat missing and null entries
 * alike.
 */
package com.ralvero.team.cityexpressforsend.callback;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvero.team.cityexpressforsend.model.Expense;
import com.ralvero.team.cityexpressforsend.model.User;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息和余额变更纪录
 */
public abstract class ExpenseUserCallback extends Callback<HashMap<String, Object>>{
    @Override
    public HashMap<String, Object> parseNetworkResponse(Response response, int id) throws IOException {
        return parseExpenseUser(response, id);
    }

    public HashMap<String, Object> parseExpenseUser(Response response, int id) throws IOException {
        String json = response.body().string();
        HashMap<String, Object> result = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            // A missing "status" key throws here and lands in the catch, so such a body returns a
            // map with neither key.
            if(object.getString("status").equals("查无记录")) {
                result.put("list", null);
                result.put("user", null);
            } else {
                String expenses = object.getString("expense");
                String userJson = object.getString("user");
                Log.e("main", "parseNetworkResponse: " + expenses);
                ObjectMapper mapper = new ObjectMapper();
                // Jackson failures are not caught and leave as IOException, unlike the org.json
                // errors below, which are only printed.
                List<Expense> list = mapper.readValue(expenses, new TypeReference<List<Expense>>() {});
                User user = mapper.readValue(userJson, User.class);
                result.put("list", list);
                result.put("user", user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
