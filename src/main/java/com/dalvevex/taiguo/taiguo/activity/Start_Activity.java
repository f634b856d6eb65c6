/*
 * Acts as a splash screen. initView logs an open event to Firebase and AppsFlyer, then after 2000
 * ms resets "home_open_siging" to "0", opens MainTab and finishes. initNetData runs separately: it
 * posts an app-open count only while the "home_dilog" preference is 0, and fetches the home type
 * only for a user with a non-empty token, storing index_no as "home_style". onDestroy drops the
 * pending jump so it cannot fire after the screen is gone.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.appsflyer.AppsFlyerLib;
import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.SharePreferenceUtils;
import com.norvinor.fenmiframe.SystemUtil;
import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.StartDatas;
import com.dalvevex.taiguo.taiguo.fragment.MainTab;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Start_Activity extends MainActivity {
private FirebaseAnalytics mFirebaseAnalytics;
	private SharePreferenceUtils appSharePreferenceUtils;
	private Handler handler;
	@Override
	public int getLayout() {
		req_permission = false;
		return R.layout.activity_start ;
	}

	@Override
	public void initView() {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		appSharePreferenceUtils = new SharePreferenceUtils(this,"app");
		handler = new Handler();

		// Navigation happens after the fixed delay whether or not the network replies have
		// arrived, which is why the callbacks check isFinishing.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {


				appSharePreferenceUtils.put("home_open_siging","0");
				appSharePreferenceUtils.save();
				//打开首页按钮显示模式
				Intent intent = new Intent(Start_Activity.this,MainTab.class);
				startActivity(intent);
				Start_Activity.this.finish();
			}
		},2000);

		addGa();
		addAF();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message posted to this handler.
		handler.removeCallbacksAndMessages(null);
	}

	private void addGa() {
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "open_app");
		mFirebaseAnalytics.logEvent("app_open", bundle);
	}

	private void addAF() {
		String eventName = "open_app";
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// The event carries the package name under a key equal to the event name.
		eventValue.put(eventName, getPackageName());
		AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), eventName, eventValue);
	}


	@Override
	public void initNetData() {
		String token = (String) new SharePreferenceUtils(this,"user").get("token","");
		// The cast needs an Integer stored under "home_dilog". The default 0 means the count is
		// sent when nothing is stored.
		if ((int)appSharePreferenceUtils.get("home_dilog",0) == 0) {
			reqOpenNum();
		}
		// The token comes from the "user" preferences, and an empty token skips the home-type
		// request.
		if (!token.equals("")) {
			getData();
		}
	}
	public void getData() {
		OKHttpClass okhc = new OKHttpClass();
		okhc.setGetCanShu(this, RequestUrl.home_type,null);
		okhc.setGetIntenetData(new OKHttpClass.GetData() {
			@Override
			public void requestData(String data_json) {
				L.log("首页值："+data_json);
				MainDatas mainDatas = new MainDatas(data_json);
				// On code "200" index_no is saved as "home_style". Any other code shows the
				// server's message instead, unless the splash has already closed.
				if (mainDatas.getCode().equals("200")){
					// The JSON is parsed twice: MainDatas for code and message, then Gson into
					// StartDatas for the data block.
					StartDatas startDatas = new Gson().fromJson(data_json,StartDatas.class);
					appSharePreferenceUtils.put("home_style",startDatas.getData().getIndex_no());
					appSharePreferenceUtils.save();

				}else if (!isFinishing()) {
					new TiShiDialog(Start_Activity.this).ShowDialog(mainDatas.getMessage());
				}
			}

			@Override
			public void errorData(String error_json) {
				// No dialog is shown once the splash is finishing.
				if (isFinishing()) return;
				new TiShiDialog(Start_Activity.this).ShowDialog(R.string.tishi_dialog);
			}
		});
	}

	public void reqOpenNum() {
		List<Request_CanShu> mlist = new ArrayList<Request_CanShu>();
		mlist.add(new Request_CanShu("app_name", getResources().getString(R.string.app_name)));
		// The version code is sent as a string.
		mlist.add(new Request_CanShu("app_version",Tools.getVersionCode(this) + ""));
		mlist.add(new Request_CanShu("app_package_name",getPackageName()));
		mlist.add(new Request_CanShu("device_brand", SystemUtil.getDeviceBrand()));
		mlist.add(new Request_CanShu("device_model", SystemUtil.getSystemModel()));
		mlist.add(new Request_CanShu("imei",SystemUtil.getIMEI2(this)));
		OKHttpClass okhc = new OKHttpClass();
		okhc.setPostCanShu(this, RequestUrl.open_app_num,mlist);
		okhc.setGetIntenetData(new OKHttpClass.GetData() {
			@Override
			public void requestData(String data_json) {
				// A successful reply is only logged, while failures show the generic tishi_dialog
				// message.
				L.log("统计APP打开次数："+data_json);

			}

			@Override
			public void errorData(String error_json) {
				if (isFinishing()) return;
				new TiShiDialog(Start_Activity.this).ShowDialog(R.string.tishi_dialog);
			}
		});
	}
}
