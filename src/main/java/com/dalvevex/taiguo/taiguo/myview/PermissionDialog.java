/*
 * Shows a non-cancelable dialog with HTML-formatted text and two buttons that report to one
 * OnClick listener. The confirm button calls query and then dismisses. The cancel button only
 * calls cancel and leaves the dialog open, since nothing in this class closes it on that path.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.MyDialog;
import com.dalvevex.taiguo.taiguo.R;

public class PermissionDialog {
    private Context context;
    private MyDialog dialog;
    private TextView idText;
    private Button idCancel;
    private Button idQuery;

    public PermissionDialog(Context context) {
        this.context = context;
    }

    public void show(String text){
        dialog = new MyDialog(context, R.style.MyDialog,R.layout.dialog_permission);
        dialog.show();
        Tools.XiuGaiDialog(context, dialog);
        dialog.setCancelable(false);
        idText = dialog.findViewById(R.id.id_text);
        idCancel = dialog.findViewById(R.id.id_cancel);
        idQuery = dialog.findViewById(R.id.id_query);
        // Html.fromHtml parses the text, so tags render as styling and literal angle brackets or
        // ampersands must be escaped by the caller.
        idText.setText(Html.fromHtml(text));
        // Unlike the confirm button, this handler does not dismiss the dialog.
        idCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick !=null){
                    onClick.cancel();
                }
            }
        });
        idQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick!=null){
                    onClick.query();
                }
                dialog.dismiss();
            }
        });

    }


    private OnClick onClick;

    public interface OnClick {
     public   void  query();
     public void cancel();
    }
    public void setOnClick(OnClick OnClick){
        this.onClick = OnClick;
    }
}
