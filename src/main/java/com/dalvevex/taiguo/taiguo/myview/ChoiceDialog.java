/*
 * Lists the given strings as centered, tappable rows inside a dialog built on MainDialog with the
 * dialog_choice layout. A tapped row reports its string through OnClick and then closes the
 * dialog.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinor.fenmiframe.Tools;
import com.dalvevex.taiguo.taiguo.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDialog extends MainDialog{
    private OnClick onClick;
    private List<String> list_data = new ArrayList<>();
    private LinearLayout idMainLay;
    public ChoiceDialog(Context context, int themeResId,List<String> list_data) {
        super(context, R.layout.dialog_choice);
        // The list is held by reference, so the rows reflect its contents at the time initView
        // runs.
        this.list_data = list_data;
    }

    public ChoiceDialog(Context context, List<String> list_data) {
        super(context, R.layout.dialog_choice);
        this.list_data = list_data;
    }

    @Override
    public void initView(Object obj) {
        idMainLay =dialog.findViewById(R.id.id_main_lay);
        addView(list_data);
    }

    private void addView(List<String> list_data){
        for (int i=0;i<list_data.size();i++){
            idMainLay.addView(getTextView(list_data.get(i)));
        }
    }

    private TextView getTextView(final String text){
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0,Tools.diptopx(context, 10), 0,  Tools.diptopx(context, 10));
        textView.setTextColor(context.getResources().getColor(R.color.t_color));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing and the dialog stays open.
                if (onClick!=null){
                    onClick.itemClick(text);
                    dismiss();
                }
            }
        });
        return textView;
    }


    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick{
        void itemClick(String text);
    }
}
