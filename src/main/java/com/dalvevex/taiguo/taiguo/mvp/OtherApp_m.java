/*
 * Network side of the supplementary-info screen. get_data builds a request with setGetCanShu to
 * RequestUrl.other_app_list with the given parameters, and forwards the raw response to
 * OtherApp_p.res_data. On a network error the presenter receives an empty string as its failure
 * signal, and then the prompt dialog with the tishi_dialog string resource is shown.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public class OtherApp_m implements OtherApp_in.Model {
    private Context context;
    private OtherApp_p present;

    public OtherApp_m(Context context, OtherApp_p present) {
        this.context = context;
        this.present = present;
    }

    @Override
    public void get_data(List<Request_CanShu> list) {
        OKHttpClass okhc = new OKHttpClass();
        okhc.setGetCanShu(context, RequestUrl.other_app_list, list);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("补充信息列表：" + data);
                present.res_data(data);
            }

            @Override
            public void errorData(String error) {
                // An empty string is passed instead of the error text, so the presenter never sees
                // the error detail.
                present.res_data("");
                TiShiDialog ts = new TiShiDialog(context);
                ts.ShowDialog(R.string.tishi_dialog);
            }
        });
    }

    @Override
    public void req_tijiao() {

    }

}
