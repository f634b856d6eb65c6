/*
 * Starts the share-content request and converts the reply into a ShareDatas for the view.
 * res_shar_data returns early once distory has cleared the view. An empty reply or a non-200 code
 * gives the view null, and a non-200 code also shows the server message.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.ShareDatas;

public class Shar_p implements Shar_in.Present {

    private Context context;
    private Shar_in.View view;
    private Shar_m model;

    public Shar_p(Context context, Shar_in.View view) {
        this.context = context;
        this.view = view;
        model = new Shar_m(context, this);
    }

    @Override
    public void load_shar_date() {
        model.get_shar_data();
    }

    @Override
    public void res_shar_data(String data) {
        if (view == null) return;
        if (data.equals("")) {
            view.set_shar_Data(null);
            return;
        }
        MainDatas mainDatas = new MainDatas(data);
        if (mainDatas.getCode().equals("200")) {
            Gson gson = new Gson();
            // The whole reply, not getData(), is parsed, so ShareDatas is matched against the full
            // envelope.
            ShareDatas shareDatas = gson.fromJson(data, ShareDatas.class);
            view.set_shar_Data(shareDatas);
        } else {
            view.set_shar_Data(null);
            new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void distory() {
        // res_shar_data drops a reply that arrives after this.
        view = null;
    }
}
