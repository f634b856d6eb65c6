/*
 * Adds no state or behaviour to RequestKeyValue; key and value are read back through its getKey
 * and getValue.
 */
package com.dalvevex.taiguo.taiguo.request;

import com.norvinor.fenmiframe.net_work.RequestKeyValue;

/**
 * One request parameter (CanShu = parameter) for OKHttpClass: fenmiframe's key/value pair under
 * the app's name. The value may be null; OKHttpClass then sends it as "".
 */
public class Request_CanShu extends RequestKeyValue {

    public Request_CanShu(String key, String value) {
        super(key, value);
    }
}
