/*
 * Sends one user_verify_id to OtherApp_m through load_data, and in res_data turns the raw reply
 * into a flat list for the view. When the code is "200", the reply's data is a JSON object. Each
 * of its keys becomes a heading row, followed by the items of that key's array and then one
 * closing row of type 143. An empty reply, a non-200 code and a parse error each still end with a
 * set_data call, so the view is updated in each of these cases.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.OtherAppDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherApp_p implements OtherApp_in.Present {

    private Context context;
    private OtherApp_in.View view;
    private OtherApp_m model;

    public OtherApp_p(Context context, OtherApp_in.View view) {
        this.context = context;
        this.view = view;
        model = new OtherApp_m(context, this);
    }

    @Override
    public void load_data(String id) {
        List<Request_CanShu> canShuList = new ArrayList<>();
        canShuList.add(new Request_CanShu("user_verify_id", id));
        model.get_data(canShuList);
    }

    @Override
    public void load_tijiao() {

    }

    @Override
    public void res_data(String data) {
        List<OtherAppDatas> list = new ArrayList<>();
        // An empty reply gives the view an empty list without any parsing.
        if (data.equals("")) {
            view.set_data(list);
            return;
        }
        MainDatas mainDatas = new MainDatas(data);
        if (mainDatas.getCode().equals("200")) {
            Gson gson = new Gson();
            try {
                JSONObject jsonObject = new JSONObject(mainDatas.getData());
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    OtherAppDatas datas = new OtherAppDatas();
                    datas.setName(key);
                    // Each key becomes a heading row of type 133, named by the key and placed
                    // before that key's items. Example: data {"a":[x,y],"b":[]} gives the rows a,
                    // x, y, b and then the closing 143 row.
                    datas.setType(133);
                    list.add(datas);
                    // getString returns the value as JSON text, which is parsed again here. A
                    // value that is not an array throws and ends the loop.
                    JSONArray arr = new JSONArray(value);
                    for (int i = 0; i < arr.length(); i++) {
                        OtherAppDatas otherAppDatas = gson.fromJson(arr.getString(i), OtherAppDatas.class);
                        list.add(otherAppDatas);
                    }
                }
                OtherAppDatas datas = new OtherAppDatas();
                datas.setType(143);
                list.add(datas);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                L.log(list.toString());
                view.set_data(list);
            }

        } else {
            view.set_data(list);
            new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void res_tijiao(String data) {

    }

    @Override
    public void distory() {

    }
}
