/*
 * Shows a bottom-anchored dialog that picks a number of days and reports it through OnQuery when
 * confirmed. With type "2" the count is fixed at must_time and the minus and plus buttons are
 * hidden. Otherwise those buttons step choice_days between 1 and must_time. choice_days lives on
 * the instance, so a later show on the same object starts from the last chosen value.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinor.fenmiframe.selfview.MyDialog;
import com.dalvevex.taiguo.taiguo.R;

public class ChoiceZhanqiDialog {
    private MyDialog dialog;
    private Context context;
    private TextView idQueding,idZhanqiTime;
    private ImageView idLess,idAdd;
    public OnQuery onQuery;
    private int choice_days=1;
    public ChoiceZhanqiDialog(Context context){
        this.context=context;
    }

    public void show(final int must_time, String type){
        dialog =new MyDialog(context, R.style.MyDialog,R.layout.dialog_choice_zhanqi_time);
        dialog.show();
        // Pins the window to the bottom edge at full width and content height.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        idQueding = dialog.findViewById(R.id.id_queding);
        idLess=dialog.findViewById(R.id.id_less);
        idZhanqiTime=dialog.findViewById(R.id.id_zhanqi_time);
        idAdd=dialog.findViewById(R.id.id_add);
        // type must be non-null because equals is called on it; type "2" sets choice_days to
        // must_time, so confirming reports exactly that value.
        if (type.equals("2")){
            idLess.setVisibility(View.GONE);
            idAdd.setVisibility(View.GONE);
            idZhanqiTime.setText(must_time+" "+context.getResources().getString(R.string.day));
            choice_days=must_time;
        }else{
            idLess.setVisibility(View.VISIBLE);
            idAdd.setVisibility(View.VISIBLE);
            idZhanqiTime.setText(choice_days+" "+context.getResources().getString(R.string.day));
        }
        idQueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener removes itself first, so a quick second tap before the dialog
                // closes cannot report twice.
                idQueding.setOnClickListener(null);
                if (onQuery!=null){
                    onQuery.queren(choice_days);
                }
                dialog.dismiss();
            }
        });
        idLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound is 1: at 1 a minus tap is ignored.
                if (choice_days>1){
                    choice_days-=1;
                    idZhanqiTime.setText(choice_days+" "+context.getResources().getString(R.string.day));
                }
            }
        });
        idAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound is must_time; for example, with must_time 3 and a start of 1, two
                // plus taps give 3 and a third is ignored.
                if (choice_days<must_time){
                    choice_days+=1;
                    idZhanqiTime.setText(choice_days+" "+context.getResources().getString(R.string.day));
                }
            }
        });

    }



    public void setOnQuery(OnQuery onQuery) {
        this.onQuery = onQuery;
    }

    public interface OnQuery{
        void queren(int days);
    }
}
