/*
 * Presenter that requests home_data with index_no "2" and branches on the response code. Code
 * "102" stores the returned index_no under "home_style" in the "app" preferences and asks the view
 * to open_home. Code "200" maps the whole body to HomeRenZhengDatas, and any other code gives the
 * view null and shows the server message. Every view call is null-guarded because distory may
 * detach the view while a request is pending.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.HomeRenZhengDatas;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRenZheng_p implements HomeRenZheng_in.Present{
    private HomeRenZheng_in.View view;
    private HomeRenZheng_m model;
    private Context context;

    public HomeRenZheng_p(Context context,HomeRenZheng_in.View view){
        this.context=context;
        this.view=view;
        model=new HomeRenZheng_m(context,this);
    }

    @Override
    public void load_data() {
        List<Request_CanShu> lis=new ArrayList<>();
        lis.add(new Request_CanShu("index_no","2"));
        model.get_data(lis);
    }

    @Override
    public void distory() {
        view = null;
    }

    @Override
    public void res_home_data(String res) {
        // An empty string is the model's failure signal, and the view gets null, just as it does
        // for an unknown code.
        if (res.equals("")){
            if (view != null) view.set_data(null);
            return;
        }
        MainDatas mainDatas=new MainDatas(res);
        // "102" is checked before "200"; if its data has no index_no, the exception is only
        // printed and the view gets neither open_home nor set_data.
        if (mainDatas.getCode().equals("102")){
            try {
                JSONObject object=new JSONObject(mainDatas.getData());
                String inde_no= object.getString("index_no");
                SharePreferenceUtils utils=new SharePreferenceUtils(context,"app");
                utils.put("home_style",inde_no);
                utils.save();
                if (view != null) view.open_home();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (mainDatas.getCode().equals("200")){
            // As in HomeChoiceProduct_p.res_login_data, the whole body is mapped, not only its
            // data field.
            HomeRenZhengDatas datas=new Gson().fromJson(res, HomeRenZhengDatas.class);
            if (view != null) view.set_data(datas);
        }else {
            if (view != null) view.set_data(null);
            // The dialog uses the context even after distory, since only the view reference is
            // cleared.
            TiShiDialog ts=new TiShiDialog(context);
            ts.ShowDialog(mainDatas.getMessage());
        }

    }
}
