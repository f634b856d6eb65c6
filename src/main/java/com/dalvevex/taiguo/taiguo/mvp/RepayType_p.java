/*
 * Forwards four repayment requests to RepayType_m and turns each raw reply into a view call. Each
 * res_ method first returns if distory has cleared the view, then wraps the reply in MainDatas and
 * checks for code "200". On success it passes a parsed object or the data string to the view; any
 * other code shows the server message in a dialog. Only res_repay_type checks for the empty
 * string, which RepayType_m sends when that request fails.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.google.gson.Gson;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.datas.RepayTypeDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RepayType_p implements RepayType_in.Present {
	private Context context;
	private RepayType_in.View view;
	private RepayType_m model;

	public RepayType_p(Context context, RepayType_in.View view) {
		this.context = context;
		this.view = view;
		model = new RepayType_m(context, this);
	}

	@Override
	public void get_repay_type() {
		model.get_repay_type();
	}

	@Override
	public void get_repay_url(List<Request_CanShu> list) {
		 // Forwards to the model method spelled get_repauy_type_url.
		 model.get_repauy_type_url(list);
	}

	@Override
	public void get_extend_h5(List<Request_CanShu> list) {
		 model.get_extend_h5(list);
	}

	@Override
	public void get_repay_h5(List<Request_CanShu> list) {
		 model.get_repay_h5(list);
	}

	@Override
	public void res_repay_type(String data) {
		if (view == null) return;
		// An empty string marks a failed request; the view gets null, the same value it gets for a
		// non-200 code.
		if (data.equals("")) {
			view.repay_type_data(null);
			return;
		}
		MainDatas mainDatas = new MainDatas(data);
		if (mainDatas.getCode().equals("200")) {
			Gson gson = new Gson();
			// The whole reply, not getData(), is parsed into RepayTypeDatas, so its fields are
			// matched against the full envelope.
			RepayTypeDatas repayTypeDatas = gson.fromJson(data, RepayTypeDatas.class);
			view.repay_type_data(repayTypeDatas);
		} else {
			view.repay_type_data(null);
			new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
		}
	}

	@Override
	public void res_repay_type_url(String data) {
		if (view == null) return;
		// There is no empty-string check here, because RepayType_m calls this only from its
		// success callback.
		MainDatas mainDatas = new MainDatas(data);
		if (mainDatas.getCode().equals("200")) {
			// Passes the data field as a plain string; on a non-200 code the view gets null
			// instead.
			view.repay_type_url(mainDatas.getData());
		} else {
			view.repay_type_url(null);
			new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
		}
	}

	@Override
	public void res_repay_h5(String data) {
		if (view == null) return;
		MainDatas mainDatas = new MainDatas(data);
		if (mainDatas.getCode().equals("200")) {
			view.repay_h5(mainDatas.getData());
		} else {
			// On a non-200 code only the dialog opens, and repay_h5 is not called; the other two
			// URL handlers pass null in that case.
			new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
		}
	}

	@Override
	public void res_extend_h5(String data) {
		if (view == null) return;
		MainDatas mainDatas = new MainDatas(data);
		if (mainDatas.getCode().equals("200")) {
			view.extend_h5(mainDatas.getData());
		} else {
			view.extend_h5(null);
			new TiShiDialog(context).ShowDialog(mainDatas.getMessage());
		}
	}

    private void ReqForm(Map<String, String> map, String url){
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        //post请求的表单数据
        FormBody body = new FormBody.Builder()
                .add("token", map.get("token"))
                .add("amount", map.get("amount"))
                .add("referenceNo", map.get("referenceNo"))
                .add("backgroundUrl", map.get("backgroundUrl"))
                .add("detail", map.get("detail"))
                .add("responseUrl", map.get("responseUrl"))
                .build();
        //请求对象
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                L.log("ddddddddddddd:"+response.body().string());
            }
        });
    }

	@Override
	public void distory() {
		// Clears the view; the res_ methods drop replies that arrive after this.
		view = null;
	}
}
