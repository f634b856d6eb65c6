/*
 * Both fields are set once in the constructor and only read afterwards; either may be null.
 */
package com.norvinor.fenmiframe.net_work;

/**
 * One request parameter for OkhttpRequestUtils: a key and its value.
 */
public class RequestKeyValue {
    private String key;
    private String value;

    public RequestKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
