/*
 * Shows a non-cancelable notice with caller-supplied text and one button. Pressing the button
 * calls the OnClickUpdate listener if one is set, then closes the dialog. The listener is read at
 * click time, so it may be set before or after show.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.MyDialog;
import com.dalvevex.taiguo.taiguo.R;

public class NewVersionDialog {
    private Context context;
    private MyDialog dialog;
    private TextView idText;
    private Button idUpdate;

    public NewVersionDialog(Context context) {
        this.context = context;
    }

    public void show(String text){
        dialog = new MyDialog(context, R.style.MyDialog,R.layout.dialog_new_version);
        dialog.show();
        Tools.XiuGaiDialog(context, dialog);
        // Back presses and outside taps cannot close it, so the button is the only way out.
        dialog.setCancelable(false);
        idText = dialog.findViewById(R.id.id_text);
        idText.setText(text);
        idUpdate = dialog.findViewById(R.id.id_update);
        idUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (onClickUpdate!=null){
                  onClickUpdate.update();
              }
              // Dismisses after the callback whether or not a listener is set.
              dialog.dismiss();
            }
        });
    }


    private OnClickUpdate onClickUpdate;

    public interface OnClickUpdate{
     public   void  update();
    }
    public void setOnClickUpdate(OnClickUpdate onClickUpdate){
        this.onClickUpdate = onClickUpdate;
    }
}
