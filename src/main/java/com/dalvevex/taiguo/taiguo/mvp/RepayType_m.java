/*
 * Issues the four repayment GET requests and hands each reply to the matching RepayType_p res_
 * method. Each method builds a fresh OKHttpClass and sets a RequestUrl constant and the
 * parameters. It then attaches a callback whose success branch passes the raw body on unchanged.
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

public class RepayType_m implements RepayType_in.Model {

	private Context context;
	private RepayType_p present;

	public RepayType_m(Context context, RepayType_p present) {
		this.context = context;
		this.present = present;
	}

	@Override
	public void get_repay_type() {
		OKHttpClass okh = new OKHttpClass();
		// Sends no parameters. On failure, res_repay_type gets an empty string before the dialog
		// opens, so the view receives null.
		okh.setGetCanShu(context, RequestUrl.repay_type,null);
		okh.setGetIntenetData(new OKHttpClass.GetData() {
			@Override
			public void requestData(String data) {
				L.log("获取还款方式："+data);
				present.res_repay_type(data);
			}
			@Override
			public void errorData(String mes) {
				present.res_repay_type("");
				new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
			}
		});
	}

	/**
	 * This request and the two below share the same shape. On failure each of them opens only the
	 * notice dialog and calls no presenter method, so the view gets no callback.
	 */
	@Override
	public void get_repauy_type_url(List<Request_CanShu> list) {
		OKHttpClass okh = new OKHttpClass();
		okh.setGetCanShu(context, RequestUrl.repay_type_url,list);
		okh.setGetIntenetData(new OKHttpClass.GetData() {
			@Override
			public void requestData(String data) {
				L.log("还款方式URL："+data);
				present.res_repay_type_url(data);
			}
			@Override
			public void errorData(String mes) {
				new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
			}
		});
	}

	@Override
	public void get_extend_h5(List<Request_CanShu> list) {
		OKHttpClass okh = new OKHttpClass();
		okh.setGetCanShu(context, RequestUrl.get_extend_h5,list);
		okh.setGetIntenetData(new OKHttpClass.GetData() {
			@Override
			public void requestData(String data) {
				L.log("展期地址："+data);
				present.res_extend_h5(data);
			}
			@Override
			public void errorData(String mes) {
				new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
			}
		});
	}

	/**
	 * The reply reaches res_repay_h5, which reads only the code, message and data fields through
	 * MainDatas.
	 */
	@Override
	public void get_repay_h5(List<Request_CanShu> list) {
		OKHttpClass okh = new OKHttpClass();
		okh.setGetCanShu(context, RequestUrl.get_repay_h5,list);
		okh.setGetIntenetData(new OKHttpClass.GetData() {
			@Override
			public void requestData(String data) {
				L.log("还款地址："+data);
				present.res_repay_h5(data);
			}
			@Override
			public void errorData(String mes) {
				new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
			}
		});
	}
}
