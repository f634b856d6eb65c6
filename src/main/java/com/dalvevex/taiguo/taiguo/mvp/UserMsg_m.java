/*
 * Posts user information to RequestUrl.req_user_msg and reports each outcome to its presenter
 * through res_status. The raw response text is passed on success and an empty string on failure.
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

public class UserMsg_m implements UserMsg_in.Model {

    private Context context;
    private UserMsg_p present;

    public UserMsg_m(Context context, UserMsg_p present) {
        this.context = context;
        this.present = present;
    }


    /**
     * 提交用户信息
     */
    @Override
    public void req_user_msg(List<Request_CanShu> requestCanShus) {
        OKHttpClass okhc = new OKHttpClass();
        // Unlike the message list, this request goes through setPostCanShu with the caller's
        // parameters unchanged.
        okhc.setPostCanShu(context, RequestUrl.req_user_msg, requestCanShus);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("提交用户个人信息：" + data);
                present.res_status(data);
            }

            @Override
            public void errorData(String data) {
                // The empty string tells the presenter the request failed, and the presenter
                // reports this to the view as status "0". The generic prompt dialog follows.
                present.res_status("");
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }

}
