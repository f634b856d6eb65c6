/*
 * Persists small settings such as home_style in a named private preferences file, read back by key
 * with the type taken from the default value. Writes go through one Editor held per instance: put
 * stages and save commits, so a put without save is lost when the instance is dropped.
 * HomeStyleReq and the tests open "app" with separate instances, which see each other's data once
 * it is committed.
 */
package com.norvinor.fenmiframe;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper around one private SharedPreferences file. put() only stages a value; save() writes all
 * staged values at once with commit(), so they can be read back as soon as it returns. clear() is
 * the exception: it empties the file immediately and needs no save().
 */
public class SharePreferenceUtils {
    private SharedPreferences sharedPreferences;
    /**
     * Created once in the constructor and reused by every put until clear() replaces it. Staged
     * values are not visible to get() before save().
     */
    private SharedPreferences.Editor editor;

    public SharePreferenceUtils(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Stages value under key with its own type: String, Integer, Boolean, Long or Float. Any other
     * object is stored as its String form, and null as an empty String.
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            // null becomes "", so get(key, "") cannot tell a stored null from an empty string.
            editor.putString(key, "");
        } else {
            editor.putString(key, value.toString());
        }
    }

    /**
     * Reads key as the type of defaultValue, so get("token", "") returns a String and
     * get("home_dilog", 0) an Integer. An unset key, or one stored with another type, gives
     * defaultValue back.
     */
    public Object get(String key, Object defaultValue) {
        try {
            if (defaultValue instanceof String) {
                return sharedPreferences.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sharedPreferences.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sharedPreferences.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sharedPreferences.getFloat(key, (Float) defaultValue);
            } else {
                // Any other default, including null, reads the value as a String, so get(key,
                // null) returns null for an unset key.
                return sharedPreferences.getString(key, defaultValue == null ? null : defaultValue.toString());
            }
        } catch (ClassCastException e) {
            // getX throws ClassCastException when the stored type differs. For example,
            // put("home_style", "2") followed by get("home_style", 0) returns 0.
            return defaultValue;
        }
    }

    /**
     * Writes the staged values synchronously.
     */
    public void save() {
        // The boolean result of commit is ignored, and the write blocks the calling thread until
        // it is done.
        editor.commit();
    }

    /**
     * Empties the whole file at once. Values staged on this instance before the call are dropped.
     */
    public void clear() {
        editor = sharedPreferences.edit();
        sharedPreferences.edit().clear().commit();
    }
}
