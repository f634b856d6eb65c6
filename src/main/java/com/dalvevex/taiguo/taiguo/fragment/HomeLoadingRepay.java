/*
 * Shows the details of a loan in progress: the amount received, the term, the due date, interest,
 * fees and the payout bank card. The loading dialog and the presenter are set up in initView, and
 * initNetData then asks the presenter to load, so it relies on initView having run first. The
 * presenter answers through setData to fill the views, or through open_home to send the user back
 * to the main screen.
 */
package com.dalvevex.taiguo.taiguo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalvevex.taiguo.taiguo.FactherTab;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.datas.LoadingRepayDatas;
import com.dalvevex.taiguo.taiguo.mvp.LoadingRepay_in;
import com.dalvevex.taiguo.taiguo.mvp.LoadingRepay_p;
import com.dalvevex.taiguo.taiguo.myview.RefuseDialog;

public class HomeLoadingRepay extends FactherTab implements LoadingRepay_in.View {

    private TextView idMoney;
    private TextView idT1;
    private TextView idBorrowMoney;
    private TextView idBorrowDays;
    private TextView idRepayTime;
    private TextView idLoadingHomeInterest;
    private TextView idLoadingHomeService;
    private TextView idLoadingHomeAbtain;
    private TextView idLoadingHomeRepayMoney;
    private TextView idLoadingHomeBankName;
    private TextView idLoadingHomeBankCode;
    private TextView idLoadingHomeTitle;
    private LoadingRepay_p present;

    @Override
    public int getLayout() {
        return R.layout.fragment_homeloadingrepay;
    }

    @Override
    public void initView() {
        super.initView();
        // The dialog is shown before the presenter exists; setData or open_home dismisses it.
        showLoadingDialog();
        present=new LoadingRepay_p(getContext(),this);
        idLoadingHomeTitle = view.findViewById(R.id.id_loading_home_title);
        idMoney = view.findViewById(R.id.id_money);
        idT1 = view.findViewById(R.id.id_t1);
        idBorrowMoney = view.findViewById(R.id.id_borrow_money);
        idBorrowDays = view.findViewById(R.id.id_borrow_days);
        idRepayTime = view.findViewById(R.id.id_repay_time);
        idLoadingHomeInterest = view.findViewById(R.id.id_loading_home_interest);
        idLoadingHomeService = view.findViewById(R.id.id_loading_home_service);
        idLoadingHomeAbtain = view.findViewById(R.id.id_loading_home_abtain);
        idLoadingHomeRepayMoney = view.findViewById(R.id.id_loading_home_repay_money);
        idLoadingHomeBankName = view.findViewById(R.id.id_loading_home_bank_name);
        idLoadingHomeBankCode = view.findViewById(R.id.id_loading_home_bank_code);
    }

    @Override
    public void initNetData() {
        present.loadData();
    }

    public static HomeLoadingRepay newInstance() {
        Bundle args = new Bundle();
        HomeLoadingRepay fragment = new HomeLoadingRepay();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setData(LoadingRepayDatas data) {
        // The dialog is dismissed before the null checks, so it closes even on an empty reply. The
        // context check is needed because getResources below needs an attached fragment.
        dismissLoadingDialog();
        if (data==null){
            return;
        }
        if (getContext()==null){
            return;
        }

        // The title is the resource prefix followed by the bank card number; that number is also
        // shown on its own further down.
        idLoadingHomeTitle.setText(getResources().getString(R.string.loading_home_title) +data.getData().getBankcard_number());
        idMoney.setText(getResources().getString(R.string.loading_home_rp)+data.getData().getTruely_amount());
        idBorrowMoney.setText(data.getData().getBorrow_amount());
        idBorrowDays.setText(data.getData().getBorrow_days()+getResources().getString(R.string.day));
        idRepayTime.setText(data.getData().getExpect_repay_time());
        idLoadingHomeInterest.setText(data.getData().getInterest_amount());
        idLoadingHomeService.setText(data.getData().getService_fee());
        idLoadingHomeAbtain.setText(data.getData().getTruely_amount());
        idLoadingHomeRepayMoney.setText(data.getData().getExpect_repay_amount());
        idLoadingHomeBankName.setText(data.getData().getBankcard_bank());
        idLoadingHomeBankCode.setText(data.getData().getBankcard_number());
        if (data.getData().getClose_show().equals("1")){
            RefuseDialog refuseDialog=new RefuseDialog(getContext());
            refuseDialog.setOnClick(new RefuseDialog.OnClick() {
                @Override
                public void query() {
                    Intent intent = new Intent(getActivity(), MainTab.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    if (getActivity()!=null) {
                        getActivity().finish();
                    }
                }
            });
            // Unlike the home screen, the user's verify id is passed as the dialog's second
            // argument. Confirming restarts MainTab with CLEAR_TOP and finishes this activity.
            refuseDialog.show(data.getData().getClose_txt(),data.getData().getUser_verify_id());
        }
    }

    @Override
    public void open_home() {
        dismissLoadingDialog();
        Intent intent = new Intent(getContext(), MainTab.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (getActivity()!=null) {
            getActivity().finish();
        }
    }
}
