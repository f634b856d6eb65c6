/*
 * Sends the two identity-card POST requests and routes each raw reply to UserIdcard_p.
 * req_user_idcard_img posts to RequestUrl.scan_user_idcard_img and answers through res_idcard_msg.
 * req_user_msg posts to RequestUrl.user_idcard_msg and answers through res_req_user_msg.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public class UserIdcard_m implements UserIdcard_in.Model {

    private Context context;
    private UserIdcard_p present;

    public UserIdcard_m(Context context, UserIdcard_p present) {
        this.context = context;
        this.present = present;
    }

    @Override
    public void req_user_idcard_img(List<Request_CanShu> list) {
        OKHttpClass okh = new OKHttpClass();
        okh.setPostCanShu(context, RequestUrl.scan_user_idcard_img, list);
        okh.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("识别身份证：" + data);
                present.res_idcard_msg(data);
            }

            @Override
            public void errorData(String mes) {
                // Failure is signalled here with an empty string, which res_idcard_msg turns into
                // status "3000".
                present.res_idcard_msg("");
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }

    @Override
    public void req_user_msg(List<Request_CanShu> list) {
        OKHttpClass okh = new OKHttpClass();
        okh.setPostCanShu(context, RequestUrl.user_idcard_msg, list);
        okh.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("身份证认证：" + data);
                present.res_req_user_msg(data);
            }

            @Override
            public void errorData(String mes) {
                // This path signals failure with null instead, which is the value res_req_user_msg
                // checks for. The two failure values differ and each matches its own handler's
                // check, so changing one means changing that handler too.
                present.res_req_user_msg(null);
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }
}
