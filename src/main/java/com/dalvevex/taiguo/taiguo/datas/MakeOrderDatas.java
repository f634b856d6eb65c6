/*
 * Holds a single user_verify_id string, null until set, behind a plain getter and setter.
 */
package com.dalvevex.taiguo.taiguo.datas;

public class MakeOrderDatas {

    private String user_verify_id;

    public String getUser_verify_id() {
        return user_verify_id;
    }

    public void setUser_verify_id(String user_verify_id) {
        this.user_verify_id = user_verify_id;
    }
}
