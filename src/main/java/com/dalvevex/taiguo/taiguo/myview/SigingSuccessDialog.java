/*
 * Shows a non-cancelable dialog from dialog_sigingsuccess with one button; pressing it calls the
 * listener's queren if one is set and then dismisses.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.MyDialog;
import com.dalvevex.taiguo.taiguo.R;

public class SigingSuccessDialog {
    private Context context;
    private MyDialog dialog;
    private Button idQueren;

    public SigingSuccessDialog(Context context) {
        this.context = context;
    }

    public void show(){
        dialog = new MyDialog(context, R.style.MyDialog,R.layout.dialog_sigingsuccess);
        dialog.show();
        Tools.XiuGaiDialog(context, dialog);
        // Back presses and outside taps are ignored, so only the button closes it.
        dialog.setCancelable(false);
        idQueren = dialog.findViewById(R.id.id_queren);
        idQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (onClick!=null){
                  onClick.queren();
              }
              dialog.dismiss();
            }
        });
    }


    private OnClick onClick;

    public interface OnClick {
     public   void  queren();
    }
    public void setOnClick(OnClick OnClick){
        this.onClick = OnClick;
    }
}
