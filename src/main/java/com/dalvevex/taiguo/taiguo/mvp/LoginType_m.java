/*
 * Loads the login type for the login screen. getLoginType builds a request to
 * RequestUrl.login_type with setGetCanShu and no parameters, then hands the raw response text to
 * the presenter's resLoginType. On a network error it passes an empty string instead and then
 * shows the prompt dialog with the tishi_dialog string resource.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;

public class LoginType_m implements LoginType_in.UserLoginTypeModel {
    private Context context;
    private LoginType_p present;

    public LoginType_m(Context context, LoginType_p present) {
        this.context = context;
        this.present = present;
    }

    @Override
    public void getLoginType() {
        OKHttpClass okhc = new OKHttpClass();
        okhc.setGetCanShu(context, RequestUrl.login_type,null);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("获取登录方式："+data);
                present.resLoginType(data);
            }

            @Override
            public void errorData(String error) {
                // The presenter reads the empty string as failure and gives its view a null login
                // type.
                present.resLoginType("");
                TiShiDialog ts = new TiShiDialog(context);
                ts.ShowDialog(R.string.tishi_dialog);
            }
        });
    }
}
