/*
 * Contract for the signing screen. The presenter forwards each request to the model, and the model
 * hands each raw reply back to the matching res_ method. The presenter then reports parsed data or
 * a "0"/"1" status string to the view.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.BankListData;
import com.dalvevex.taiguo.taiguo.datas.SigningDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface HomeSigning_in {

    interface Model {
        //获取数据
        void get_data(List<Request_CanShu> canShu);

        //确认签约
        void req_signing(List<Request_CanShu> canShu);

        //获取银行列表
        void get_bank_data(List<Request_CanShu> canShus);

        //放弃签约
        void cancel_signing(List<Request_CanShu> canShu);
    }

    interface View {
        /**
         * Receives null when the reply is empty or its code is not "200".
         */
        void set_data(SigningDatas datas);

        /**
         * Gets "1" when signing succeeded and "0" otherwise; cancel_status follows the same rule.
         */
        void signing_status(String status);

        void set_bank_data(List<BankListData> datas);

        void cancel_status(String status);
    }

    interface Present {
        void load_data();
        void req_signing(List<Request_CanShu> canShu);
        void req_bank_data();
        void cancel_signing(List<Request_CanShu> canShu);
        void res_bank_data(String res);
        void res_cancel_data(String res);
        void res_home_data(String res);
        void res_signing_data(String res);
        void distory();
    }
}
