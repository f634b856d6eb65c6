/*
 * Other-apps screen. initNetData loads the list for the verify_id extra through OtherApp_p, and
 * set_data binds it with this activity as the click target. ItemClick starts the FMAgent SDK,
 * whose callback gives a blackbox string. relate posts that string as task_id, together with the
 * item's name and the Intent's ids, through GetUserOtherAppMsg. On success initNetData runs again,
 * so the dialog shows and the list is fetched fresh; a failure leaves the screen as it is.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;
import cn.tongdun.android.shell.inter.FMCallback;

import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.adapter.OtherApp_Adapter;
import com.dalvevex.taiguo.taiguo.datas.OtherAppDatas;
import com.dalvevex.taiguo.taiguo.mvp.OtherApp_in;
import com.dalvevex.taiguo.taiguo.mvp.OtherApp_p;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;
import com.dalvevex.taiguo.taiguo.tongdun.GetUserOtherAppMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The other-apps item (code "6"): other_app_list through OtherApp_Adapter. Tapping an app
 * authorises it: the Tongdun blackbox is the task id posted to relate_task_id with the app's name,
 * and the list is reloaded so the app shows done. The submit row goes back to the checklist.
 */
public class OtherApp_Activity extends MainActivity implements OtherApp_in.View, OtherApp_Adapter.OnClick {

    private OtherApp_p present;
    private RecyclerView idRecyclerview;

    @Override
    public int getLayout() {
        return R.layout.activity_other_app;
    }

    @Override
    public void initView() {
        super.initView();
        // Made before initNetData, which uses it right after initView.
        present = new OtherApp_p(this, this);
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idRecyclerview = findViewById(R.id.id_recyclerview);
        idRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initNetData() {
        showLoadingDialog();
        // Only verify_id is sent to load the list; code is added later, in relate.
        present.load_data(getIntent().getStringExtra("verify_id"));
    }

    @Override
    public void set_data(List<OtherAppDatas> list) {
        dismissLoadingDialog();
        // Each answer builds a new adapter, so a reload after relate replaces the rows.
        OtherApp_Adapter adapter = new OtherApp_Adapter(this, list);
        adapter.setOnClick(this);
        idRecyclerview.setAdapter(adapter);
    }

    @Override
    public void res_tijiao(String data) {

    }

    @Override
    public void ItemClick(final OtherAppDatas otherAppDatas) {
        try {
            // The options map is passed empty; the work continues only when the callback fires.
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new HashMap<String, Object>(), new FMCallback() {
                @Override
                public void onEvent(String blackbox) {
                    // The final parameter lets this callback, which runs later, still reach the
                    // tapped item.
                    relate(otherAppDatas.getName(), blackbox);
                }
            });
        } catch (FMException e) {
            // An SDK start error is only printed: no request is sent and the screen stays
            // unchanged.
            e.printStackTrace();
        }
    }

    private void relate(String name, String taskId) {
        List<Request_CanShu> list = new ArrayList<>();
        list.add(new Request_CanShu("code", getIntent().getStringExtra("code")));
        list.add(new Request_CanShu("user_verify_id", getIntent().getStringExtra("verify_id")));
        // The blackbox from FMCallback is sent as task_id.
        list.add(new Request_CanShu("task_id", taskId));
        list.add(new Request_CanShu("name", name));
        GetUserOtherAppMsg otherAppMsg = new GetUserOtherAppMsg(this);
        otherAppMsg.setOnReqStatus(new GetUserOtherAppMsg.OnReqStatus() {
            @Override
            public void fail() {

            }

            @Override
            public void success() {
                // Reloading shows the loading dialog again and replaces the adapter with fresh
                // rows.
                initNetData();
            }
        });
        otherAppMsg.reqTaskID(list);
    }

    @Override
    public void TiJiao() {
        // Submit only closes this screen; nothing is posted for it here.
        finish();
    }
}
