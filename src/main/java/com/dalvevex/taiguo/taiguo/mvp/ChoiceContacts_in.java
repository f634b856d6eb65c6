/*
 * Contracts for one request flow: the presenter forwards a parameter list to the model, then turns
 * the raw response into a status for the view.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface ChoiceContacts_in {

    interface View{
        /**
         * Receives "1" when the response code is "200" and "0" otherwise, as ChoiceContacts_p
         * sends it.
         */
        void res_req_status(String status);
    }

    interface Model{
        void req_user_contacts(List<Request_CanShu> lis);
    }

    interface Present{
        void req_user_contacts(List<Request_CanShu> lis);
        void res_data(String res);
    }

}
