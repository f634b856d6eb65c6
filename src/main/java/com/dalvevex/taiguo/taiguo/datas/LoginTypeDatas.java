/*
 * Holds a single read-only string with the login mode code.
 */
package com.dalvevex.taiguo.taiguo.datas;

/**
 * The data object of login_type: "2" means phone login, anything else Facebook login.
 */
public class LoginTypeDatas {

    private String login_type;

    public String getLogin_type() {
        return login_type;
    }
}
