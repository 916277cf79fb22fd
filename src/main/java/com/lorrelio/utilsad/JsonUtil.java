package com.lorrelio.utilsad;

import org.json.JSONObject;

/**
 * Reads one field out of a JSON text.
 */
public class JsonUtil {

    /**
     * The value of the object's field as text (an array as its JSON text); null when absent, JSON
     * null or not JSON.
     */
    public static String getFieldContent(String json, String field) {
        try {
            Object value = new JSONObject(json).opt(field);
            return value == null || value == JSONObject.NULL ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
