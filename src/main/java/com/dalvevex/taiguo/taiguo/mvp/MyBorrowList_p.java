/*
 * Presenter for the loan list. load_data starts the model request, and res_data parses the
 * response into MyBorrowDatas objects for the view. The view gets null when the request failed or
 * the code is not "200", and a list otherwise. disrory detaches the view.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.MyBorrowDatas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyBorrowList_p implements MyBorrowList_in.Present {
    private MyBorrowList_in.View view;
    private Context context;
    private MyBorrowList_m model;

    public MyBorrowList_p(Context context, MyBorrowList_in.View view) {
        this.context = context;
        this.view = view;
        this.model = new MyBorrowList_m(context, this);
    }
    @Override
    public void load_data() {
        model.get_data();
    }

    @Override
    public void res_data(String data) {
        if (view == null) return;
        if (data.equals("")) {
            view.set_data(null);
            return;
        }
        MainDatas md = new MainDatas(data);
        // The data field must be a JSON array; each element is read back as a string and mapped
        // with Gson. If parsing throws, the trace is printed and the view still receives the items
        // parsed before the error. A malformed array gives an empty list, not null.
        if (md.getCode().equals("200")) {
            Gson gson = new Gson();
            List<MyBorrowDatas> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(md.getData());
                for (int i = 0; i < array.length(); i++) {
                    MyBorrowDatas mbd = gson.fromJson(array.getString(i), MyBorrowDatas.class);
                    list.add(mbd);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            view.set_data(list);
        } else {
            view.set_data(null);
            TiShiDialog ts = new TiShiDialog(context);
            ts.ShowDialog(md.getMessage());
        }
    }


    @Override
    public void disrory() {
        view = null;
    }
}
