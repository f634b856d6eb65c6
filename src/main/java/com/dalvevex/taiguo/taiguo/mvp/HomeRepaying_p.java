/*
 * Presenter that requests data with the single parameter index_no "5" and hands the view either a
 * parsed HomeRepayingDatas or null. The constructor wires a HomeRepaying_m back to this presenter.
 * load_data starts the request and res_data receives the raw reply. distory detaches the view so
 * that later replies are dropped.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.HomeRepayingDatas;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

public class HomeRepaying_p implements HomeRepaying_in.Present{

    private HomeRepaying_in.View view;
    private HomeRepaying_m model;
    private Context context;

    public HomeRepaying_p(Context context,HomeRepaying_in.View view){
        this.context = context;
        this.view = view;
        model = new HomeRepaying_m(context,this);
    }


    @Override
    public void load_data() {
        List<Request_CanShu> homeDataCS = new ArrayList<>();
        homeDataCS.add(new Request_CanShu("index_no","5"));
        model.get_data(homeDataCS);
    }

    @Override
    public void res_data(String res) {
        if (view == null) return;
        // An empty reply gives the view null without any parsing.
        if (res.equals("")){
            view.set_data(null);
        }else {
            //自己定义的数据
            MainDatas mainDatas = new MainDatas(res);
            // Only code "200" parses the whole body with Gson. Any other code gives the view null
            // and shows the server's message in a dialog.
            if (mainDatas.getCode().equals("200")) {
                Gson g = new Gson();
                HomeRepayingDatas HomeData = g.fromJson(res, HomeRepayingDatas.class);
                view.set_data(HomeData);
            } else {
                view.set_data(null);
                new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
            }
        }
    }

    @Override
    public void distory() {
        // After this, res_data returns at once, so a reply that arrives late never touches the old
        // view.
        view = null;
    }
}
