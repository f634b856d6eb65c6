/*
 * Presenter for order creation. req_make_order gathers the borrowing amount and days plus device
 * and app details into a parameter list for MakeOrder_m. res_make_order turns the response into
 * one status string for the view: the new user_verify_id on success, and an empty string on any
 * failure. An empty status therefore means no order was made. distory detaches the view so that
 * late responses are ignored.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.SystemUtil;
import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.MakeOrderDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

public class MakeOrder_p implements MakeOrder_in.Present {
    private MakeOrder_in.View view;
    private Context context;
    private MakeOrder_m model;

    public MakeOrder_p(Context context, MakeOrder_in.View view) {
        this.context = context;
        this.view = view;
        this.model = new MakeOrder_m(context, this);
    }

    @Override
    public void req_make_order(String amount, String days) {
        // amount and days are sent exactly as given, with no checks here; the remaining entries
        // describe the device and the app.
        List<Request_CanShu> list = new ArrayList<>();
        list.add(new Request_CanShu("intention_borrow_amount", amount));
        list.add(new Request_CanShu("intention_borrow_days", days));
        list.add(new Request_CanShu("imei", SystemUtil.getIMEI2(context)));
        list.add(new Request_CanShu("device_brand", SystemUtil.getDeviceBrand()));
        list.add(new Request_CanShu("device_model", SystemUtil.getSystemModel()));
        list.add(new Request_CanShu("app_package_name", context.getPackageName()));
        list.add(new Request_CanShu("app_version", Tools.getVersionCode(context) + ""));
        list.add(new Request_CanShu("app_name", context.getResources().getString(R.string.app_name)));
        model.make_order(list);
    }

    @Override
    public void res_make_order(String data) {
        if (view == null) return;
        if (data.equals("")) {
            view.make_order_status("");
            return;
        }
        MainDatas md = new MainDatas(data);
        // On code "200" the data field is parsed as MakeOrderDatas and its user_verify_id becomes
        // the status. Other codes give "" and show the server's message.
        if (md.getCode().equals("200")) {
            MakeOrderDatas mod = new Gson().fromJson(md.getData(), MakeOrderDatas.class);
            view.make_order_status(mod.getUser_verify_id());
        } else {
            view.make_order_status("");
            TiShiDialog ts = new TiShiDialog(context);
            ts.ShowDialog(md.getMessage());
        }
    }

    @Override
    public void distory() {
        view = null;
    }
}
