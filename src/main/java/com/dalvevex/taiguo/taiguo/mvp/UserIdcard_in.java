/*
 * Declares the contracts for the identity-card steps: uploading two card images for scanning, and
 * submitting the user's typed details. View.look_img_return receives a status code string with
 * optional scan data, and request_user_msg_return receives the reply code or null.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.graphics.Bitmap;

import com.dalvevex.taiguo.taiguo.datas.UserIdCardScanDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface UserIdcard_in {

    interface Model {
        void req_user_idcard_img(List<Request_CanShu> list1);

        void req_user_msg(List<Request_CanShu> list1);

    }

    interface Present {
        void req_idcard_img(String user_verify_id, Bitmap user_front_img, Bitmap user_back_img);
        void req_user_msg(String code, String user_verify_id, String name, String id_number, String gender, String birthday_year, String birthday_month, String birthday_day);
        void res_req_user_msg(String data);
        void res_idcard_msg(String data);
        void distory();
    }

    interface View {
        void request_user_msg_return(String mes);
        void look_img_return(String status, UserIdCardScanDatas userIdCardScanDatas);
    }
}
