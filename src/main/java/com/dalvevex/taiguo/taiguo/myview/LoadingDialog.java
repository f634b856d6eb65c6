/*
 * Wraps one waiting dialog per instance, created through getLoadingDialog, which leaves is_back
 * false so the user cannot cancel it. Both show methods do nothing while the dialog is already on
 * screen, and dismiss can be called at any time, shown or not.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.widget.TextView;

import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.MyDialog;
import com.dalvevex.taiguo.taiguo.R;

public class LoadingDialog {
    private MyDialog dengdaiDialog;
    private Context context;
    private LoadingDialog loadingDialog;
    private boolean is_back=false;
    private LoadingDialog(Context context){
        this.context=context;
    }

    private LoadingDialog(Context context,boolean is_back){
        this.context=context;
        this.is_back=is_back;
    }
    public static LoadingDialog getLoadingDialog(Context context){
        return new LoadingDialog(context);
    }

    public void showDialog(){
        // Stops a second dialog from stacking over one still on screen; after a dismiss, the next
        // call builds a new dialog.
        if (dengdaiDialog != null && dengdaiDialog.isShowing()) {
            return;
        }
        // Any exception while building or showing is caught and dropped, and the call just
        // returns.
        try {
            dengdaiDialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_dengdai);
            dengdaiDialog.show();
            Tools.XiuGaiDialog(context, dengdaiDialog,0.6f);
            dengdaiDialog.setCancelable(is_back);

        }catch (Exception e){

        }

    }

    public void showDialog(String msg){
        if (dengdaiDialog != null && dengdaiDialog.isShowing()) {
            return;
        }
        try {
            dengdaiDialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_dengdai);
            dengdaiDialog.show();
            Tools.XiuGaiDialog(context,dengdaiDialog,0.6f);
            dengdaiDialog.setCancelable(is_back);
            // Beyond what showDialog() does, this also sets the text of id_text to msg.
            TextView idText= dengdaiDialog.findViewById(R.id.id_text);
            idText.setText(msg);
        }catch (Exception e){

        }

    }

    public void dismiss(){
        try {
            // The null check covers a dismiss before any show.
            if (dengdaiDialog != null) {
                dengdaiDialog.dismiss();
            }
        }catch (Exception e){

        }
    }
}
