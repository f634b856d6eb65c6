/*
 * Shows a list of MyBorrowDatas records in a RecyclerView, one item_my_borrow row per record. The
 * constructor keeps a reference to the caller's list, so getItemCount and onBindViewHolder read
 * its current contents, and the caller must notify the adapter after changing it. Each row is
 * styled by the record's status and has a repay button. A click on that button goes to whichever
 * OnConfirmClick was last passed to setOnConfirmClick.
 */
package com.dalvevex.taiguo.taiguo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.MyBorrowDatas;

import java.util.ArrayList;
import java.util.List;

public class MyBorrow_Adapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The empty ArrayList is replaced by the caller's list in the constructor; if the caller
     * passes null, getItemCount throws NullPointerException.
     */
    private List<MyBorrowDatas> list_data=new ArrayList<>();
    private LayoutInflater inflater;
    public MyBorrow_Adapter(Context context,List<MyBorrowDatas> list_data){
        this.context=context;
        this.list_data=list_data;
        // The inflater is built once from the constructor's context and reused for every row.
        inflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params are resolved against it.
        return new ItemView(inflater.inflate(R.layout.item_my_borrow,parent,false));
    }

    /**
     * The cast holds because onCreateViewHolder creates an ItemView for every view type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemView)holder).bindData(list_data.get(position));

    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    /**
     * Looks up the row's child views once, when the holder is created, so that binding a recycled
     * row only has to set values.
     */
    class ItemView extends RecyclerView.ViewHolder{
        private ImageView idImage;
        private TextView idTitle;
        private TextView idRepayTime;
        private TextView idBorrowAmount;
        private TextView idBorrowTime;
        private TextView idShouldRepayTime;
        private TextView idBorrowStatus;
        private Button idRepayMoney;

        public ItemView(@NonNull View itemView) {
            super(itemView);
            idImage =itemView.findViewById(R.id.id_image);
            idTitle = itemView.findViewById(R.id.id_title);
            idRepayTime = itemView.findViewById(R.id.id_repay_time);
            idBorrowAmount = itemView.findViewById(R.id.id_borrow_amount);
            idBorrowTime = itemView.findViewById(R.id.id_borrow_time);
            idShouldRepayTime = itemView.findViewById(R.id.id_should_repay_time);
            idBorrowStatus = itemView.findViewById(R.id.id_borrow_status);
            idRepayMoney = itemView.findViewById(R.id.id_repay_money);
        }

        /**
         * Both branches set the icon, all five text colours and the button visibility, because a
         * recycled row keeps whatever the previous record set. For example, status "1" gives
         * myloan_icon1, t_color text and a visible repay button, while "2" or any other value
         * gives myloan_icon2, texhui text and a hidden button. A null status throws on equals.
         */
        public void bindData(final MyBorrowDatas myBorrowDatas) {
            if(myBorrowDatas.getStatus().equals("1")){
                idImage.setImageResource(R.mipmap.myloan_icon1);
                idTitle.setTextColor(context.getResources().getColor(R.color.t_color));
                idShouldRepayTime.setTextColor(context.getResources().getColor(R.color.t_color));
                idBorrowAmount.setTextColor(context.getResources().getColor(R.color.t_color));
                idBorrowTime.setTextColor(context.getResources().getColor(R.color.t_color));
                idBorrowStatus.setTextColor(context.getResources().getColor(R.color.t_color));

                idRepayMoney.setVisibility(View.VISIBLE);
            }else{
                idImage.setImageResource(R.mipmap.myloan_icon2);
                idTitle.setTextColor(context.getResources().getColor(R.color.texhui));
                idShouldRepayTime.setTextColor(context.getResources().getColor(R.color.texhui));
                idBorrowAmount.setTextColor(context.getResources().getColor(R.color.texhui));
                idBorrowTime.setTextColor(context.getResources().getColor(R.color.texhui));
                idBorrowStatus.setTextColor(context.getResources().getColor(R.color.texhui));

                idRepayMoney.setVisibility(View.GONE);
            }
            idTitle.setText(myBorrowDatas.getSn());
            idBorrowAmount.setText(myBorrowDatas.getBorrow_amount());
            idBorrowTime.setText(myBorrowDatas.getBorrow_days());
            idBorrowStatus.setText(myBorrowDatas.getStatus_txt());
            idShouldRepayTime.setText(myBorrowDatas.getExpect_repay_time());

            // A new listener is made on each bind and captures this record, so a recycled row
            // reports the record it currently shows. onConfirmClick is read at click time, so a
            // listener set after binding still receives the click.
            idRepayMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onConfirmClick!=null){
                        onConfirmClick.confirm(myBorrowDatas);
                    }
                }
            });

        }
    }
    /**
     * Stays null until setOnConfirmClick is called; until then, repay clicks do nothing.
     */
    private  OnConfirmClick onConfirmClick;
    public void setOnConfirmClick(OnConfirmClick onConfirmClick){
        this.onConfirmClick=onConfirmClick;
    }
    public interface OnConfirmClick{
        void confirm(MyBorrowDatas  myBorrowDatas);
    }
}
