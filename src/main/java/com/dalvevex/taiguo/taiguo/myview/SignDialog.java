/*
 * A MainDialog that shows the borrow days, interest, received amount and expected repayment from
 * SigningDatas, together with the bank card number given at construction. Its two buttons call the
 * OnConfirmClick listener, cancel or onClick, and then close the dialog.
 */
package com.dalvevex.taiguo.taiguo.myview;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.SigningDatas;

public class SignDialog extends MainDialog {
    private Button diCancel;
    private Button idCallPhone;
    private String bank_card_num;
    /**
     * The card number is stored now and written into the layout on every initView call.
     */
    public SignDialog(Context context, int layout,String num) {
        super(context, layout);
        bank_card_num = num;
    }
    private OnConfirmClick onConfirmClick;
    private TextView idSignObtainMoney;
    private TextView idSignConfirmInterest;
    private TextView idSignShouldRepayMoney;
    private TextView idSignBorrowTime;
    private TextView idSignBankCode;
    @Override
    public void initView(Object data) {
        // The data passed to show must be a SigningDatas, otherwise this cast throws
        // ClassCastException.
        final SigningDatas datas = (SigningDatas) data;
        idSignObtainMoney = dialog.findViewById(R.id.id_sign_obtain_money);
        idSignConfirmInterest = (TextView)dialog. findViewById(R.id.id_sign_confirm_interest);
        idSignShouldRepayMoney = (TextView)dialog. findViewById(R.id.id_sign_should_repay_money);
        idSignBorrowTime = (TextView)dialog. findViewById(R.id.id_sign_borrow_time);
        idSignBankCode = (TextView)dialog. findViewById(R.id.id_sign_bank_code);
        diCancel = (Button)dialog. findViewById(R.id.di_cancel);
        idCallPhone = (Button)dialog. findViewById(R.id.id_call_phone);
        // Each figure is shown exactly as SigningDatas returns it, with no formatting here.
        idSignBorrowTime.setText(datas.getData().getBorrow_days());
        idSignConfirmInterest.setText(datas.getData().getInterest_amount());
        idSignObtainMoney.setText(datas.getData().getTruely_amount());
        idSignShouldRepayMoney.setText(datas.getData().getExpect_repay_amount());
        idSignBankCode.setText(bank_card_num);

        // Both buttons dismiss after the callback whether or not a listener is set.
        diCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onConfirmClick !=null){
                    onConfirmClick.cancel();
                }
                dialog.dismiss();
            }
        });
        idCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onConfirmClick !=null){
                    onConfirmClick.onClick();
                }
                dialog.dismiss();
            }
        });
    }
    public interface OnConfirmClick{
        public void onClick();
        public void cancel();
    }

    public void setOnConfirmClick(OnConfirmClick onConfirmClick){
        this.onConfirmClick = onConfirmClick;
    }
}
