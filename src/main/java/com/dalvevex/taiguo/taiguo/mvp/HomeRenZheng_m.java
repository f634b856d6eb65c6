/*
 * Issues a GET to RequestUrl.home_data with the caller's parameters and passes the raw body to
 * HomeRenZheng_p.res_home_data. On failure it passes an empty string and then shows a prompt
 * dialog.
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

public class HomeRenZheng_m implements HomeRenZheng_in.Model{
    private Context context;
    private HomeRenZheng_p present;

    public HomeRenZheng_m(Context context,HomeRenZheng_p present){
        this.context=context;
        this.present=present;
    }

    @Override
    public void get_data(List<Request_CanShu> lis) {
        OKHttpClass okhc=new OKHttpClass();
        // HomeChoiceProduct_m and HomeRepaying_m request the same URL; here the list from
        // HomeRenZheng_p carries index_no "2".
        okhc.setGetCanShu(context, RequestUrl.home_data,lis);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String res) {
                L.log("认证首页数据："+res);
                present.res_home_data(res);
            }

            @Override
            public void errorData(String error) {
                // The empty string is the presenter's cue to give the view null.
                present.res_home_data("");
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }
}
