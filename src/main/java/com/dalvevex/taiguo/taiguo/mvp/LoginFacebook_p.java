/*
 * Presenter for phone-based login that gathers location, channel, push token and device details
 * into request parameters, sends them through Login_m, and stores the returned session.
 * load_facebook_login stops early when longitude, latitude or the channel is missing.
 * res_facebook_login saves token and user_id to "user" and home_style to "app", the same key
 * LoadingRepay_p writes. It then reports "1" or "0" to the view, and on success records an
 * AppsFlyer login event.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginFacebook_p implements Login_in.FacebookLoginPresent {

    private Login_in.FacebookView view;
    private Login_in.Model model;
    private Context context;

    public LoginFacebook_p(Context context, Login_in.FacebookView view) {
        this.context = context;
        this.view = view;
        model = new Login_m(context, this);
    }

    @Override
    public void load_facebook_login(String phone) {

        // Latitude (weidu) and longitude (jindu) are read from the "app" preferences with "" as
        // the default. Longitude is checked first, so when both are empty only the longitude toast
        // shows, and no request is built.
        SharePreferenceUtils device = new SharePreferenceUtils(context, "app");
        String weidu = (String) device.get("weidu", "");
        String jindu = (String) device.get("jindu", "");
        if (jindu.equals("")) {
            Toast.makeText(context, "经度为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (weidu.equals("")) {
            Toast.makeText(context, "纬度为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //标记渠道
        String channel = ThisTools.getChannel(context);
        // A null channel ends the attempt with status "0" and sends no request.
        if (channel == null){
            //渠道异常
            view.setLoginStatus("0");
            return;
        }
        SharePreferenceUtils app = new SharePreferenceUtils(context, "app");
        // The push token defaults to "", so an empty push_str is sent when none is stored. The
        // message built here replaces any real token with "***".
        String tok = (String) app.get("push_token", "");
        L.log("谷歌推送：" + (tok.equals("") ? "" : "***"));

        List<Request_CanShu> canShus = new ArrayList<>();
        //标记渠道
        canShus.add(new Request_CanShu("phone", phone));
        canShus.add(new Request_CanShu("channel_str", channel));
        canShus.add(new Request_CanShu("push_str", tok));
        canShus.add(new Request_CanShu("app_package_name", context.getPackageName()));
        canShus.add(new Request_CanShu("imei", SystemUtil.getIMEI2(context)));
        canShus.add(new Request_CanShu("device", "android"));//系统平台
        canShus.add(new Request_CanShu("register_type", "android"));//注册平台
        canShus.add(new Request_CanShu("device_name", ""));//设备名称
        canShus.add(new Request_CanShu("device_version", ""));//设备版本
        canShus.add(new Request_CanShu("register_lat", weidu));//注册纬度
        canShus.add(new Request_CanShu("register_lng", jindu));//注册经度
        canShus.add(new Request_CanShu("brand", SystemUtil.getDeviceBrand()));//品牌
        canShus.add(new Request_CanShu("device_model", SystemUtil.getSystemModel()));//手机型号
        canShus.add(new Request_CanShu("rom", ""));//系统内存
        canShus.add(new Request_CanShu("ram", ""));//手机储存
        canShus.add(new Request_CanShu("app_package_name", context.getPackageName()));//包名
        // The version code is turned into a string by concatenating "", so 12 becomes "12".
        canShus.add(new Request_CanShu("app_version", Tools.getVersionCode(context) + ""));//app版本号
        canShus.add(new Request_CanShu("app_name", context.getResources().getString(R.string.app_name)));//app名称

        // The phone is saved to the "user" preferences before the request is sent, so it stays
        // stored even if the login then fails.
        SharePreferenceUtils user = new SharePreferenceUtils(context, "user");
        user.put("user_phone", phone);
        user.save();//用户手机号保存

        model.reqFacebookLogin(canShus);
    }

    private String getGoogleToken() {
        final String[] token = {""};
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                           @Override
                                           public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                               if (!task.isSuccessful()) {
                                                   return;
                                               }
                                               // Get new Instance ID token
                                               token[0] = task.getResult().getToken();
                                               Log.e("GoogleToken", "received");
                                           }
                                       }
                );
        return token[0] == null ? "" : token[0];
    }


    @Override
    public void res_facebook_login(String res) {
        // Unlike the other presenters here, only the data field, not the whole body, is parsed
        // into LoginDatas.
        MainDatas mainDatas = new MainDatas(res);
        if (mainDatas.getCode().equals("200")) {
            //注册登录成功
            Gson g = new Gson();
            LoginDatas datas = g.fromJson(mainDatas.getData(), LoginDatas.class);
            SharePreferenceUtils user = new SharePreferenceUtils(context, "user");
            SharePreferenceUtils device = new SharePreferenceUtils(context, "app");
            // Each preference file is saved on its own: "user" first, then "app".
            user.put("token", datas.getToken());
            user.put("user_id", datas.getUser_id());
            user.save();//用户信息保存
            device.put("home_style", datas.getIndex_no());
            device.save();
            Toast.makeText(context, "Info masuk berhasil", Toast.LENGTH_SHORT).show();
            view.setLoginStatus("1");

            // The AppsFlyer event is sent only after the view has been told "1".
            addAF();

        } else {
            view.setLoginStatus("0");
            new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
        }
    }

    @Override
    public void distory() {

    }

    /**
     * 发送AppsFlyer事件
     */
    private void addAF() {
        //facebook Login
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // The event is named "login" and carries the single value login = "facebook".
        eventValue.put("login", "facebook");
        AppsFlyerLib.getInstance().trackEvent(context, "login", eventValue);
    }
}
