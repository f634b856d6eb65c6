/*
 * Declares the contract for uploading work information: model posts parameters, the lower-case
 * present role maps replies, view receives a status.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface UserWorkMsg_in {

    interface View {
        void res_req_status(String s);
    }

    interface Model {
        void req_user_work_msg(List<Request_CanShu> requestCanShus);
    }

    interface present {
        void res_work_msg(String s);

        void req_user_work_msg(List<Request_CanShu> requestCanShus);
    }

}
