/*
 * Contracts for two login flows: phone number with an SMS code, and Facebook. Presenters send
 * parameter lists through Model and receive raw responses in their res_ methods. Views receive
 * status strings, and each presenter's distory detaches its view.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface Login_in {
    interface View {
        void setGetPhoneCodeStatus(String status);

        void setLoginStatus(String status);
    }

    interface FacebookView {
        void setLoginStatus(String status);
    }

    interface Present {
        void loadPhoneCode(String phone);

        void loadLogin(String phone, String code);

        void res_get_phone_code(String data);

        void res_login(String data);

        void distory();
    }

    interface FacebookLoginPresent {
        void load_facebook_login(String phone);

        void res_facebook_login(String data);

        void distory();
    }

    interface Model {
        void getPhoneCode(List<Request_CanShu> list);

        void reqPhoneCodeLogin(List<Request_CanShu> list);

        void reqFacebookLogin(List<Request_CanShu> list);
    }

}
