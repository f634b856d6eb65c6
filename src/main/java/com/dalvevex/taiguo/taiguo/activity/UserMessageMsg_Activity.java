/*
 * Shows one message whose time and text arrive as the Intent extras "time" and "text", and reports
 * it as read by posting its "id" extra as message_id to RequestUrl.message_read. The server reply
 * is only logged; a request error shows a TiShiDialog with R.string.tishi_dialog. The list screen
 * marks the entry read locally before opening this one, so this request is what records it on the
 * server.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.selfview.TiShiDialog;
import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.request.OKHttpClass;
import com.dalvevex.taiguo.taiguo.request.RequestUrl;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.ArrayList;
import java.util.List;

public class UserMessageMsg_Activity extends MainActivity {
    private ImageView idBack;
    private TextView idTime;
    private TextView idText;
    @Override
    public void initView() {
        super.initView();
        idBack=findViewById(R.id.id_back);
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idTime=findViewById(R.id.id_time);
        idText=findViewById(R.id.id_text);
        idTime.setText(getIntent().getStringExtra("time"));
        idText.setText(getIntent().getStringExtra("text"));
    }

    @Override
    public void initNetData() {
        read_msg();
    }

    /**
     * The reply never changes what is shown; the message text comes only from the extras.
     */
    private void read_msg() {
        List<Request_CanShu> list=new ArrayList<>();
        list.add(new Request_CanShu("message_id",getIntent().getStringExtra("id")));
        OKHttpClass okhc=new OKHttpClass();
        okhc.setPostCanShu(UserMessageMsg_Activity.this, RequestUrl.message_read,list);
        okhc.setGetIntenetData(new OKHttpClass.GetData() {
            @Override
            public void requestData(String data) {
                L.log("消息已读："+data);
            }

            @Override
            public void errorData(String data) {
                new TiShiDialog(UserMessageMsg_Activity.this).ShowDialog(R.string.tishi_dialog);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_message_msg;
    }
}
