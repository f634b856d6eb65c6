/*
 * Contracts for the home product screen. Present pairs each request with the method the model
 * calls back with the raw response: loadData with resData, loadLoginData with res_login_data,
 * load_version with res_version, and reqMakeOrder with res_make_order_status.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.HomeLoginChoiceProductDatas;
import com.dalvevex.taiguo.taiguo.datas.VersionDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface HomeChoiceProduct_in {

    interface Model{
        void getData();
        void makeOrder();
        void get_login_data(List<Request_CanShu> lis);
        void get_version();
    }
    interface View{
        void setData(Object data);//0为请求异常
        /**
         * HomeChoiceProduct_p passes null here when the response code is not "200".
         */
        void new_version(VersionDatas datas);
        /**
         * Receives null when the request fails or the code is not "200".
         */
        void login_data(HomeLoginChoiceProductDatas datas);
    }
    interface Present{
        void loadData();
        void reqMakeOrder();
        void resData(String res);
        void distroy();
        void loadLoginData();
        void load_version();
        void res_version(String res);
        void res_make_order_status(String res);
        void res_login_data(String res);
    }
}
