/*
 * Holds three strings from a login reply, each read through a getter; callers set no field.
 */
package com.dalvevex.taiguo.taiguo.datas;

/**
 * The data object of a login reply: the token and user id to store, and the home mode index_no.
 */
public class LoginDatas {

    private String token;
    private String user_id;
    private String index_no;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getIndex_no() {
        return index_no;
    }
}
