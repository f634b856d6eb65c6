/*
 * Presenter for phone-number login. loadPhoneCode and loadLogin build parameter lists for Login_m,
 * which later calls res_get_phone_code or res_login with the raw response, or with an empty string
 * when the request failed. A successful login stores token and user_id in the "user" preferences
 * and home_style in "app", then reports status "1". Every failed response reports "0". distory
 * clears the view, and each response handler checks the view before using it.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.SystemUtil;
import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.ThisTools;
import com.dalvevex.taiguo.taiguo.datas.LoginDatas;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

public class Login_p implements Login_in.Present {

    private Login_in.View view;
    private Context context;
    private Login_m model;

    public Login_p(Context context, Login_in.View view) {
        this.context = context;
        this.view = view;
        this.model = new Login_m(context, this);
    }

    @Override
    public void loadPhoneCode(String phone) {
        List<Request_CanShu> list = new ArrayList<>();
        list.add(new Request_CanShu("phone", phone));
        model.getPhoneCode(list);
    }

    @Override
    public void loadLogin(String phone, String captcha) {
        SharePreferenceUtils sp_app = new SharePreferenceUtils(context, "app");
        String weidu = (String) sp_app.get("weidu", "");
        String jindu = (String) sp_app.get("jindu", "");
        // The "jindu" and "weidu" values, sent below as register_lng and register_lat, must
        // already be in the "app" preferences. If either is empty, only a toast shows: no request
        // is sent and the view gets no status.
        if (jindu.equals("")) {
            Toast.makeText(context, "经度为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (weidu.equals("")) {
            Toast.makeText(context, "纬度为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String channel = ThisTools.getChannel(context);
        // A null channel ends the attempt with status "0", so the view stops waiting. Unlike the
        // location checks above, this path does report to the view.
        if(channel==null){
            view.setLoginStatus("0");
            return;
        }
        // Read from the "app" preferences under "push_token" with an empty default, so a missing
        // token is sent as an empty push_str.
        String google_push = (String) new SharePreferenceUtils(context, "app").get("push_token", "");
        L.log("谷歌推送：" + google_push);
        // The parameters are passed in this order to reqPhoneCodeLogin. device_name,
        // device_version, rom and ram are always empty strings, and device and register_type are
        // fixed to "android".
        List<Request_CanShu> list = new ArrayList<>();
        list.add(new Request_CanShu("phone", phone));
        list.add(new Request_CanShu("captcha", captcha));
        list.add(new Request_CanShu("channel_str", channel));
        list.add(new Request_CanShu("push_str", google_push));
        list.add(new Request_CanShu("app_package_name", context.getPackageName()));
        list.add(new Request_CanShu("imei", SystemUtil.getIMEI2(context)));
        list.add(new Request_CanShu("device", "android"));
        list.add(new Request_CanShu("register_type", "android"));
        list.add(new Request_CanShu("device_name", ""));
        list.add(new Request_CanShu("device_version", ""));
        list.add(new Request_CanShu("register_lat", weidu));
        list.add(new Request_CanShu("register_lng", jindu));
        list.add(new Request_CanShu("brand", SystemUtil.getDeviceBrand()));
        list.add(new Request_CanShu("device_model", SystemUtil.getSystemModel()));
        list.add(new Request_CanShu("rom", ""));
        list.add(new Request_CanShu("ram", ""));
        list.add(new Request_CanShu("app_package_name", context.getPackageName()));
        list.add(new Request_CanShu("app_version", Tools.getVersionCode(context) + ""));
        list.add(new Request_CanShu("app_name", context.getResources().getString(R.string.app_name)));
        model.reqPhoneCodeLogin(list);
    }

    private String getGoogleToken() {
        final String[] fcmToken = {""};
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
                new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new Instance ID token
                        fcmToken[0] = task.getResult().getToken();
                        Log.e("GoogleToken", fcmToken[0]);
                    }
                });
        if (fcmToken[0] == null) {
            return "";
        } else {
            return fcmToken[0];
        }
    }

    @Override
    public void res_get_phone_code(String data) {
        // With the view detached, the response is dropped, including any server message.
        if (view == null) return;
        // The model has already shown its own prompt for this failure, so only status "0" is sent
        // here.
        if (data.equals("")) {
            view.setGetPhoneCodeStatus("0");
            return;
        }
        MainDatas md = new MainDatas(data);
        // Code "200" gives status "1". Any other code gives "0" plus a dialog with the server's
        // message.
        if (md.getCode().equals("200")) {
            view.setGetPhoneCodeStatus("1");
        } else {
            view.setGetPhoneCodeStatus("0");
            TiShiDialog ts = new TiShiDialog(context);
            ts.ShowDialog(md.getMessage());
        }
    }

    /**
     * The model calls this with the server's response, or with an empty string when the request
     * failed.
     */
    @Override
    public void res_login(String data) {
        // Unlike the other handlers, this one checks the view at each use instead of returning
        // early, so a successful login is still saved to preferences after distory.
        if (data.equals("")) {
            if (view != null) view.setLoginStatus("0");
            return;
        }
        MainDatas md = new MainDatas(data);
        if (md.getCode().equals("200")) {
            // The data field is parsed as LoginDatas. The token and user_id go to the "user" store
            // and index_no goes to "app" under home_style. Each store is saved after its puts.
            LoginDatas ld = new Gson().fromJson(md.getData(), LoginDatas.class);
            SharePreferenceUtils sp_user = new SharePreferenceUtils(context, "user");
            SharePreferenceUtils sp_app = new SharePreferenceUtils(context, "app");
            sp_user.put("token", ld.getToken());
            sp_user.put("user_id", ld.getUser_id());
            sp_user.save();
            sp_app.put("home_style", ld.getIndex_no());
            sp_app.save();
            Toast.makeText(context, "Info masuk berhasil", Toast.LENGTH_SHORT).show();
            if (view != null) view.setLoginStatus("1");
        } else {
            if (view != null) view.setLoginStatus("0");
            TiShiDialog ts = new TiShiDialog(context);
            ts.ShowDialog(md.getMessage());
        }
    }

    @Override
    public void distory() {
        view = null;
    }
}
