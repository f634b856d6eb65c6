/*
 * Presenter for the signing screen that builds request parameters, delegates network work to
 * HomeSigning_m and interprets each reply by its code. Home data and the bank list are parsed with
 * Gson into SigningDatas and BankListData. Signing and cancelling produce only a "1" or "0"
 * status. Each reply handler checks the view first, so once distory clears it, late replies are
 * ignored.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.BankListData;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.SigningDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeSigning_p implements HomeSigning_in.Present {

    private HomeSigning_in.View view;
    private HomeSigning_m model;
    private Context context;

    public HomeSigning_p(Context context, HomeSigning_in.View view) {
        this.context = context;
        this.view = view;
        model = new HomeSigning_m(context, this);
    }

    @Override
    public void load_data() {
        List<Request_CanShu> homeDataCS = new ArrayList<>();
        // Home data is requested with index_no "3".
        homeDataCS.add(new Request_CanShu("index_no", "3"));
        model.get_data(homeDataCS);
    }

    @Override
    public void req_signing(List<Request_CanShu> canShu) {
        model.req_signing(canShu);
    }

    @Override
    public void req_bank_data() {
        // The bank list takes no parameters, so null is passed.
        model.get_bank_data(null);
    }

    @Override
    public void cancel_signing(List<Request_CanShu> canShu) {
        model.cancel_signing(canShu);
    }

    @Override
    public void res_home_data(String res) {
        // An empty reply comes from the model's failure path. The view is null-checked inside this
        // branch because it runs before the general check below.
        if (res.equals("")) {
            if (view != null) {
                view.set_data(null);
            }
        } else {
            if (view == null) {
                return;
            }
            MainDatas mainDatas = new MainDatas(res);
            // On "200" the whole body is parsed into SigningDatas. Otherwise the view gets null
            // and the server's message is shown.
            if (mainDatas.getCode().equals("200")) {
                Gson g = new Gson();
                SigningDatas homeData = g.fromJson(res, SigningDatas.class);
                view.set_data(homeData);
            } else {
                view.set_data(null);
                new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
            }
        }
    }

    @Override
    public void res_signing_data(String res) {
        if (view == null) {
            return;
        }
        // An empty reply maps straight to "0" with no dialog here, because the model has already
        // shown one.
        if (res.equals("")) {
            view.signing_status("0");
            return;
        }
        MainDatas mainDatas = new MainDatas(res);
        if (mainDatas.getCode().equals("200")) {
            view.signing_status("1");
        } else {
            view.signing_status("0");
            new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void res_bank_data(String res) {
        if (view == null) {
            return;
        }
        // Unlike the other handlers there is no empty-string check, because the model never sends
        // "" for the bank list.
        MainDatas mainDatas = new MainDatas(res);
        if (mainDatas.getCode().equals("200")) {
            Gson g = new Gson();
            List<BankListData> datas = new ArrayList<>();
            JSONArray res_arr = null;
            try {
                // The data field is read as a JSON array, and each element is taken as a string
                // and parsed with Gson; an array of two objects yields two BankListData items. If
                // a JSONException occurs, the trace is printed and the items added before it are
                // still delivered.
                res_arr = new JSONArray(mainDatas.getData());
                for (int i = 0; i < res_arr.length(); i++) {
                    String res_obj = res_arr.getString(i);
                    BankListData bank = g.fromJson(res_obj, BankListData.class);
                    datas.add(bank);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            view.set_bank_data(datas);
        } else {
            view.set_bank_data(null);
            new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void res_cancel_data(String res) {
        if (view == null) {
            return;
        }
        if (res.equals("")) {
            view.cancel_status("0");
            return;
        }
        MainDatas mainDatas = new MainDatas(res);
        if (mainDatas.getCode().equals("200")) {
            view.cancel_status("1");
        } else {
            view.cancel_status("0");
            new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void distory() {
        view = null;
    }
}
