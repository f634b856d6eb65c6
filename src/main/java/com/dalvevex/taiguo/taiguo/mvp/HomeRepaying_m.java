/*
 * Issues a GET to RequestUrl.home_data with the caller's parameters and passes the raw body to
 * HomeRepaying_p.res_data. On failure it passes an empty string and then shows a prompt dialog.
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

public class HomeRepaying_m implements HomeRepaying_in.Model{
    private Context context;
    private HomeRepaying_p present;

    public HomeRepaying_m(Context context, HomeRepaying_p present){
        this.context=context;
        this.present=present;
    }
    @Override
    public void get_data(List<Request_CanShu> lis) {
        OKHttpClass okhc=new OKHttpClass();
        // HomeRenZheng_m and HomeChoiceProduct_m also request home_data; here the parameter list
        // is the only input that changes per call.
        okhc.setGetCanShu(context, RequestUrl.home_data,lis);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String res) {
                L.log("还款首页数据："+res);
                present.res_data(res);
            }

            @Override
            public void errorData(String error) {
                // The presenter is expected to treat this empty string as a failed request, as the
                // other presenters do.
                present.res_data("");
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }
}
