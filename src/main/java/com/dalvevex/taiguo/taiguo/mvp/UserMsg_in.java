/*
 * Declares the contract for submitting user information: model posts parameters, presenter maps
 * the reply, view receives a status.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface UserMsg_in {

    interface Model {
        void req_user_msg(List<Request_CanShu> requestCanShus);
    }

    interface View {
        void user_msg_status(String s);
    }

    interface Present {
        void res_status(String s);

        void req_user_msg(List<Request_CanShu> requestCanShus);
    }

}
