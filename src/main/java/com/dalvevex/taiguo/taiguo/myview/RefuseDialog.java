/*
 * Shows a non-cancelable dialog with HTML text whose button posts the given user_verify_id to the
 * server. When a response arrives it logs it, stores home_style "1" in the "app" preferences,
 * calls the listener's query and closes. On an error it shows a TiShiDialog and keeps this dialog
 * open, so the button can be pressed again.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.MyDialog;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;

public class RefuseDialog {
    private Context context;
    private MyDialog dialog;
    private TextView idText;
    private Button idQuery;

    public RefuseDialog(Context context) {
        this.context = context;
    }

    public void show( String text,final String user_verify_id){
        dialog = new MyDialog(context, R.style.MyDialog,R.layout.dialog_refuse);
        dialog.show();
        Tools.XiuGaiDialog(context, dialog);
        dialog.setCancelable(false);
        idText = dialog.findViewById(R.id.id_text);
        idQuery = dialog.findViewById(R.id.id_query);
        idText.setText(Html.fromHtml(text));
        idQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press starts its own request, and the dialog stays up until a response
                // arrives.
                req_net(user_verify_id);
            }
        });

    }
    /**
     * A new OKHttpClass is created for each call, with user_verify_id as the only parameter.
     */
    private void req_net(String user_verify_id){
        ArrayList<Request_CanShu> params = new ArrayList<>();
        params.add(new Request_CanShu("user_verify_id", user_verify_id));
        OKHttpClass okhc = new OKHttpClass();
        // Posts to write_close_reason with the closed order's user_verify_id.
        okhc.setPostCanShu(context,RequestUrl.write_close_reason,params);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String str) {
                    // Any response string reaches this branch; its content is only logged, not
                    // inspected.
                    L.log("用户订单关闭："+str);
                    SharePreferenceUtils sp = new SharePreferenceUtils(context,"app");
                    // The preference is written and saved before the listener runs.
                    sp.put("home_style","1");
                    sp.save();
                if (onClick !=null){
                    onClick.query();
                }
                dialog.dismiss();
            }


            @Override
            public void errorData(String str) {
                // The error path neither dismisses nor calls the listener, so the user can retry
                // from the same dialog.
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }
    private OnClick onClick;
    public interface OnClick {
     public   void  query();
    }
    public void setOnClick(OnClick OnClick){
        this.onClick = OnClick;
    }
}
