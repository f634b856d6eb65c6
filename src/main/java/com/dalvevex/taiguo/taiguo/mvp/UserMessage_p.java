/*
 * Turns the message-list response into UserMessageDatas objects for the view. The constructor
 * builds its own model bound to this presenter, load_data starts the request, and the model calls
 * res_message_data back. distory clears the view so that later responses are dropped.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.UserMessageDatas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserMessage_p implements UserMessage_in.Present {

    private Context context;
    private UserMessage_in.View view;
    private UserMessage_m model;

    public UserMessage_p(Context context,
                         UserMessage_in.View view) {
        this.context = context;
        this.view = view;
        model = new UserMessage_m(context, this);
    }

    /**
     * 请求用户消息列表
     */
    @Override
    public void load_data() {
        model.getData(null);
    }


    /**
     * 返回用户消息列表data
     */
    @Override
    public void res_message_data(String data) {
        // After distory the view is null, so a response that arrives late is ignored here.
        if (view == null) return;
        List<UserMessageDatas> userMessageDatasList = new ArrayList<>();

        // An empty string is the model's failure signal, and the view still gets an empty list.
        if (data.equals("")) {
            view.setData(userMessageDatasList);
            return;
        }

        MainDatas mainDatas = new MainDatas(data);
        if (mainDatas.getCode().equals("200")) {
            JSONArray jsonArray = null;
            try {
                // Each array element is decoded on its own, so a data field holding two objects
                // yields a list of two. If parsing throws midway, the items already added stay in
                // the list and are still delivered.
                jsonArray = new JSONArray(mainDatas.getData());

                Gson gson = new Gson();

                for (int i = 0; i < jsonArray.length(); i++) {
                    UserMessageDatas messageDatas = gson.fromJson(jsonArray.getString(i), UserMessageDatas.class);
                    userMessageDatasList.add(messageDatas);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            view.setData(userMessageDatasList);
        } else {
            view.setData(userMessageDatasList);
            TiShiDialog tiShiDialog = new TiShiDialog(context);
            tiShiDialog.ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void distory() {
        view = null;
    }
}
