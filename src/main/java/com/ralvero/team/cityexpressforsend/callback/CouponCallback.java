/*
 * Turns an HTTP response body into a list of CouponDto. The body is read as text, the value under
 * "coupon" is cut out with org.json, and Jackson maps that text to the typed list. Subclasses
 * supply the result handlers.
 */
package com.ralvero.team.cityexpressforsend.callback;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvero.team.cityexpressforsend.model.CouponDto;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载优惠券数据
 */
public abstract class CouponCallback  extends Callback<List<CouponDto>>{
    @Override
    public List<CouponDto> parseNetworkResponse(Response response, int id) throws IOException {
        return parseCoupons(response, id);
    }

    /**
     * Expects the list under "coupon". JSON and Jackson errors both leave as IOException.
     */
    public List<CouponDto> parseCoupons(Response response, int id) throws IOException {
        // An OkHttp response body can be consumed only once, so the text is kept here for both
        // parsing steps.
        String json = response.body().string();
        String coupons = null;
        try {
            JSONObject obj = new JSONObject(json);
            coupons = obj.get("coupon").toString();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.readValue(coupons, new TypeReference<List<CouponDto>>(){});
    }
}
