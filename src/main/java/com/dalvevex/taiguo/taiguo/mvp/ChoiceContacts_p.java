/*
 * Presenter that builds its own model, forwards the contact request to it, and turns the model's
 * raw response into a "1" or "0" status for the view.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public class ChoiceContacts_p implements ChoiceContacts_in.Present {
    private ChoiceContacts_in.View view;
    private ChoiceContacts_m model;
    private Context context;

    public ChoiceContacts_p(Context context, ChoiceContacts_in.View view){
        this.context=context;
        this.view=view;
        model=new ChoiceContacts_m(context,this);
    }

    @Override
    public void req_user_contacts(List<Request_CanShu> lis) {
        model.req_user_contacts(lis);
    }

    @Override
    public void res_data(String res) {
        // An empty string means the request failed, so the response is not parsed.
        if (res.equals("")){
            view.res_req_status("0");
            return;
        }
        MainDatas mainDatas=new MainDatas(res);
        // Only code "200" counts as success; a response whose code is "500" gives "0".
        if (mainDatas.getCode().equals("200")){
            view.res_req_status("1");
        }else {
            view.res_req_status("0");
        }

    }
}
