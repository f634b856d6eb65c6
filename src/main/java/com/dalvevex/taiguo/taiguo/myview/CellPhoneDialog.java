/*
 * Shows a phone number with call and cancel buttons. Call opens the system dialer prefilled with
 * that number through an ACTION_DIAL intent and then closes the dialog; cancel just closes it.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvinor.fenmiframe.Tools;
import com.norvinor.fenmiframe.selfview.MyDialog;
import com.dalvevex.taiguo.taiguo.R;

public class CellPhoneDialog {
    private Context context;
    private TextView idPhoneNum;
    private Button diCancel,idCallPhone;
    private MyDialog dialog;
    public CellPhoneDialog(Context context){
        this.context=context;
    }

    /**
     * num is final because both the text view and the call button's listener use it.
     */
    public void show(final String num){
        dialog = new MyDialog(context, R.style.MyDialog,R.layout.dialog_call_phone);
        dialog.show();
        Tools.XiuGaiDialog(context,dialog);
        idPhoneNum =dialog.findViewById(R.id.id_phone_num);
        idPhoneNum.setText(num);
        diCancel =dialog.findViewById(R.id.di_cancel);
        idCallPhone=dialog.findViewById(R.id.id_call_phone);
        idCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL with a tel: URI only fills in the dialer and the user still places
                // the call; for num "12345" the URI is tel:12345.
                Uri uri= Uri.parse("tel:"+num);
                Intent intent=new Intent(Intent.ACTION_DIAL,uri);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        diCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
