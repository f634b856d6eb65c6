/*
 * Model that GETs RequestUrl.home_data with the presenter's parameters and returns the reply
 * string to LoadingRepay_p.resData.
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

public class LoadingRepay_m implements LoadingRepay_in.Model{


    private LoadingRepay_p present;
    private Context context;

    public LoadingRepay_m(Context context,LoadingRepay_p present){
        this.context = context;
        this.present = present;
    }

    @Override
    public void getData(List<Request_CanShu> canShu) {
        OKHttpClass getDATA = new OKHttpClass();
        getDATA.setGetCanShu(context, RequestUrl.home_data,canShu);
        getDATA.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String res) {
                L.log("待放款首页数据："+res);
                present.resData(res);
            }
            @Override
            public void errorData(String error) {
                // A failure passes an empty string, which resData turns into setData(null), and
                // then shows the generic tishi_dialog prompt.
                present.resData("");
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }
}
