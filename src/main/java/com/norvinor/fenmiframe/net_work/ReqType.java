/*
 * Selects which request builder getResponse uses: form POST, raw string POST, or GET.
 */
package com.norvinor.fenmiframe.net_work;

public enum ReqType {
    POST_KEYVALUE, POST_STRING, GET
}
