/*
 * Lists verification items from RenZhengDatas in a RecyclerView with three row kinds chosen by
 * getType: 123 plain item rows, 133 choice rows whose titles are parsed as HTML, and 143 a
 * submit-button row. Item rows show an action button or a done mark according to status, and a tap
 * on the action button reports the item's code through OnClick.ItemClick. The submit row sets its
 * own visibility when it is created by scanning the other records. ChangeButtomStatus lets the
 * host change that visibility later through the shared idTijiao field.
 */
package com.dalvevex.taiguo.taiguo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.RenZhengDatas;

import java.util.ArrayList;
import java.util.List;

public class RenZheng_Adapter extends RecyclerView.Adapter {
    private List<RenZhengDatas> list_data = new ArrayList<>();

    public RenZheng_Adapter(Context context, List<RenZhengDatas> list_data) {
        this.context = context;
        this.list_data = list_data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The record's type doubles as the view type, so holders are only reused between records
        // of the same kind.
        return list_data.get(position).getType();
    }

    private Context context;
    private LayoutInflater inflater;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types other than the three cases fall out of the switch and return null.
        switch (viewType) {
            case 123:
                return new ItemView(inflater.inflate(R.layout.item_must_test, parent, false));
            case 133:
                return new ChoiceTestItemView(inflater.inflate(R.layout.item_xuanze_test, parent, false));
            case 143:
                return new BottomButton(inflater.inflate(R.layout.item_renzheng_tijiao, parent, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (list_data.get(position).getType()) {
            case 123:
                ((ItemView) holder).bindData(list_data.get(position));
                break;
            case 133:
                ((ChoiceTestItemView) holder).bindData(list_data.get(position));
                break;
            case 143:
                ((BottomButton) holder).bindData(list_data.get(position));
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null context yields zero rows, so binding never reaches Glide.with with a null
        // context.
        if (context == null) {
            return 0;
        } else {
            return list_data.size();
        }
    }

    /**
     * Behaves the same as ItemView except that the title goes through Html.fromHtml, so markup in
     * the name is shown as styled text.
     */
    class ChoiceTestItemView extends RecyclerView.ViewHolder {
        private ImageView idImg;
        private TextView idItemTitle;
        private Button idButton;
        private ImageView idOkImg;

        public ChoiceTestItemView(@NonNull View itemView) {
            super(itemView);
            idImg = itemView.findViewById(R.id.id_img);
            idItemTitle = itemView.findViewById(R.id.id_item_title);
            idButton = itemView.findViewById(R.id.id_button);
            idOkImg = itemView.findViewById(R.id.id_ok_img);
        }

        public void bindData(final RenZhengDatas renZhengDatas) {
            Glide.with(context).load(renZhengDatas.getAvator_img_url()).into(idImg);
            idItemTitle.setText(Html.fromHtml(renZhengDatas.getName()));
            // Status "10" shows the button on a blue background, "h" shows it on a grey
            // background, and any other value such as "20" hides the button and shows the done
            // mark. Each branch sets every view, because holders are recycled.
            if (renZhengDatas.getStatus().equals("10")) {
                idButton.setVisibility(View.VISIBLE);
                idButton.setBackgroundResource(R.drawable.view_yj_blue);
                idOkImg.setVisibility(View.GONE);
            } else if (renZhengDatas.getStatus().equals("h")) {
                idButton.setVisibility(View.VISIBLE);
                idButton.setBackgroundResource(R.drawable.view_yj_bhui);
                idOkImg.setVisibility(View.GONE);
            } else {
                idButton.setVisibility(View.GONE);
                idOkImg.setVisibility(View.VISIBLE);
            }
            idButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is checked again at click time. "h" does nothing even though its
                    // button is visible, and since the button is hidden for every status other
                    // than "10" and "h", only "10" items reach ItemClick with their code.
                    if (renZhengDatas.getStatus().equals("h")) {
                    } else {
                        if (onClick != null) {
                            onClick.ItemClick(renZhengDatas.getCode());
                        }
                    }
                }
            });
        }
    }

    class ItemView extends RecyclerView.ViewHolder {
        private ImageView idImg;
        private TextView idItemTitle;
        private Button idButton;
        private ImageView idOkImg;

        public ItemView(@NonNull View itemView) {
            super(itemView);
            idImg = itemView.findViewById(R.id.id_img);
            idItemTitle = itemView.findViewById(R.id.id_item_title);
            idButton = itemView.findViewById(R.id.id_button);
            idOkImg = itemView.findViewById(R.id.id_ok_img);
        }

        /**
         * Same status-to-view mapping and click rule as ChoiceTestItemView, but the title is set
         * as plain text.
         */
        public void bindData(final RenZhengDatas renZhengDatas) {
            Glide.with(context).load(renZhengDatas.getAvator_img_url()).into(idImg);
            idItemTitle.setText(renZhengDatas.getName());
            if (renZhengDatas.getStatus().equals("10")) {
                idButton.setVisibility(View.VISIBLE);
                idButton.setBackgroundResource(R.drawable.view_yj_blue);
                idOkImg.setVisibility(View.GONE);
            } else if (renZhengDatas.getStatus().equals("h")) {
                idButton.setVisibility(View.VISIBLE);
                idButton.setBackgroundResource(R.drawable.view_yj_bhui);
                idOkImg.setVisibility(View.GONE);
            } else {
                idButton.setVisibility(View.GONE);
                idOkImg.setVisibility(View.VISIBLE);
            }
            idButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (renZhengDatas.getStatus().equals("h")) {
                    } else {
                        if (onClick != null) {
                            onClick.ItemClick(renZhengDatas.getCode());
                        }
                    }
                }
            });
        }
    }


    /**
     * Shared by every BottomButton holder and overwritten by each one's constructor, so it refers
     * to the most recently created submit button.
     */
    private Button idTijiao;

    /**
     * Expects a View visibility constant. It needs a submit row to have been created first,
     * because until then idTijiao is null.
     */
    public void ChangeButtomStatus(int status){
        idTijiao.setVisibility(status);
    }
    // 底部提交按钮
    class BottomButton extends RecyclerView.ViewHolder {

        public BottomButton(@NonNull View itemView) {
            super(itemView);
            idTijiao = itemView.findViewById(R.id.id_tijiao);
            // The button starts visible and the loop checks every record except the last one. The
            // button is hidden as soon as a record has a status other than "20" while
            // getIs_opertional is "1". For example, [status "20", op "1"], [status "10", op "0"],
            // [submit] stays visible; [status "10", op "1"], [submit] is hidden. With a one-record
            // list, the loop does not run. This only runs when the holder is created, so rebinding
            // a recycled submit row does not recompute it.
            int status = View.VISIBLE;
            for (int i = 0; i < list_data.size() - 1; i++) {
                if (!list_data.get(i).getStatus().equals("20") && list_data.get(i).getIs_opertional().equals("1")) {
                    status = View.GONE;
                    break;
                }
            }
            idTijiao.setVisibility(status);
        }

        /**
         * The record is not used; binding only attaches the TiJiao callback, which is read at
         * click time.
         */
        public void bindData(RenZhengDatas retZhengDatas) {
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
     * ItemClick receives the tapped item's code rather than the whole record; TiJiao is called
     * when the submit button is tapped.
     */
    public interface OnClick {
        void ItemClick(String code);

        void TiJiao();
    }


}
