/*
 * Presenter that passes liveness parameters to Liveness_m and turns the reply into a status for
 * the view. An empty reply or a non-"200" code gives "0"; otherwise the status is the next value
 * from the parsed LivienessDatas.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.LivienessDatas;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public class Liveness_p implements Liveness_in.Present {

    private Liveness_in.View view;

    private Liveness_m model;
    private Context context;

    public Liveness_p(Context context, Liveness_in.View view) {
        this.context = context;
        this.view = view;
        model = new Liveness_m(context, this);
    }

    @Override
    public void req_liveness(List<Request_CanShu> canShu) {
        model.req_liveness_data(canShu);
    }

    @Override
    public void req_req_data(String res) {
        if (res.equals("")) {
            view.liveness_status("0");
        } else {

            //自己定义的数据
            MainDatas mainDatas = new MainDatas(res);
            if (mainDatas.getCode().equals("200")) {
                //认证成功
                Gson g = new Gson();
                // The full body is parsed with Gson into LivienessDatas, and getData().getNext()
                // becomes the view status instead of a fixed "1".
                LivienessDatas datas = g.fromJson(res, LivienessDatas.class);
                view.liveness_status(datas.getData().getNext());
            } else {
                view.liveness_status("0");
                new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
            }
        }
    }
}
