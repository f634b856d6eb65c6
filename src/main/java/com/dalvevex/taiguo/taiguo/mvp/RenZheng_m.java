/*
 * Sends the list request for RenZheng_p and passes the reply back as a raw string. get_data issues
 * a GET to RequestUrl.verify_items with the caller's parameters. On success it forwards the body
 * to res_list; on failure it forwards an empty string and then shows the generic notice dialog.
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

public class RenZheng_m implements RenZheng_in.Model {

    private Context context;
    private RenZheng_p present;

    public RenZheng_m(Context context, RenZheng_p present) {
        this.context = context;
        this.present = present;
    }

    @Override
    public void req_renzheng() {

    }

    @Override
    public void get_data(List<Request_CanShu> list) {
        OKHttpClass okh = new OKHttpClass();
        okh.setGetCanShu(context, RequestUrl.verify_items, list);
        okh.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("认证列表：" + data);
                present.res_list(data);
            }

            @Override
            public void errorData(String mes) {
                // res_list recognises a failed request by this empty string and gives the view an
                // empty list.
                present.res_list("");
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }
}
