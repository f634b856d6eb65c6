/*
 * Requests personal center data from RequestUrl.user_index with no parameters and passes the
 * result to its presenter's resData.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;

public class User_m implements User_in.UserModel {

    private Context context;
    private User_p present;

    public User_m(Context context, User_p present) {
        this.context = context;
        this.present = present;
    }


    /**
     * 请求个人中心数据
     */
    @Override
    public void getUserData() {
        OKHttpClass okhc = new OKHttpClass();
        okhc.setGetCanShu(context, RequestUrl.user_index, null);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("个人中心：" + data);
                present.resData(data);
            }

            @Override
            public void errorData(String data) {
                // Failure here is signalled with null rather than an empty string, and User_p
                // checks for null to match. The generic prompt dialog follows.
                present.resData(null);
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }
}
