/*
 * Posts work information to RequestUrl.user_work and passes each outcome to its presenter's
 * res_work_msg. It sends the raw response text on success and an empty string on failure.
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

public class UserWorkMsg_m implements UserWorkMsg_in.Model {

    private Context context;
    private UserWorkMsg_p present;

    public UserWorkMsg_m(Context context, UserWorkMsg_p present) {
        this.context = context;
        this.present = present;
    }

    /**
     * 上传工作信息
     */
    @Override
    public void req_user_work_msg(List<Request_CanShu> requestCanShus) {
        OKHttpClass okhc = new OKHttpClass();
        // The parameters go through setPostCanShu exactly as the presenter received them.
        okhc.setPostCanShu(context, RequestUrl.user_work, requestCanShus);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("上传工作信息返回：" + data);
                present.res_work_msg(data);
            }

            @Override
            public void errorData(String data) {
                // The empty string is sent before the generic prompt dialog, so the view learns of
                // the failure as status "0".
                present.res_work_msg("");
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });

    }
}
