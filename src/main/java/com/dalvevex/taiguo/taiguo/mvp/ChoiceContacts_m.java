/*
 * Sends the contact list as a POST to RequestUrl.req_contacts through OKHttpClass and passes the
 * raw response to the presenter's res_data. On failure it passes an empty string, which the
 * presenter turns into status "0", and then shows a prompt dialog.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public class ChoiceContacts_m implements ChoiceContacts_in.Model{
    private Context context;
    private ChoiceContacts_p present;

    public  ChoiceContacts_m(Context context,ChoiceContacts_p present){
        this.context=context;
        this.present=present;
    }

    @Override
    public void req_user_contacts(final List<Request_CanShu> lis) {
        // A new OKHttpClass is made per call, so each submission carries its own callback.
        OKHttpClass okhc=new OKHttpClass();
        okhc.setPostCanShu(context, RequestUrl.req_contacts,lis);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String res) {
                L.log("提交紧急联系人："+res);
                present.res_data(res);
            }

            @Override
            public void errorData(String error) {
                // The empty string is the failure signal that ChoiceContacts_p.res_data checks
                // before any parsing, and it is sent before the dialog appears.
                present.res_data("");
                TiShiDialog dialog=new TiShiDialog(context);
                dialog.ShowDialog(R.string.tishi_dialog);
            }
        });

    }
}
