/*
 * Model that POSTs liveness parameters to RequestUrl.user_liveness and hands the reply string to
 * Liveness_p.req_req_data.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.ErrorTexDialog;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public class Liveness_m implements Liveness_in.Model{


    private Context context;
    private Liveness_p present;

    public Liveness_m(Context context,Liveness_p present){
        this.context = context;
        this.present = present;
    }

    @Override
    public void req_liveness_data(List<Request_CanShu> canShu) {
        OKHttpClass getDATA = new OKHttpClass();
        getDATA.setPostCanShu(context, RequestUrl.user_liveness,canShu);
        getDATA.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String res) {
                L.log("提交活体返回："+res);
                present.req_req_data(res);
            }
            @Override
            public void errorData(String error) {
                // On failure the presenter gets an empty string, which it reports as status "0".
                // Then both the generic tishi_dialog prompt and an ErrorTexDialog with the error
                // text are shown on this context.
                present.req_req_data("");
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
                new ErrorTexDialog(context).show(error);
            }
        });
    }
}
