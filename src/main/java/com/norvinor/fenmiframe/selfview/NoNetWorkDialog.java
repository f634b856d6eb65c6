/*
 * Shows a non-cancelable dialog from dialog_nonetwork at most once until dismiss() is called, with
 * is_look tracking whether one is showing.
 */
package com.norvinor.fenmiframe.selfview;

import android.content.Context;

import com.norvinor.fenmiframe.L;
import com.norvinor.fenmiframe.R;
import com.norvinor.fenmiframe.Tools;

public class NoNetWorkDialog {
    private Context context;
    private MyDialog dialog;

    /**
     * Set only after the show succeeds, so a swallowed exception leaves it false and the next
     * ShouDialog call tries again.
     */
    private boolean is_look=false;

    public NoNetWorkDialog(Context context){
        this.context=context;
    }

    public void ShouDialog(){
        if(context==null){
            L.log("Context为空");
        }
        L.log("是否已有显示："+is_look);
        if(context!=null && !is_look){
            try{
                dialog = new MyDialog(context,R.style.MyDialog,R.layout.dialog_nonetwork);
                dialog.show();
                Tools.XiuGaiDialog(context, dialog, true);
                dialog.setCancelable(false);
                is_look=true;
            }catch (Exception e){

            }

        }
    }

    public void dismiss(){
        // Cleared even when no dialog was ever created, so the next ShouDialog call is free to
        // show one.
        is_look=false;
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
