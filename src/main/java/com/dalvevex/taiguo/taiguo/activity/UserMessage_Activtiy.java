/*
 * Lists the user's messages: initNetData shows a loading dialog and asks UserMessage_p to load
 * them, and the presenter answers through setData, which closes the dialog. Tapping an entry opens
 * UserMessageMsg_Activity with the message id, time and text, and flags the entry read locally so
 * the list redraws at once.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.adapter.UserMessage_Adapter;
import com.dalvevex.taiguo.taiguo.datas.UserMessageDatas;
import com.dalvevex.taiguo.taiguo.mvp.UserMessage_in;
import com.dalvevex.taiguo.taiguo.mvp.UserMessage_p;

import java.util.ArrayList;
import java.util.List;

public class UserMessage_Activtiy extends MainActivity  implements  UserMessage_Adapter.OnClick, UserMessage_in.View{
    private ImageView idBack;
    private RecyclerView idRecyclerview;
    private List<UserMessageDatas> list_data=new ArrayList<>();
    private UserMessage_Adapter adapter;
    private ImageView idNullDataImg;
    private UserMessage_p present;

    @Override
    public void initView() {
        super.initView();
        present=new UserMessage_p(UserMessage_Activtiy.this,this);
        idBack=findViewById(R.id.id_back);
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idNullDataImg=findViewById(R.id.id_null_data_img);
        idRecyclerview=findViewById(R.id.id_recyclerview);
        LinearLayoutManager manager=new LinearLayoutManager(UserMessage_Activtiy.this);
        idRecyclerview.setLayoutManager(manager);
        idRecyclerview.setNestedScrollingEnabled(false);
        idRecyclerview.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initNetData() {
        showLoadingDialog();
        present.load_data();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_message;
    }

    @Override
    public void itemClick(UserMessageDatas entity) {
        Intent intent = new Intent(UserMessage_Activtiy.this,UserMessageMsg_Activity.class);
        intent.putExtra("id",entity.getMessage_id());
        intent.putExtra("time",entity.getCreate_time());
        intent.putExtra("text",entity.getContent());
        startActivity(intent);
        // The entry is set to "1" right after the detail screen is started, without waiting for
        // the server; the detail screen sends the read request itself.
        entity.setIs_read("1");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setData(List<UserMessageDatas> datas) {
        dismissLoadingDialog();
        // An empty list hides the RecyclerView and shows the placeholder image instead.
        if(datas.size()==0){
            idRecyclerview.setVisibility(View.GONE);
            idNullDataImg.setVisibility(View.VISIBLE);
        }else{
            idRecyclerview.setVisibility(View.VISIBLE);
            idNullDataImg.setVisibility(View.GONE);
            // The adapter is built once with the first list it receives; later calls only notify
            // it, so new items appear only if the presenter refills that same list instance.
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }else{
                adapter=new UserMessage_Adapter(UserMessage_Activtiy.this,datas);
                adapter.setOnClick(this);
                idRecyclerview.setAdapter(adapter);
            }
        }

    }
}
