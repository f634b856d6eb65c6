package com.dalvevex.taiguo.taiguo.request;

/**
 * One request parameter (CanShu = parameter) for OKHttpClass. The value may be null; OKHttpClass
 * then sends it as "".
 */
public class Request_CanShu {
    private String key;
    private String value;

    public Request_CanShu(String key, String value) {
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
