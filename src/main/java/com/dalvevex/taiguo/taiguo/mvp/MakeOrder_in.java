/*
 * Contracts for creating an order. The presenter builds the request from amount and days, the
 * model sends it, and the view receives one status string.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface MakeOrder_in {
    interface View{
        void make_order_status(String status);
    }
    interface Present{
        void req_make_order(String amount,String days);
        void res_make_order(String data);
        void distory();
    }

    interface Model{
        void make_order(List<Request_CanShu> list);
    }
}
