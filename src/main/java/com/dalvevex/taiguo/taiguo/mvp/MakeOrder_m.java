/*
 * Creates an order over the network. make_order builds a request with setPostCanShu to
 * RequestUrl.make_order and forwards the raw response to MakeOrder_p.res_make_order. On a network
 * error the presenter gets an empty string, which it passes to the view as an empty status. After
 * that, the prompt dialog with the tishi_dialog string resource is shown.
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

public class MakeOrder_m implements MakeOrder_in.Model {
    private Context context;
    private MakeOrder_p present;

    public MakeOrder_m(Context context, MakeOrder_p present) {
        this.context = context;
        this.present = present;
    }

    @Override
    public void make_order(List<Request_CanShu> list) {
        OKHttpClass okhc = new OKHttpClass();
        okhc.setPostCanShu(context, RequestUrl.make_order, list);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("创建订单："+data);
                present.res_make_order(data);
            }

            @Override
            public void errorData(String error) {
                present.res_make_order("");
                TiShiDialog ts = new TiShiDialog(context);
                ts.ShowDialog(R.string.tishi_dialog);
            }
        });
    }
}
