/*
 * Parses the envelope once in the constructor and keeps code, message and data as strings, so
 * callers never meet a JSONException or a null.
 */
package com.dalvevex.taiguo.taiguo.datas;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply envelope {"code":..., "message":..., "data":...}, read with org.json. getData() is the
 * raw JSON text of "data" so callers can hand it to Gson, JSONObject or JSONArray: an object or
 * array as JSON text, a string without its quotes, a number or boolean as its text. A missing or
 * null key, or a body that is not a JSON object, gives "" (never null).
 */
public class MainDatas {

    private String code = "";
    private String message = "";
    private String data = "";

    public MainDatas(String json) {
        // A null body keeps the three default "" values, just as unparsable text does.
        if (json == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            code = text(object.opt("code"));
            message = text(object.opt("message"));
            data = text(object.opt("data"));
        } catch (JSONException e) {
            // Not a JSON object: all three stay "".
        }
    }

    private static String text(Object value) {
        // JSONObject.NULL is a sentinel object, not Java null, and its toString is "null", so
        // {"data":null} would give the text "null" without this check instead of "".
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        // JSONObject and JSONArray print themselves as JSON text; a String is used as it is.
        return value.toString();
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
