/*
 * Builds a mixed RecyclerView list from OtherAppDatas, where each record's getType chooses one of
 * three row kinds: an app icon row (123), a text row showing the name (133), or a submit-button
 * row (143). getItemViewType and onBindViewHolder switch on the same type, so each record is bound
 * with the holder class made for its type. Taps on icon rows and on the submit button go through
 * one OnClick listener. The adapter also remembers the most recently created submit button, so
 * that ChangeButtomStatus can show or hide it from outside.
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

import com.bumptech.glide.Glide;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.OtherAppDatas;

import java.util.ArrayList;
import java.util.List;

public class OtherApp_Adapter extends RecyclerView.Adapter {
    private List<OtherAppDatas> list_data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public OtherApp_Adapter(Context context, List<OtherAppDatas> app_list) {
        this.context = context;
        this.list_data = app_list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the record's own type as the view type, so RecyclerView only reuses a holder for
        // records of the same type.
        return list_data.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type other than 123, 133 or 143 gets no holder and returns null.
        switch (viewType) {
            case 123:
                return new ItemView(inflater.inflate(R.layout.item_other_app, parent, false));
            case 133:
                return new ItemMoneyView(inflater.inflate(R.layout.item_other_app_money, parent, false));
            case 143:
                return new BottomButton(inflater.inflate(R.layout.item_renzheng_tijiao, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The switch is on the record's type, which matches the holder created for that type; for
        // any other type, the holder is left unbound.
        switch (list_data.get(position).getType()) {
            case 123:
                ((ItemView) holder).bindData(list_data.get(position));
                break;
            case 133:
                ((ItemMoneyView) holder).bindData(list_data.get(position));
                break;
            case 143:
                ((BottomButton) holder).bindData(list_data.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // When context is null the list reports zero rows, so no holder is created or bound;
        // binding an icon row needs context for Glide.
        if (context == null) {
            return 0;
        } else {
            return list_data.size();
        }
    }

    class ItemView extends RecyclerView.ViewHolder {
        private ImageView idAppImg;
        private ImageView idOkImg;

        public ItemView(@NonNull View itemView) {
            super(itemView);
            idAppImg = itemView.findViewById(R.id.id_app_img);
        }

        public void bindData(final OtherAppDatas otherAppDatas) {
            // Status "20" shows the check image and any other value hides it. Both branches set
            // the visibility, so a recycled row does not keep the last record's mark.
            idOkImg = itemView.findViewById(R.id.id_ok_img);
            if (otherAppDatas.getStatus().equals("20")) {
                idOkImg.setVisibility(View.VISIBLE);
            } else {
                idOkImg.setVisibility(View.GONE);
            }
            // Glide loads the URL asynchronously; loading into a reused ImageView replaces the
            // earlier request for that view.
            Glide.with(context).load(otherAppDatas.getAvator_img_url()).into(idAppImg);
            // The listener captures this binding's record, so a recycled row reports the record it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClick != null) {
                        onClick.ItemClick(otherAppDatas);
                    }
                }
            });
        }
    }

    class ItemMoneyView extends RecyclerView.ViewHolder {
        public ItemMoneyView(@NonNull View itemView) {
            super(itemView);
            idItemMoney = itemView.findViewById(R.id.id_item_money);
        }

        private TextView idItemMoney;

        public void bindData(OtherAppDatas otherAppDatas) {
            idItemMoney.setText(otherAppDatas.getName());
        }
    }

    /**
     * One field shared by all BottomButton holders: each holder's constructor overwrites it, so it
     * points at the most recently created submit button. ChangeButtomStatus takes a View
     * visibility constant such as View.GONE and needs a submit row to have been created first;
     * before that, idTijiao is null and the call throws.
     */
    private Button idTijiao;
    public void ChangeButtomStatus(int status){
      idTijiao.setVisibility(status);
    }

    // 底部提交按钮
    class BottomButton extends RecyclerView.ViewHolder {

        public BottomButton(@NonNull View itemView) {
            super(itemView);
            idTijiao = itemView.findViewById(R.id.id_tijiao);
        }

        /**
         * Ignores the record and only wires the button to OnClick.TiJiao, which is looked up at
         * click time.
         */
        public void bindData(OtherAppDatas otherAppDatas) {
            idTijiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClick != null) {
                        onClick.TiJiao();
                    }
                }
            });
        }
    }

    private OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * ItemClick gets the tapped icon row's record; TiJiao is called when the submit button is
     * tapped.
     */
    public interface OnClick {
        void ItemClick(OtherAppDatas otherAppDatas);

        void TiJiao();
    }

}
