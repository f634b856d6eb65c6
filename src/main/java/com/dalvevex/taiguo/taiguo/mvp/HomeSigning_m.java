/*
 * Model that sends the signing screen's four network calls through OKHttpClass and routes each
 * reply string to the matching presenter method. Home data and the bank list are fetched with
 * setGetCanShu, while confirming and abandoning signing use setPostCanShu. On failure, three of
 * the four calls pass an empty string to the presenter so it can report the failure, then show a
 * prompt. The bank-list call only shows the prompt.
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

public class HomeSigning_m implements HomeSigning_in.Model {
    private Context context;
    /**
     * The concrete presenter is held rather than the interface, and every reply is pushed back
     * into it.
     */
    private HomeSigning_p present;

    public HomeSigning_m(Context context, HomeSigning_p present) {
        this.context = context;
        this.present = present;
    }

    @Override
    public void get_data(List<Request_CanShu> canShu) {
        OKHttpClass getDATA = new OKHttpClass();
        getDATA.setGetCanShu(context, RequestUrl.home_data, canShu);
        // Both the reply and the error end in res_home_data. The error arrives as an empty string,
        // which the presenter turns into set_data(null).
        getDATA.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String res) {
                L.log("签约首页数据：" + res);
                present.res_home_data(res);
            }

            @Override
            public void errorData(String error) {
                // The empty string is the failure marker res_home_data checks for; the generic
                // tishi_dialog text is shown afterwards.
                present.res_home_data("");
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }

    @Override
    public void get_bank_data(List<Request_CanShu> canShu) {
        OKHttpClass getDATA = new OKHttpClass();
        // canShu may be null here, because HomeSigning_p.req_bank_data passes null.
        getDATA.setGetCanShu(context, RequestUrl.get_bank_data, canShu);
        getDATA.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String res) {
                L.log("获取支持银行：" + res);
                present.res_bank_data(res);
            }

            // A failure here never reaches the presenter, so the view gets no set_bank_data call
            // for it. The error "long_time" shows the generic tishi_dialog text, and any other
            // error text is shown in an ErrorTexDialog.
            @Override
            public void errorData(String error) {
                if (error.equals("long_time")) {
                    new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
                } else {
                    // The dialog is built on MainApplocation.nowActicity rather than this context.
                    // Any exception from creating or showing it is swallowed, so the callback
                    // still finishes.
                    try {
                        new ErrorTexDialog(MainApplocation.nowActicity).show(error);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public void req_signing(List<Request_CanShu> canShu) {
        OKHttpClass getDATA = new OKHttpClass();
        getDATA.setPostCanShu(context, RequestUrl.sign_confirm, canShu);
        getDATA.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String res) {
                L.log("确认签约：" + res);
                present.res_signing_data(res);
            }

            // A failure gives the view "0" (closing its loading dialog), then the prompt.
            @Override
            public void errorData(String error) {
                present.res_signing_data("");
                if (error.equals("long_time")){
                    new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
                }else {
                    try {
                        new ErrorTexDialog(MainApplocation.nowActicity).show(error);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public void cancel_signing(List<Request_CanShu> canShu) {
        OKHttpClass getDATA = new OKHttpClass();
        // Abandoning is also a POST. A failure likewise gives cancel_status "0".
        getDATA.setPostCanShu(context, RequestUrl.sign_abandon, canShu);
        getDATA.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String res) {
                L.log("放弃签约：" + res);
                present.res_cancel_data(res);
            }

            @Override
            public void errorData(String error) {
                present.res_cancel_data("");
                if (error.equals("long_time")){
                    new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
                }else {
                    try {
                        new ErrorTexDialog(MainApplocation.nowActicity).show(error);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
