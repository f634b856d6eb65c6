/*
 * Posts a caller-supplied parameter list to the relate_task_id endpoint and reports the result
 * through an optional OnReqStatus listener. The response body is parsed with MainDatas: a code of
 * "200" calls success(), and any other code calls fail() and shows a prompt dialog. The listener
 * is read only when a response arrives, so it must be set before then.
 */
package com.dalvevex.taiguo.taiguo.tongdun;

import android.app.Activity;
import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.ErrorTexDialog;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.MainApplocation;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.MainDatas;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

/**
 * 上传taskID
 */
public class GetUserOtherAppMsg {
    private Activity activity;
    private Context context;
    private OnReqStatus onReqStatus;

    public GetUserOtherAppMsg(Activity activity){
        this.activity = activity;
        // Holds the same activity, for use by the prompt dialogs.
        this.context = activity;
    }

    /**
     * 获取用户其他APP信息
     */
    public void reqTaskID(List<Request_CanShu> canShu){
        OKHttpClass okhc=new OKHttpClass();
        okhc.setPostCanShu(activity, RequestUrl.relate_task_id,canShu);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String str) {
                L.log("上传taskID："+str);
                MainDatas mainDatas=new MainDatas(str);
                // Only the exact string "200" counts as success; for example, "201" takes the
                // failure branch.
                if(mainDatas.getCode().equals("200")){
                    if(onReqStatus != null)onReqStatus.success();
                }else{
                    if(onReqStatus != null)onReqStatus.fail();
                    new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
                }
            }

            @Override
            public void errorData(String str) {
                // A request error also calls fail(), then shows the dialogs.
                if(onReqStatus != null)onReqStatus.fail();
                new TiShiDialog(context).ShowDialog(R.string.tishi_dialog);
                try {
                    // Attaches to MainApplocation.nowActicity rather than the constructor's
                    // activity, and any exception it throws is swallowed.
                    new ErrorTexDialog(MainApplocation.nowActicity).show(str);
                }catch (Exception e){

                }
            }
        });
    }

    public void setOnReqStatus(OnReqStatus onReqStatus) {
        this.onReqStatus = onReqStatus;
    }

    /**
     * Each response or error calls at most one of these methods.
     */
    public interface OnReqStatus{
        void fail();
        void success();//需要调用端实现的成功方法
    }
}
