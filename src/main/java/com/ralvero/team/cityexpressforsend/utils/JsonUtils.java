package com.ralvero.team.cityexpressforsend.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;

/**
 * JSON 工具类（Jackson）
 */
public class JsonUtils {
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * 对象转 JSON 字符串，失败时为 ""
     */
    public static String getJsonStringformat(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * JSON 字符串转对象，失败时为 null
     */
    public static <T> T getObjectfromString(String json, Class<T> clazz) {
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取 JSON 对象中某个键的值；键不存在、值为 null 或解析失败时为 ""
     */
    public static String getStringbyKey(String json, String key) {
        try {
            JsonNode root = mapper.readTree(json);
            JsonNode node = root == null ? null : root.get(key);
            if (node == null || node.isNull()) {
                return "";
            }
            return node.isValueNode() ? node.asText() : node.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * JSON 数组转字符串列表；空字符串或解析失败时为空列表
     */
    public static ArrayList<String> getlistfromString(String json) {
        if (StringUtil.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            ArrayList<String> list = mapper.readValue(json, new TypeReference<ArrayList<String>>() {});
            return list == null ? new ArrayList<String>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
