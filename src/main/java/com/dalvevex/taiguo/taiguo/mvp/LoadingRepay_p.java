/*
 * Presenter that requests home data with index_no "4" and handles three outcomes of the reply.
 * Code "102" stores a new home_style in the "app" preferences and tells the view to open the
 * matching home. Code "200" parses LoadingRepayDatas for the view, and any other code gives null
 * plus the server's message.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.LoadingRepayDatas;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingRepay_p implements LoadingRepay_in.Present {

    private LoadingRepay_in.View view;

    private LoadingRepay_m model;
    private Context context;

    public LoadingRepay_p(Context context, LoadingRepay_in.View view) {
        this.context = context;
        this.view = view;
        model = new LoadingRepay_m(context, this);
    }

    @Override
    public void loadData() {
        List<Request_CanShu> homeDataCS = new ArrayList<>();
        homeDataCS.add(new Request_CanShu("index_no", "4"));
        model.getData(homeDataCS);
    }

    @Override
    public void resData(String res) {
        if (res.equals("")) {
            view.setData(null);
        } else {
            //自己定义的数据
            MainDatas mainDatas = new MainDatas(res);
            // "102" is checked first and returns, so it never reaches the "200" branch or setData.
            // Its data field must be a JSON object holding index_no; for example, data
            // {"index_no":"3"} stores home_style "3" before open_home is called. If parsing
            // throws, the trace is printed and the view gets neither call.
            if (mainDatas.getCode().equals("102")){
                try {
                    JSONObject data = new JSONObject(mainDatas.getData());
                    String index_no = data.getString("index_no");
                    SharePreferenceUtils app = new SharePreferenceUtils(context, "app");
                    app.put("home_style", index_no);
                    app.save();//首页类型保存
                    view.open_home();//然后直接打开对应的类型首页
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            if (mainDatas.getCode().equals("200")) {
                Gson g = new Gson();
                LoadingRepayDatas HomeData = g.fromJson(res, LoadingRepayDatas.class);
                view.setData(HomeData);
            } else {
                view.setData(null);
                new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
            }
        }
    }

    @Override
    public void distory() {

    }
}
