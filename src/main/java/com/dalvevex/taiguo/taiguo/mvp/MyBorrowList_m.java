/*
 * Loads the loan list. get_data builds a request with setGetCanShu and no parameters to
 * RequestUrl.my_loan_list, and forwards the raw response to MyBorrowList_p.res_data. On a network
 * error it forwards an empty string instead, which the presenter turns into a null list for the
 * view. It then shows the prompt dialog with the tishi_dialog string resource.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;

public class MyBorrowList_m implements MyBorrowList_in.Model {
    private Context context;
    private MyBorrowList_p present;

    public MyBorrowList_m(Context context, MyBorrowList_p present) {
        this.context = context;
        this.present = present;
    }

    @Override
    public void get_data() {
        OKHttpClass okhc = new OKHttpClass();
        okhc.setGetCanShu(context, RequestUrl.my_loan_list, null);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("我的借款列表："+data);
                present.res_data(data);
            }

            @Override
            public void errorData(String error) {
                present.res_data("");
                TiShiDialog ts = new TiShiDialog(context);
                ts.ShowDialog(R.string.tishi_dialog);
            }
        });
    }
}
