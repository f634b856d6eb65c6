/*
 * Contracts for the HomeRepaying screen: load_data starts the request, the model hands the raw
 * body to res_data, the view receives HomeRepayingDatas through set_data, and distory detaches the
 * view.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.HomeRepayingDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface HomeRepaying_in {

    interface View{
        void set_data(HomeRepayingDatas data);
    }

    interface Model{
        void get_data(List<Request_CanShu> lis);
    }

    interface Present{
        void load_data();
        void distory();
        void res_data(String data);
    }

}
