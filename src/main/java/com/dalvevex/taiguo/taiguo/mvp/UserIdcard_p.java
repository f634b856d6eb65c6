/*
 * Builds the parameter lists for the two identity-card requests and turns the replies into view
 * calls. req_idcard_img and req_user_msg hand their lists to UserIdcard_m, whose callbacks return
 * through res_idcard_msg and res_req_user_msg. Both handlers return early once distory has set the
 * view to null, and both show the server message for any code other than "200".
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;
import android.graphics.Bitmap;

import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.UserIdCardScanDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

public class UserIdcard_p implements UserIdcard_in.Present {

    private Context context;
    private UserIdcard_in.View view;
    private UserIdcard_m model;

    public UserIdcard_p(Context context, UserIdcard_in.View view) {
        this.context = context;
        this.view = view;
        model = new UserIdcard_m(context, this);
    }

    @Override
    public void req_idcard_img(String user_verify_id, Bitmap user_front_img, Bitmap user_back_img) {
        List<Request_CanShu> list = new ArrayList<>();
        list.add(new Request_CanShu("user_verify_id", user_verify_id));
        // Both bitmaps are turned into strings by Tools.BitmapToBase64; the back image goes under
        // the key ocr_img.
        list.add(new Request_CanShu("id_picture_front", Tools.BitmapToBase64(user_front_img)));
        list.add(new Request_CanShu("ocr_img", Tools.BitmapToBase64(user_back_img)));
        model.req_user_idcard_img(list);
    }

    @Override
    public void req_user_msg(String code, String user_verify_id, String name, String id_number, String gender, String birthday_year, String birthday_month, String birthday_day) {
        List<Request_CanShu> list = new ArrayList<>();
        // Adds one entry per argument, in a fixed order, each with its value as given.
        list.add(new Request_CanShu("code", code));
        list.add(new Request_CanShu("user_verify_id", user_verify_id));
        list.add(new Request_CanShu("name", name));
        list.add(new Request_CanShu("id_number", id_number));
        list.add(new Request_CanShu("gender", gender));
        list.add(new Request_CanShu("birthday_year", birthday_year));
        list.add(new Request_CanShu("birthday_month", birthday_month));
        list.add(new Request_CanShu("birthday_day", birthday_day));
        model.req_user_msg(list);
    }

    @Override
    public void res_req_user_msg(String data) {
        if (view == null) return;
        // null is this request's failure signal from the model; the view gets null instead of a
        // code.
        if (data == null) {
            view.request_user_msg_return(null);
            return;
        }
        MainDatas mainDatas = new MainDatas(data);
        if (!mainDatas.getCode().equals("200")) {
            new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
        }
        // The view gets the code whether or not it is "200", so success is judged by the view.
        view.request_user_msg_return(mainDatas.getCode());
    }

    @Override
    public void res_idcard_msg(String data) {
        if (view == null) return;
        if (data.equals("")) {
            // An empty reply, the model's failure signal, is reported as status "3000" with no
            // scan data.
            view.look_img_return("3000", null);
            return;
        }
        MainDatas mainDatas = new MainDatas(data);
        if (mainDatas.getCode().equals("200")) {
            Gson gson = new Gson();
            // Only a success carries the scan data, parsed from the whole reply.
            view.look_img_return(mainDatas.getCode(), gson.fromJson(data, UserIdCardScanDatas.class));
        } else {
            view.look_img_return(mainDatas.getCode(), null);
            new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void distory() {
        view = null;
    }
}
