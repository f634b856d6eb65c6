/*
 * load_data passes one user_verify_id to RenZheng_m.get_data, whose callback calls res_list with
 * the raw reply, or with an empty string on failure. res_list parses a "200" reply's data as a
 * JSON array of RenZhengDatas. It sets each row's type, may rewrite some rows' status, and adds a
 * closing row of type 143. Each branch ends with a setRenZhengData call.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.RenZhengDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RenZheng_p implements RenZheng_in.Present {

    private Context context;
    private RenZheng_in.View view;
    private RenZheng_m model;

    public RenZheng_p(Context context, RenZheng_in.View view) {
        this.context = context;
        this.view = view;
        model = new RenZheng_m(context, this);
    }

    @Override
    public void req_renzheng() {
        model.req_renzheng();
    }

    @Override
    public void load_data(String id) {
        List<Request_CanShu> canShuList = new ArrayList<>();
        canShuList.add(new Request_CanShu("user_verify_id", id));
        model.get_data(canShuList);
    }

    @Override
    public void res_list(String data) {
        List<RenZhengDatas> list = new ArrayList<>();
        if (data.equals("")) {
            view.setRenZhengData(list);
            return;
        }
        MainDatas mainDatas = new MainDatas(data);
        if (mainDatas.getCode().equals("200")) {
            Gson gson = new Gson();
            String dat = mainDatas.getData();
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(dat);
                // Stays true until the first row with is_opertional "1" and status "10" has been
                // seen.
                boolean beforeFirstOptional10 = true;
                for (int i = 0; i < jsonArray.length(); i++) {
                    RenZhengDatas datas = gson.fromJson(jsonArray.getString(i), RenZhengDatas.class);
                    // Rows with is_opertional "1" get type 123; all other rows get 133.
                    if (datas.getIs_opertional().equals("1")) {
                        datas.setType(123);
                    } else {
                        datas.setType(133);
                    }

                    // Only the first row with status "10" and is_opertional "1" keeps "10"; later
                    // matching rows become "h". Example: A("1","10"), B("0","10"), C("1","10")
                    // gives A "10", B unchanged, C "h".
                    if (datas.getStatus().equals("10") && datas.getIs_opertional().equals("1")) {
                        if (!beforeFirstOptional10) {
                            datas.setStatus("h");
                        } else {
                            beforeFirstOptional10 = false;
                        }
                    }
                    list.add(datas);
                }
                RenZhengDatas datas = new RenZhengDatas();
                datas.setType(143);
                list.add(datas);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                view.setRenZhengData(list);
            }
        } else {
            view.setRenZhengData(list);
            new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void res_data(String data) {

    }

    @Override
    public void distory() {

    }
}
