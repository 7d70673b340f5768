/*
 * Parses a location search response into a list of SearchLocation. The array under "result" is cut
 * from the body with org.json and bound to the element type by Jackson. Subclasses handle the
 * outcome.
 */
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
     * Reads the list under "result". JSON and Jackson errors both leave as IOException.
     */
    public List<SearchLocation> parseSearchLocations(Response response, int id) throws IOException {
        // Read once, since OkHttp bodies cannot be re-read; unlike the order parser, the body is
        // not logged here.
        String json = response.body().string();
        String locations = null;

        try {
            JSONObject obj = new JSONObject(json);
            // Converted back to JSON text for Jackson.
            locations = obj.get("result").toString();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException(e);
        }

        ObjectMapper objectMapper = new ObjectMapper();
        // The TypeReference keeps the element type at runtime, so Jackson builds SearchLocation
        // objects rather than plain maps.
        return objectMapper.readValue(locations, new TypeReference<List<SearchLocation>>(){});

    }
}
