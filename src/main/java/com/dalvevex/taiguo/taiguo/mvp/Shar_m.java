/*
 * Fetches the share content with a parameterless GET to RequestUrl.share_info and passes the raw
 * reply to Shar_p.res_shar_data.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;

public class Shar_m implements Shar_in.Model {

    private Context context;
    private Shar_p present;

    public Shar_m(Context context, Shar_p present) {
        this.context = context;
        this.present = present;
    }

    @Override
    public void get_shar_data() {
        OKHttpClass okh = new OKHttpClass();
        okh.setGetCanShu(context, RequestUrl.share_info,null);
        okh.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("分享内容："+data);
                present.res_shar_data(data);
            }
            @Override
            public void errorData(String mes) {
                // The presenter gets an empty string first, which it turns into null for the view;
                // only then does the notice dialog open.
                present.res_shar_data("");
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }
}
