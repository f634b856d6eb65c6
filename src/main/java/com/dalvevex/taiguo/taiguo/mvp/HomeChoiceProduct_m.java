/*
 * Model for the home product screen. It issues GET requests through OKHttpClass and sends each raw
 * response to the matching presenter method: unlogin_home to resData, home_data to res_login_data,
 * and new_version to res_version. When either of the first two requests fails, it forwards an
 * empty string before showing a prompt dialog, while a failed version request only shows the
 * dialog.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

public class HomeChoiceProduct_m implements HomeChoiceProduct_in.Model{
    private Context context;
    private HomeChoiceProduct_p p;

    public HomeChoiceProduct_m(Context context, HomeChoiceProduct_p p){
        this.context=context;
        this.p=p;
    }

    @Override
    public void getData() {
        OKHttpClass okhc=new OKHttpClass();
        // The parameter list is null here, unlike the other two requests, which pass a list.
        okhc.setGetCanShu(context, RequestUrl.unlogin_home,null);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String res) {
                L.log("未登录首页："+res);
                p.resData(res);
            }

            @Override
            public void errorData(String error) {
                // The empty string lets resData report "0" to the view.
                p.resData("");
                TiShiDialog dialog=new TiShiDialog(context);
                dialog.ShowDialog(R.string.tishi_dialog);
            }
        });
    }

    @Override
    public void makeOrder() {


    }

    @Override
    public void get_login_data(List<Request_CanShu> lis) {
        OKHttpClass okhc=new OKHttpClass();
        // When the call comes from loadLoginData, the list holds index_no "1".
        okhc.setGetCanShu(context,RequestUrl.home_data,lis);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String res) {
                L.log("首页数据："+res);
                p.res_login_data(res);
            }

            @Override
            public void errorData(String error) {
                p.res_login_data("");
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
            }
        });
    }

    @Override
    public void get_version() {
        // Builds three parameters from the installed app: the package name, the version code as
        // text, and the app_name string resource.
        List<Request_CanShu> lis=new ArrayList<>();
        lis.add(new Request_CanShu("app_package_name",context.getPackageName()));
        // Concatenating with "" turns whatever getVersionCode returns into a string.
        lis.add(new Request_CanShu("app_version", ""+ Tools.getVersionCode(context)));
        lis.add(new Request_CanShu("app_name",context.getResources().getString(R.string.app_name)));
        OKHttpClass okhc=new OKHttpClass();
        okhc.setGetCanShu(context,RequestUrl.new_version,lis);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String res) {
                L.log("获取新版本："+res);
                p.res_version(res);
            }

            @Override
            public void errorData(String error) {
               // Only a dialog is shown here; res_version is not called, so the view gets no
               // new_version call when the request fails.
               TiShiDialog dialog=new TiShiDialog(context);
                dialog.ShowDialog(R.string.tishi_dialog);
            }
        });
    }
}
