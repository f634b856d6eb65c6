/*
 * Displays UserMessageDatas in a RecyclerView as message rows showing time and content, with
 * unread messages marked. Each bind sets the new-message marker and the time colour from
 * getIs_read. A tap on a row passes its record to the OnClick listener set through setOnClick.
 */
package com.dalvevex.taiguo.taiguo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.UserMessageDatas;

import java.util.List;

public class UserMessage_Adapter extends RecyclerView.Adapter{
    private Context context;
    private List<UserMessageDatas> list;
    private LayoutInflater inflater;
    public UserMessage_Adapter(Context context, List<UserMessageDatas> list){
        this.context=context;
        this.list=list;
        // The inflater is only created for a non-null context. With a null context, getItemCount
        // returns 0, so onCreateViewHolder, which uses the inflater, is never reached.
        if(context!=null)

        inflater=LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemView(inflater.inflate(R.layout.item_user_message,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemView) holder).bindData(list.get(position));
    }

    @Override
    public int getItemCount() {
        // Zero rows without a context also keeps bindData from calling context.getResources.
        if(context==null){
            return 0;
        }else {
            return list.size();
        }
    }
    class ItemView extends RecyclerView.ViewHolder{
        private TextView idItemTime;
        private LinearLayout idNewLay;
        private TextView idItemNew;
        private TextView idItemText;
        public ItemView(@NonNull View itemView) {
            super(itemView);
            idItemTime =itemView.findViewById(R.id.id_item_time);
            idNewLay = itemView.findViewById(R.id.id_new_lay);
            idItemNew = itemView.findViewById(R.id.id_item_new);
            idItemText = itemView.findViewById(R.id.id_item_text);
        }
        public void bindData(final UserMessageDatas userMessageDatas){
            idItemTime.setText(userMessageDatas.getCreate_time());
            idItemText.setText(userMessageDatas.getContent());
            // "1" hides the new marker and greys the time with texhui; any other value shows the
            // marker and uses t_color. Both branches set both properties, because a recycled row
            // would otherwise keep the previous message's state. A null flag throws on equals.
            if(userMessageDatas.getIs_read().equals("1")){
                idNewLay.setVisibility(View.GONE);
                idItemTime.setTextColor(context.getResources().getColor(R.color.texhui));
            }else {
                idNewLay.setVisibility(View.VISIBLE);
                idItemTime.setTextColor(context.getResources().getColor(R.color.t_color));
            }

            // The listener captures this binding's record, so a recycled row reports the message
            // it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClick!=null){
                        onClick.itemClick(userMessageDatas);
                    }
                }
            });
        }
    }
    /**
     * Null until setOnClick is called; row taps are ignored until then.
     */
    private OnClick onClick;
    public void setOnClick(OnClick onClick){
        this.onClick=onClick;
    }
    public interface OnClick{
        void itemClick(UserMessageDatas userMessageDatas);
    }
}
