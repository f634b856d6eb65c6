/*
 * Contracts for the supplementary-info list and its submission. The presenter's load_data and
 * load_tijiao send requests through the model, and res_data and res_tijiao take the raw responses.
 * The view gets a parsed list of OtherAppDatas or the submission result, and distory detaches the
 * view.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.OtherAppDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface OtherApp_in {
    interface View {
        void set_data(List<OtherAppDatas> list);

        void res_tijiao(String data);
    }

    interface Present {
        void res_data(String data);

        void load_tijiao();

        void res_tijiao(String data);

        void distory();

        /**
         * load_data takes the user_verify_id, while the model's get_data takes a prepared parameter
         * list.
         */
        void load_data(String user_verify_id);
    }

    interface Model {
        void get_data(List<Request_CanShu> list);
        void req_tijiao();
    }

}
