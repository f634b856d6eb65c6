/*
 * Contract for submitting liveness data. The presenter forwards parameters to the model, whose raw
 * reply comes back through req_req_data and ends as a view status string.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface Liveness_in {
    interface Model {
        void req_liveness_data(List<Request_CanShu> canShu);//提交活体认证数据
    }

    interface View {
        void liveness_status(String status);//活体认证状态
    }

    interface Present {
        void req_liveness(List<Request_CanShu> canShu);//开始活体认证

        void req_req_data(String res);//提交活体认证数据返回
    }
}
