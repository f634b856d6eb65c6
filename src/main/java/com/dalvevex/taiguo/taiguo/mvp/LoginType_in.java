/*
 * Contract for fetching the login type. The model fetches it, the presenter gets the raw reply in
 * resLoginType, and the view receives it through loginType.
 */
package com.dalvevex.taiguo.taiguo.mvp;

public interface LoginType_in {
    interface UserLoginTypeModel {
        //获取登录方式
        void getLoginType();
    }

    interface UserLoginTypeView {
        //设置登录方式
        void loginType(String res);

    }

    interface UserLoginTypePresent {
        //加载登录方式
        void loadLoginType();

        //登录方式返回
        void resLoginType(String res);

        void distory();
    }

}
