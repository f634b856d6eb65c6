/*
 * Contracts for the FenKong request: the view receives a "1" or "0" status, and the presenter's
 * distory lets the view detach so that later responses are not delivered to it.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface FenKong_in {

    interface View{
        void res_fengkong_status(String status);
    }

    interface Model{
        void req_fenkong(List<Request_CanShu> lis);
    }

    interface Present{
        void req_fengkong(List<Request_CanShu> lis);
        void res_data(String res);
        void distory();
    }

}
