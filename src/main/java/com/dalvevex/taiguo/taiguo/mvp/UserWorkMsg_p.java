/*
 * Forwards work information uploads to its own model and maps each reply to a status for the view:
 * "1" when the code is "200", "0" otherwise.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public class UserWorkMsg_p implements UserWorkMsg_in.present {

    private Context context;
    private UserWorkMsg_in.View view;
    private UserWorkMsg_m model;

    public UserWorkMsg_p(Context context, UserWorkMsg_in.View view) {
        this.context = context;
        this.view = view;
        model = new UserWorkMsg_m(context, this);
    }

    /**
     * 上传工作信息
     */
    @Override
    public void req_user_work_msg(List<Request_CanShu> requestCanShus) {
        model.req_user_work_msg(requestCanShus);
    }

    @Override
    public void res_work_msg(String s) {
        // An empty string is the model's failure signal, so "0" goes out without a second dialog.
        if (s.equals("")) {
            view.res_req_status("0");
            return;
        }

        MainDatas mainDatas = new MainDatas(s);
        if (mainDatas.getCode().equals("200")) {
            view.res_req_status("1");
        } else {
            view.res_req_status("0");
            TiShiDialog tiShiDialog = new TiShiDialog(context);
            tiShiDialog.ShowDialog(mainDatas.getMessage());
        }
    }

}
