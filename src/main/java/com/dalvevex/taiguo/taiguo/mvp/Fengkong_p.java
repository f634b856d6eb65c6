/*
 * Presenter for the FenKong request. It parses the response into MainDatas, and on code "200" it
 * stores the returned index_no under "home_style" in the "app" preferences before reporting "1".
 * Any other code reports "0" and shows the server message. Because distory may detach the view,
 * every view call is null-guarded.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fengkong_p implements FenKong_in.Present{
    private FenKong_in.View view;
    private Fengkong_m model;
    private Context context;

    public Fengkong_p(Context context,FenKong_in.View view){
        this.context=context;
        this.view=view;
        model=new Fengkong_m(context,this);
    }

    @Override
    public void req_fengkong(List<Request_CanShu> lis) {
       model.req_fenkong(lis);
    }


    @Override
    public void res_data(String res) {
        if (res.equals("")){
            if (view != null) view.res_fengkong_status("0");
            return;
        }
        MainDatas mainDatas=new MainDatas(res);
        if (mainDatas.getCode().equals("200")){
            try {
                // The data field is itself a JSON object string; if it has no index_no, the
                // JSONException is only printed and status "1" is still sent.
                JSONObject object=new JSONObject(mainDatas.getData());
                String inde_no= object.getString("index_no");
                SharePreferenceUtils utils=new SharePreferenceUtils(context,"app");
                // HomeRenZheng_p writes this same "home_style" key on its code "102" path.
                utils.put("home_style",inde_no);
                utils.save();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (view != null) view.res_fengkong_status("1");
        }else {
            if (view != null) view.res_fengkong_status("0");
            TiShiDialog dialog=new TiShiDialog(context);
            // The dialog still uses the context after distory, since only the view reference is
            // cleared.
            dialog.ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void distory() {
        view=null;
    }
}
