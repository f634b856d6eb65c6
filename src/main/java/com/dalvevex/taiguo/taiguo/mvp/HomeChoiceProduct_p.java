/*
 * Presenter for the home product screen. It owns the model, forwards load calls to it, and uses
 * Gson to turn each raw response into typed data for the view. resData, res_version and
 * res_login_data each return at once if distroy has cleared the view, and then treat code "200" as
 * success. Any other code gives the view null and shows the server message.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.HomeChoiceProductDatas;
import com.dalvevex.taiguo.taiguo.datas.HomeLoginChoiceProductDatas;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.VersionDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

public class HomeChoiceProduct_p implements HomeChoiceProduct_in.Present{
    private HomeChoiceProduct_in.View view;
    private HomeChoiceProduct_m model;
    private Context context;

    public HomeChoiceProduct_p(Context context,HomeChoiceProduct_in.View view){
        this.context=context;
        this.view=view;
        model=new HomeChoiceProduct_m(context,this);
    }

    @Override
    public void loadData() {
        model.getData();
    }

    @Override
    public void reqMakeOrder() {
        model.makeOrder();
    }

    @Override
    public void resData(String res) {
        // Returning early after distroy stops late responses from reaching a detached view or
        // opening dialogs.
        if (view == null) return;
        if (res.equals("")){
            // The string "0" marks a failed request, so the view has to tell it apart from a
            // HomeChoiceProductDatas object or null.
            view.setData("0");
            return;
        }
        MainDatas mainDatas=new MainDatas(res);
        if (mainDatas.getCode().equals("200")){
            // Only the data field is parsed here, while res_version and res_login_data map the
            // whole response body.
            HomeChoiceProductDatas datas=new Gson().fromJson(mainDatas.getData(), HomeChoiceProductDatas.class);
            view.setData(datas);
        }else {
            view.setData(null);
            new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void res_version(String res) {
        if (view == null) return;
        // The model calls this only from a successful response, never with the empty failure
        // string.
        MainDatas mainDatas=new MainDatas(res);
        if (mainDatas.getCode().equals("200")){
            VersionDatas datas=new Gson().fromJson(res, VersionDatas.class);
            view.new_version(datas);
        }else {
            view.new_version(null);
           new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void res_login_data(String res) {
        if (view == null) return;
        if (res.equals("")){
            view.login_data(null);
            return;
        }
        MainDatas mainDatas=new MainDatas(res);
        if (mainDatas.getCode().equals("200")){
            // The whole body, not just its data field, is mapped to HomeLoginChoiceProductDatas.
            HomeLoginChoiceProductDatas datas=new Gson().fromJson(res, HomeLoginChoiceProductDatas.class);
            view.login_data(datas);
        }else {
            view.login_data(null);
            new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void distroy() {
        // Only the view is released; a request already in flight still completes, and the null
        // checks above drop its response.
        view=null;
    }

    @Override
    public void loadLoginData() {
        List<Request_CanShu> lis=new ArrayList<>();
        // This screen sends index_no "1" to home_data, while HomeRenZheng_p sends "2" to the same
        // URL.
        lis.add(new Request_CanShu("index_no","1"));
        model.get_login_data(lis);
    }

    @Override
    public void load_version() {
        model.get_version();
    }

    @Override
    public void res_make_order_status(String res) {

    }
}
