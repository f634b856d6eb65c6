/*
 * Forwards user information submissions to its own model and reduces each response to a status for
 * the view: "1" on success, "0" otherwise.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public class UserMsg_p implements UserMsg_in.Present {

    private Context context;
    private UserMsg_in.View view;
    private UserMsg_m model;

    public UserMsg_p(Context context, UserMsg_in.View view) {
        this.context = context;
        this.view = view;
        model = new UserMsg_m(context, this);
    }


    /**
     * 提交用户信息
     */
    @Override
    public void req_user_msg(List<Request_CanShu> requestCanShus) {
        model.req_user_msg(requestCanShus);
    }

    @Override
    public void res_status(String s) {
        // An empty string means the request failed, and the model has already shown a prompt, so
        // only "0" is sent.
        if (s.equals("")) {
            view.user_msg_status("0");
            return;
        }

        MainDatas mainDatas = new MainDatas(s);
        // Success depends only on the code being "200". Any other code yields "0" and a dialog
        // with the server's message.
        if (mainDatas.getCode().equals("200")) {
            view.user_msg_status("1");
        } else {
            view.user_msg_status("0");
            TiShiDialog tiShiDialog = new TiShiDialog(context);
            tiShiDialog.ShowDialog(mainDatas.getMessage());
        }

    }
}
