/*
 * Builds a bottom-anchored, full-width dialog from dialog_repay_money and looks up its cancel,
 * confirm and choice-list views. Only the cancel view gets a click handler, which closes the
 * dialog.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinor.fenmiframe.selfview.MyDialog;
import com.dalvevex.taiguo.taiguo.R;

public class RepyMoneyDialog {
    private Context context;
    private MyDialog dialog;
    private TextView idCancel;
    private TextView idConfirm;
    private LinearLayout idChoiceList;

    public RepyMoneyDialog(Context context) {
        this.context = context;
    }

    /**
     * Window gravity and size are set after show, once MyDialog has a window: full screen width
     * and a height that fits the content.
     */
    private void show(){
        dialog = new MyDialog(context, R.style.MyDialog, R.layout.dialog_repay_money);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        idCancel = dialog.findViewById(R.id.id_cancel);
        idConfirm = dialog.findViewById(R.id.id_confirm);
        idChoiceList = dialog.findViewById(R.id.id_choice_list);
        idCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



}
