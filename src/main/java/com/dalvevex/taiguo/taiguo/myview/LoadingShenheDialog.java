/*
 * Shows a non-cancelable dialog with one button. The button reports through OnClick and closes the
 * dialog, and that is the only place this class closes it.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.MyDialog;
import com.dalvevex.taiguo.taiguo.R;

public class LoadingShenheDialog {
    private Context context;
    private MyDialog dialog;
    private Button idDetermine;
    private OnClick onClick;
    public LoadingShenheDialog(Context context){
        this.context=context;
    }

    public void show(){
        // Each show builds a new dialog; the listener is read at tap time, so setOnClick works
        // before or after show.
        dialog=new MyDialog(context,R.style.MyDialog,R.layout.dialog_logding_shenhe);
        dialog.show();
        Tools.XiuGaiDialog(context,dialog);
        dialog.setCancelable(false);
        idDetermine=dialog.findViewById(R.id.id_determine);
        idDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick!=null){
                    onClick.click();
                }
                dialog.dismiss();
            }
        });
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick{
        void click();
    }
}
