/*
 * Shows a non-cancelable agreement dialog with a body rendered from an HTML string and a checkbox
 * that gates the agree button. Ticking the box recolors the button. Tapping the button while
 * ticked reports agreement through OnClickAgree and closes the dialog; while unticked it shows a
 * short toast and leaves the dialog open. The listener is read at tap time, so setOnClickAgree can
 * be called before or after show.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.MyDialog;
import com.dalvevex.taiguo.taiguo.R;

public class AgreementDialog {
    private TextView idAgreementTitle,idAgreementMsg;
    private CheckBox idCheck;
    private Button idAgree;
    private MyDialog dialog;
    private OnClickAgree onClickAgree;
    private Context context;
    public AgreementDialog(Context context){
        this.context=context;
    }

    public void show(String msg){
        // Each call builds a new dialog and rebinds every view field, so the fields point at the
        // most recently shown dialog.
        dialog=new MyDialog(context, R.style.MyDialog,R.layout.dialog_agreement);
        dialog.show();
        Tools.XiuGaiDialog(context,dialog,0.9f,0.8f);
        // With cancel disabled, back presses and outside taps don't close it; only a ticked agree
        // tap does.
        dialog.setCancelable(false);
        idAgreementTitle=dialog.findViewById(R.id.id_agreement_title);
        idAgreementTitle.setText(R.string.agreement_title);
        idAgreementMsg=dialog.findViewById(R.id.id_agreement_msg);
        idAgreementMsg.setText(Html.fromHtml(msg));
        idCheck=dialog.findViewById(R.id.id_check);
        // This listener is attached before idAgree is looked up below, so the null check covers a
        // change fired before then.
        idCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (idAgree!=null) {
                    if (isChecked) {
                        idAgree.setBackgroundResource(R.drawable.view_yj_bblue);
                    } else {
                        idAgree.setBackgroundResource(R.drawable.view_yj_bhui);
                    }
                }
            }
        });
        idAgree=dialog.findViewById(R.id.id_agree);
        idAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state is read at tap time rather than tracked, so the button color
                // only mirrors it.
                if (idCheck.isChecked()){
                    if (onClickAgree!=null){
                        onClickAgree.agree();
                    }
                    dialog.dismiss();
                }else{
                    Toast.makeText(context,R.string.no_agree,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setOnClickAgree(OnClickAgree onClickAgree) {
        this.onClickAgree = onClickAgree;
    }

    public interface OnClickAgree{
        void agree();
    }
}
