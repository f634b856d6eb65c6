/*
 * Posts the given parameters to RequestUrl.fengkong and passes the raw response body to
 * Fengkong_p.res_data. On failure it passes an empty string, then shows a prompt dialog and a
 * second dialog that carries the error text.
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

public class Fengkong_m implements FenKong_in.Model{
    private Context context;
    private Fengkong_p present;

    public Fengkong_m(Context context,Fengkong_p present){
        this.context=context;
        this.present=present;
    }

    @Override
    public void req_fenkong(final List<Request_CanShu> lis) {
        OKHttpClass okhc=new OKHttpClass();
        okhc.setPostCanShu(context, RequestUrl.fengkong,lis);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {

            @Override
            public void requestData(String res) {
                L.log("跑风控："+res);
                present.res_data(res);
            }

            @Override
            public void errorData(String error) {
                // The empty string makes the presenter report "0" to the view without parsing
                // anything.
                present.res_data("");
                TiShiDialog dialog=new TiShiDialog(context);
                dialog.ShowDialog(R.string.tishi_dialog);
                // Unlike the other models here, this one also shows the raw error text to the
                // user.
                new ErrorTexDialog(context).show(error);
            }
        });

    }
}
