/*
 * Wraps a JSON array in a response-shaped object, e.g. {"status":"200","data":[...]}, with the
 * status stored as a string.
 */
package com.velsavik.core.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsonObjectUtils {

    public static JSONObject getJsonObject(JSONArray array) {
        JSONObject result = new JSONObject();
        result.put("status", "200");
        result.put("data", array);
        return result;
    }
}
