/*
 * Network side of login. Each method builds an OKHttpClass request for one RequestUrl endpoint and
 * forwards the raw response to a presenter. Each constructor sets the field for only one
 * presenter. getPhoneCode and reqPhoneCodeLogin call present, so they need the Login_p
 * constructor, and reqFacebookLogin calls facebook_p, so it needs the LoginFacebook_p one. If the
 * other constructor was used, the callback dereferences a null field. Phone-code and login errors
 * send the presenter an empty string, which it treats as failure.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.ErrorTexDialog;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.MainApplocation;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public class Login_m implements Login_in.Model {
    private Context context;
    private Login_p present;
    /**
     * Set only by the second constructor, so it is null when this model was built for Login_p.
     */
    private LoginFacebook_p facebook_p;

    public Login_m(Context context, Login_p present) {
        this.context = context;
        this.present = present;
    }

    public Login_m(Context context, LoginFacebook_p present) {
        this.context = context;
        this.facebook_p = present;
    }

    @Override
    public void getPhoneCode(List<Request_CanShu> list) {
        OKHttpClass okhc = new OKHttpClass();
        // Uses setGetCanShu, whereas both login calls use setPostCanShu.
        okhc.setGetCanShu(context, RequestUrl.get_login_phone_code, list);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("获取短信验证码：" + data);
                present.res_get_phone_code(data);
            }

            @Override
            public void errorData(String error) {
                present.res_get_phone_code("");
                TiShiDialog ts = new TiShiDialog(context);
                ts.ShowDialog(R.string.tishi_dialog);
            }
        });
    }

    @Override
    public void reqPhoneCodeLogin(List<Request_CanShu> list) {
        OKHttpClass okhc = new OKHttpClass();
        okhc.setPostCanShu(context, RequestUrl.phone_code_login, list);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("短信验证码登录：" + data);
                present.res_login(data);
            }

            // A failure gives the view login status "0" (ending its waiting), then the prompt.
            @Override
            public void errorData(String error) {
                present.res_login("");
                TiShiDialog ts = new TiShiDialog(context);
                ts.ShowDialog(R.string.tishi_dialog);
            }
        });
    }

    @Override
    public void reqFacebookLogin(List<Request_CanShu> list) {
        OKHttpClass okhc = new OKHttpClass();
        okhc.setPostCanShu(context, RequestUrl.facebook_login, list);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("facebook登录：" + data);
                facebook_p.res_facebook_login(data);
            }

            @Override
            public void errorData(String error) {
                // Facebook errors are not passed on to the presenter, so its view gets no status.
                // A "long_time" error shows the prompt dialog. Any other error text is shown in an
                // ErrorTexDialog on MainApplocation.nowActicity, and an exception while building
                // or showing that dialog is caught and ignored.
                if (error.equals("long_time")) {
                    TiShiDialog ts = new TiShiDialog(context);
                    ts.ShowDialog(R.string.tishi_dialog);
                } else {
                    try {
                        ErrorTexDialog mTexDialog = new ErrorTexDialog(MainApplocation.nowActicity);
                        mTexDialog.show(error);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }
}
