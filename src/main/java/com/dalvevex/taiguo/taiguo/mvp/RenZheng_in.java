/*
 * Declares the three contracts of one screen: Model issues requests, Present receives raw reply
 * strings through its res_ methods, and View receives parsed RenZhengDatas rows or a status
 * string.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.RenZhengDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface RenZheng_in {

    interface Model {
        void req_renzheng();

        void get_data(List<Request_CanShu> list1);
    }

    interface Present {
        void req_renzheng();

        void load_data(String id);

        void res_list(String data);

        void res_data(String data);

        void distory();
    }

    interface View {
        void setRenZhengData(List<RenZhengDatas> list1);

        void renzheng_status(String s);
    }

}
