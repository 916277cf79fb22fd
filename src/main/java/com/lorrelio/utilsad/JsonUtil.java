package com.lorrelio.utilsad;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads one field out of a JSON text.
 */
public class JsonUtil {

    /**
     * The value of field as text (an array or object as its JSON text): looked up in the top-level
     * object first, then in the nested ones, depth-first. Null when absent, JSON null or not JSON.
     */
    public static String getFieldContent(String json, String field) {
        try {
            Object value = find(new JSONObject(json), field);
            return value == null || value == JSONObject.NULL ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static Object find(Object node, String field) {
        if (node instanceof JSONObject) {
            JSONObject obj = (JSONObject) node;
            if (obj.has(field)) {
                return obj.opt(field);
            }
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                Object value = find(obj.opt(keys.next()), field);
                if (value != null) {
                    return value;
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                Object value = find(array.opt(i), field);
                if (value != null) {
                    return value;
                }
            }
        }
        return null;
    }
}
