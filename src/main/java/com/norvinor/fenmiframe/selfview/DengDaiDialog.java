/*
 * Shows a waiting dialog built from dialog_dengdai and closes it on request. Each showDialog
 * variant builds a fresh MyDialog, shows it, passes it to Tools.XiuGaiDialog with 0.6f, then
 * applies is_back as its cancelability; the text variant also fills id_text.
 */
package com.norvinor.fenmiframe.selfview;

import android.content.Context;
import android.widget.TextView;

import com.norvinor.fenmiframe.R;
import com.norvinor.fenmiframe.Tools;

public class DengDaiDialog{
    private Context context;
    private MyDialog dengdaiDialog;
    /**
     * When false, which is the default, back press cannot cancel the dialog, so only dismiss()
     * ends it.
     */
    private boolean is_back=false;

    public DengDaiDialog(Context context){
        this.context=context;
    }

    public DengDaiDialog(Context context,boolean is_back){
        this.context=context;
        this.is_back=is_back;
    }

    public void showDialog(){
        dengdaiDialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_dengdai);
        dengdaiDialog.show();
        Tools.XiuGaiDialog(context, dengdaiDialog, 0.6f);
        dengdaiDialog.setCancelable(is_back);
    }

    public void showDialog(String text){
        dengdaiDialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_dengdai);
        dengdaiDialog.show();
        Tools.XiuGaiDialog(context, dengdaiDialog, 0.6f);
        dengdaiDialog.setCancelable(is_back);
        // id_text exists only after show() has run onCreate and set the layout, which is why this
        // lookup comes after show().
        TextView id_text = dengdaiDialog.findViewById(R.id.id_text);
        id_text.setText(text);
    }

    public void dismiss(){
        if(dengdaiDialog != null){
            dengdaiDialog.dismiss();
        }
    }
}
