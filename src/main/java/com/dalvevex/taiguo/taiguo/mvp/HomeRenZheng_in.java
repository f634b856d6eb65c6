/*
 * Contracts for the HomeRenZheng screen: the view either receives parsed data through set_data or
 * is asked to open_home, and distory detaches it.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.HomeRenZhengDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface HomeRenZheng_in {

    interface View{
        void set_data(HomeRenZhengDatas data);
        void open_home();
    }

    interface Model{
        void get_data(List<Request_CanShu> lis);
    }

    interface Present{
        void load_data();
        void distory();
        void res_home_data(String res);
    }

}
