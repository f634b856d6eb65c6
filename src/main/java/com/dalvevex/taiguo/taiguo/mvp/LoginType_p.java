/*
 * Turns the login-type response into a single string for the view. loadLoginType asks LoginType_m,
 * which later calls back resLoginType. distory clears the view, so any response that arrives
 * afterwards is dropped.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.LoginTypeDatas;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;

public class LoginType_p implements LoginType_in.UserLoginTypePresent {

    private LoginType_in.UserLoginTypeView view;
    private Context context;
    private LoginType_m model;

    public LoginType_p(Context context, LoginType_in.UserLoginTypeView view) {
        this.context = context;
        this.view = view;
        this.model = new LoginType_m(context, this);
    }

    @Override
    public void loadLoginType() {
        model.getLoginType();
    }

    @Override
    public void resLoginType(String data) {
        if (view == null) return;
        // Empty data is the model's failure signal, so the view gets null and nothing is parsed.
        if (data.equals("")) {
            view.loginType(null);
            return;
        }
        MainDatas md = new MainDatas(data);
        // Only code "200" counts as success: the data field is parsed as LoginTypeDatas and its
        // login_type is passed on. Any other code gives null and shows the server's message.
        if (md.getCode().equals("200")) {
            String s = new Gson().fromJson(md.getData(), LoginTypeDatas.class).getLogin_type();
            view.loginType(s);
        } else {
            view.loginType(null);
            TiShiDialog ts = new TiShiDialog(context);
            ts.ShowDialog(md.getMessage());
        }
    }

    @Override
    public void distory() {
        view=null;
    }
}
