package com.ralvero.team.cityexpressforsend.callback;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvero.team.cityexpressforsend.model.SearchLocation;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SearchLocationCallback extends Callback<List<SearchLocation>>{
    @Override
    public List<SearchLocation> parseNetworkResponse(Response response, int id) throws IOException {
        return parseSearchLocations(response, id);
    }



    /**
     * Reads the list under "result". Jackson errors propagate as IOException; JSON errors are only
     * printed.
     */
    public List<SearchLocation> parseSearchLocations(Response response, int id) throws IOException {
        String json = response.body().string();
        String orders = null;

        try {
            JSONObject obj = new JSONObject(json);
            // Converted back to JSON text for Jackson. Stays null when the body is not JSON or
            // lacks "result".
            orders = obj.get("result").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ObjectMapper objectMapper = new ObjectMapper();
        List<SearchLocation> orderList = objectMapper.readValue(orders, new TypeReference<List<SearchLocation>>(){});
        return orderList;

    }
}
