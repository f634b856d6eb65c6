/*
 * Sends the message-list request through OKHttpClass and gives the result to the presenter that
 * created this model. Both callbacks end in res_message_data, so the presenter gets either the raw
 * response text or an empty string, and the empty string marks a failed request.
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

public class UserMessage_m implements UserMessage_in.Model {

    private Context context;
    private UserMessage_p present;

    public UserMessage_m(Context context,
                         UserMessage_p present) {
        this.context = context;
        this.present = present;
    }

    /**
     * 获取用户消息列表
     */
    @Override
    public void getData(List<Request_CanShu> canShus) {
        OKHttpClass okhc = new OKHttpClass();
        // The parameter list is passed on as given, and the presenter's load_data passes null.
        okhc.setGetCanShu(context, RequestUrl.message_list, canShus);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("消息列表：" + data);
                present.res_message_data(data);
            }

            @Override
            public void errorData(String data) {
                // The empty string goes to the presenter before the generic prompt dialog, so its
                // view still receives an empty list.
                present.res_message_data("");
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }

}
