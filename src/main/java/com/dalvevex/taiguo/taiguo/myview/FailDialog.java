/*
 * Shows a one-button failure message whose text depends on a source key and an optional override
 * text. Tapping the button reports through OnClick and closes the dialog.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.MyDialog;
import com.dalvevex.taiguo.taiguo.R;

public class FailDialog {
    private Context context;
    private MyDialog dialog;
    private TextView idText;
    private Button idDetermine;
    private OnClick onClick;
    public FailDialog(Context context){
        this.context=context;
    }

    public void show(String source){
        // An empty text means no custom message.
        show(source,"");
    }

    /**
     * Both source and text must be non-null, since equals is called on each.
     */
    public void show(String source,String text){
        dialog =new MyDialog(context, R.style.MyDialog,R.layout.dialog_fail);
        dialog.show();
        Tools.XiuGaiDialog(context,dialog);
        idText=dialog.findViewById(R.id.id_text);
        idDetermine=dialog.findViewById(R.id.id_determine);
        // Any source other than "home" switches to the liveness failure text and button label;
        // "home" keeps whatever the layout already shows.
        if (!source.equals("home")){
            idText.setText(R.string.liveness_fail_dialog_text);
            idDetermine.setText(R.string.liveness_fail_button_text);
        }
        // A non-empty text replaces the message in either case. The button label is left as set
        // above.
        if (!text.equals("")){
            idText.setText(text);
        }
        idDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick!=null){
                    onClick.click();
                }
                // The dialog closes whether or not a listener is set.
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
