/*
 * Shows a prompt dialog from dialog_tishi with a message in id_tex and a confirm button
 * id_queding. Each show call builds a new MyDialog, so several prompts can be open at once.
 * Clicking the confirm button dismisses that dialog and then calls the GuanBi callback if one is
 * set. The variants differ in message type, null-context check, exception handling and
 * cancelability.
 */
package com.norvinor.fenmiframe.selfview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvinor.fenmiframe.R;
import com.norvinor.fenmiframe.Tools;

public class TiShiDialog {
    private Context context;
    /**
     * Read when the button is clicked, not when the dialog is shown, so setting it after a
     * ShowDialog call still takes effect for dialogs already open.
     */
    public GuanBi guanBi;
    boolean yincang=true;
    public void setOnGuanBi(GuanBi guanBi){
        this.guanBi=guanBi;
    }

    public void setYinCang(boolean bool){
        yincang=bool;
    }

    public interface GuanBi{
        void GuanBi();
        /**
         * 关闭回调
         */
    }

    public TiShiDialog(Context context){
        this.context=context;
    }

    /**
     * Returns without showing anything when context is null. Any exception while building or
     * showing the dialog is caught and dropped, so the caller gets no dialog and no error.
     */
    public void ShowDialog(final String tishi){
        if(context==null){
            return;
        }
        try{
            final MyDialog myDialog = new MyDialog(context,R.style.MyDialog,R.layout.dialog_tishi);
            myDialog.show();
            Tools.XiuGaiDialog(context, myDialog);
            myDialog.setCancelable(false);//设置点击不会取消对话框
            TextView id_queding = myDialog.findViewById(R.id.id_queding);
            TextView id_tex = myDialog.findViewById(R.id.id_tex);
            id_tex.setText(tishi);
            id_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                    if(guanBi!=null){
                        guanBi.GuanBi();
                    }
                }
            });
        }catch (Exception e){
        }
    }


    /**
     * tishi is a string resource id passed to TextView.setText(int). Exceptions are caught and
     * dropped as in the String variant.
     */
    public void ShowDialog(int tishi){
        try{
            final MyDialog myDialog = new MyDialog(context,R.style.MyDialog,R.layout.dialog_tishi);
            myDialog.show();
            Tools.XiuGaiDialog(context, myDialog);
            myDialog.setCancelable(false);//设置点击不会取消对话框
            TextView id_queding = myDialog.findViewById(R.id.id_queding);
            TextView id_tex = myDialog.findViewById(R.id.id_tex);
            id_tex.setText(tishi);
            id_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                    if(guanBi!=null){
                        guanBi.GuanBi();
                    }
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * canceled goes straight to setCancelable. With no try block, any exception from building or
     * showing the dialog reaches the caller.
     */
    public void ShowDialog(final String tishi,boolean canceled){

        final MyDialog myDialog = new MyDialog(context,R.style.MyDialog,R.layout.dialog_tishi);
        myDialog.show();
        Tools.XiuGaiDialog(context, myDialog);
        myDialog.setCancelable(canceled);
        TextView id_queding = myDialog.findViewById(R.id.id_queding);
        TextView id_tex = myDialog.findViewById(R.id.id_tex);
        id_tex.setText(tishi);
        id_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                if(guanBi!=null){
                    guanBi.GuanBi();
                }
            }
        });
    }

    /**
     * setCancelable is never called, so the dialog keeps Dialog's default. Back press can then
     * close it without running GuanBi, which only the button click calls.
     */
    public void ShowOnOffDialog(final String tishi){

        final MyDialog myDialog = new MyDialog(context,R.style.MyDialog,R.layout.dialog_tishi);
        myDialog.show();
        Tools.XiuGaiDialog(context, myDialog);
        TextView id_queding = myDialog.findViewById(R.id.id_queding);
        TextView id_tex = myDialog.findViewById(R.id.id_tex);
        id_tex.setText(tishi);
        id_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                if(guanBi!=null){
                    guanBi.GuanBi();
                }
            }
        });
    }
}
