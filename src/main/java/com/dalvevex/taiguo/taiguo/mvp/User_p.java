/*
 * Turns the personal center response into UserFragmentDatas for the view. The constructor creates
 * its model bound to this presenter, loadData starts the request, and resData receives the reply.
 * distory nulls the view so that late replies are ignored.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.UserFragmentDatas;

public class User_p implements User_in.UserPresent {

    private Context context;
    private User_in.UserView view;
    private User_m model;

    public User_p(Context context,
                  User_in.UserView view) {
        this.context = context;
        this.view = view;
        model = new User_m(context, this);
    }

    /**
     * 请求个人中心信息
     */
    @Override
    public void loadData() {
        model.getUserData();
    }

    /**
     * 返回个人中心数据data
     */
    @Override
    public void resData(String s) {
        if (view == null) return;
        // null is the model's failure signal, and the view receives null data as well.
        if (s == null) {
            view.setData(null);
            return;
        }

        MainDatas mainDatas = new MainDatas(s);
        if (mainDatas.getCode().equals("200")) {
            Gson gson = new Gson();
            // The whole response text is decoded into UserFragmentDatas, unlike the message list,
            // which decodes only the data part.
            UserFragmentDatas userDatas = gson.fromJson(s, UserFragmentDatas.class);
            view.setData(userDatas);
        } else {
            view.setData(null);
            TiShiDialog tiShiDialog = new TiShiDialog(context);
            tiShiDialog.ShowDialog(mainDatas.getMessage());
        }

    }

    /**
     * 销毁
     */
    @Override
    public void distory() {
        view = null;
    }
}
