/*
 * Declares the personal center contract: presenter loads, receives raw text, drops its view; the
 * view receives parsed data.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.UserFragmentDatas;

public interface User_in {
    interface UserPresent {
        void loadData();

        void resData(String s);

        void distory();
    }

    interface UserView {
        void setData(UserFragmentDatas userFragmentDatas);
    }

    interface UserModel {
        void getUserData();
    }
}
