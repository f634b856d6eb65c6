/*
 * Shows the verification items for the id in the "verify_id" extra. RenZheng_p loads them, and the
 * returned list is bound to a RecyclerView whose item clicks go to RenZhengClick. When a
 * permission result arrives, the Tongdun FMAgent is started and its blackbox is kept in the "app"
 * preferences under "tongdun". A liveness id is sent with the verify id through Liveness_p, and
 * the returned status opens signing, returns to MainTab, or offers a retry that updates the OCR
 * status and then opens signing. Leaving the screen either just finishes or first fetches the home
 * style and returns to MainTab.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;
import cn.tongdun.android.shell.inter.FMCallback;

import com.appsflyer.AppsFlyerLib;
import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.selfview.ErrorTexDialog;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.adapter.RenZheng_Adapter;
import com.dalvevex.taiguo.taiguo.datas.RenZhengDatas;
import com.dalvevex.taiguo.taiguo.fragment.MainTab;
import com.dalvevex.taiguo.taiguo.mvp.FenKong_in;
import com.dalvevex.taiguo.taiguo.mvp.Fengkong_p;
import com.dalvevex.taiguo.taiguo.mvp.Liveness_in;
import com.dalvevex.taiguo.taiguo.mvp.Liveness_p;
import com.dalvevex.taiguo.taiguo.mvp.RenZheng_in;
import com.dalvevex.taiguo.taiguo.mvp.RenZheng_p;
import com.dalvevex.taiguo.taiguo.myview.FailDialog;
import com.dalvevex.taiguo.taiguo.myview.LoadingShenheDialog;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;
import com.dalvevex.taiguo.taiguo.request.req.HomeStyleReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenZheng_Activity extends GetGpsMainActivity implements RenZheng_in.View, RenZheng_Adapter.OnClick
        , FenKong_in.View, Liveness_in.View{
    private ImageView idBack;
    private RecyclerView idRecyclerview;

    /**
     * Presenter for the item list; it is created in initView and released in onDestroy through
     * distory().
     */
    private RenZheng_p persient;
    private List<RenZhengDatas> list_data = new ArrayList<>();
    private RenZheng_Adapter adapter;
    private RenZhengClick renZhengClick;
    private Fengkong_p fengkong_p;
    /**
     * Latest blackbox from the FMAgent callback; it stays empty until that callback fires.
     */
    private String blac_kbox = "";

    private Liveness_p livienss_present;

    /**
     * Latitude and longitude as decimal strings from thereGps; both are null until the first fix
     * arrives.
     */
    private String weidu, jindu;

    /**
     * Handle on the "app" preference file, where the FMAgent callback writes "tongdun".
     */
    SharePreferenceUtils app_sharePreferenceUtils;
    @Override
    public int getLayout() {
        return R.layout.activity_renzheng;
    }

    @Override
    public void initView() {
        super.initView();
        app_sharePreferenceUtils = new SharePreferenceUtils(this, "app");
        // Every presenter gets this activity as both context and view. initNetData, onDestroy and
        // livenessStatus all use these fields, so they rely on initView having run.
        persient = new RenZheng_p(this, this );
        livienss_present = new Liveness_p(this , this);
        renZhengClick = new RenZhengClick(this);
        fengkong_p = new Fengkong_p(this, this);
        idBack = findViewById(R.id.id_back);
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        idRecyclerview = findViewById(R.id.id_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        idRecyclerview.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not scroll on its own inside a scrolling
        // parent.
        idRecyclerview.setNestedScrollingEnabled(false);
        idRecyclerview.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        persient.distory();
    }

    @Override
    public void initNetData() {
        // The loading dialog opened here is closed in setRenZhengData once the list arrives.
        showLoadingDialog();
        persient.load_data(getIntent().getStringExtra("verify_id"));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from an item's screen: reload, so the item shows its new status.
        initNetData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishActivity, like the back icon does. Returning true stops the
        // default handling from also finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishActivity(){
        String jump = getIntent().getStringExtra("p_page");
        // A missing extra is treated as empty, so the equals call below never runs on null.
        if(jump == null)
            jump = "";
        // With "u", the activity simply closes. Any other value fetches the home style first and
        // reopens MainTab with CLEAR_TOP.
        if(jump.equals("u")){
            finish();
        }else {
            showLoadingDialog();
            HomeStyleReq homeStyleReq = new HomeStyleReq(this);
            homeStyleReq.setOnHomeStyle(new HomeStyleReq.OnHomeStyle() {
                @Override
                public void homeStyle(String style) {
                    dismissLoadingDialog();
                    // A null style only closes the loading dialog and keeps the user on this
                    // screen.
                    if(style != null) {
                        Intent intent = new Intent(RenZheng_Activity.this, MainTab.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            });
            homeStyleReq.getData();
        }
    }

    @Override
    public void setRenZhengData(List<RenZhengDatas> datas) {
        dismissLoadingDialog();
        // A fresh adapter is built on every load, including each reload from onRestart, and its
        // clicks are routed back to this activity.
        adapter  = new RenZheng_Adapter(this, datas);
        adapter.setOnClick(this);
        idRecyclerview.setAdapter(adapter);
    }

    @Override
    public void PermissionResult(int requestCode, String permission, int grantResults) {
        super.PermissionResult(requestCode, permission, grantResults);
        //获取同盾设备指纹
        try {
            L.log("获取同盾设备指纹");
            // The options set the online domain and a blackbox size limit of 5 * 1024 = 5120.
            Map<String,Object> option = new HashMap<String, Object>();
            //同盾在线域名
            option.put(FMAgent.OPTION_DOMAIN, "https://idfp.tongdun.net");
            option.put(FMAgent.OPTION_BLACKBOX_MAXSIZE, 5 * 1024);
            //初始化接入
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, option, new FMCallback() {
                //FMAgent获取到blackbox后的回调接口
                @Override
                public void onEvent(String blackbox) {
                    blac_kbox = blackbox;
                    L.log("认证blac_kbox: " + blackbox);
                    // save() follows put() so the blackbox is written to the preference file, not
                    // just staged.
                    app_sharePreferenceUtils.put("tongdun", blackbox);
                    app_sharePreferenceUtils.save();
                }
            });
        } catch (FMException e) {
            // On FMException the failure is only logged, and blac_kbox keeps its earlier value.
            L.log("获取同盾设备指纹失败");
            e.printStackTrace();
        }
    }

    @Override
    public void thereGps(double latitude, double longitude, String address) {
        L.log("经度：" + longitude);
        L.log("纬度：" + latitude);
        // Appending "" gives Java's default double text, so 13.75 becomes "13.75".
        weidu = latitude + "";
        jindu = longitude + "";
    }

    /**
     * Sends the verify id together with the given liveness id. The loading dialog stays open until
     * liveness_status handles the reply.
     */
    public void livenessStatus(String liveness_id){
        showLoadingDialog();
        List<Request_CanShu> canShuList = new ArrayList<>();
        canShuList.add(new Request_CanShu("user_verify_id",getIntent().getStringExtra("verify_id")));
        canShuList.add(new Request_CanShu("liveness_id", liveness_id));
        livienss_present.req_liveness(canShuList);
    }

    @Override
    public void liveness_status(String status) {
        // An empty status, or "0" (Liveness_p's failure), only closes the loading dialog and keeps
        // the user on this screen.
        if(status.equals("") || status.equals("0")){
            dismissLoadingDialog();
            return;
        }
        switch (status){
            case "submit":
                startActivity(new Intent(this, Signing_Activity.class));
                finish();
                break;
            // Unlike finishActivity, this path opens MainTab whatever style comes back, null
            // included.
            case "index":
                dismissLoadingDialog();
                HomeStyleReq homeStyleReq = new HomeStyleReq(this);
                homeStyleReq.setOnHomeStyle(new HomeStyleReq.OnHomeStyle() {
                    @Override
                    public void homeStyle(String style) {
                        Intent intent = new Intent(RenZheng_Activity.this, MainTab.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                homeStyleReq.getData();

                break;
            // "reocr" shows FailDialog, whose button calls TiJiao. That updates the OCR status and
            // then opens Signing_Activity.
            case "reocr":
                dismissLoadingDialog();
                FailDialog failDialog = new FailDialog(this);
                failDialog.setOnClick(new FailDialog.OnClick() {
                    @Override
                    public void click() {
                        TiJiao();
                    }
                });
                failDialog.show("liveness");
                break;
        }
    }

    @Override
    public void renzheng_status(String status) {

    }

    /**
     * Sends an AppsFlyer "fenkong" event with an empty value map.
     */
    private void addAF(){
        Map<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "fenkong", eventValue);
    }

    /**
     * Sends an analytics event with category "rz", action "fenkong" and the current time in
     * milliseconds as its label.
     */
    private void addGA(){
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("rz")
                .setAction("fenkong")
                .setLabel("" + System.currentTimeMillis())
                .build());
    }

    @Override
    public void ItemClick(String status) {
        // Hands the clicked item's status and this screen's verify id to
        // RenZhengClick.changeActivity.
        renZhengClick.changeActivity(status, getIntent().getStringExtra("verify_id"));
    }

    /**
     * Reached both from the adapter callback and from the FailDialog retry button.
     */
    @Override
    public void TiJiao() {
        //更新ocr状态
        chandeOcrStatus();
    }

    //更新ocr状态
    private void chandeOcrStatus(){
        List<Request_CanShu> canShuList = new ArrayList<>();
        canShuList.add(new Request_CanShu("user_verify_id",getIntent().getStringExtra("verify_id")));
        OKHttpClass okhc = new OKHttpClass();
        okhc.setPostCanShu(this, RequestUrl.update_ocr, canShuList);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("更新OCR状态："+ data);
                Intent intent = new Intent(RenZheng_Activity.this, Signing_Activity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void errorData(String erro) {
                // On a request error the user stays here and sees a generic notice plus the error
                // text.
                new TiShiDialog(RenZheng_Activity.this).ShowDialog(R.string.tishi_dialog);
                new ErrorTexDialog(RenZheng_Activity.this).show(erro);
            }
        });
    }



    @Override
    public void res_fengkong_status(String status) {
        dismissLoadingDialog();
        // Only status "1" shows LoadingShenheDialog, whose button fetches the home style and then
        // opens MainTab. Any other status only closes the loading dialog.
        if(status.equals("1")) {
            LoadingShenheDialog loadingShenheDialog = new LoadingShenheDialog(this);
            loadingShenheDialog.setOnClick(new LoadingShenheDialog.OnClick() {
                @Override
                public void click() {
                    //跳转至主页
                    HomeStyleReq homeStyleReq = new HomeStyleReq(RenZheng_Activity.this);
                    homeStyleReq.setOnHomeStyle(new HomeStyleReq.OnHomeStyle() {
                        @Override
                        public void homeStyle(String style) {
                            Intent intent = new Intent(RenZheng_Activity.this, MainTab.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                    homeStyleReq.getData();
                }
            });
            loadingShenheDialog.show();
        }
    }
}
