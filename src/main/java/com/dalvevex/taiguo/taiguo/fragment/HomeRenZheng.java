/*
 * Shows the order under verification on the home tab. initView builds the presenter and views, and
 * initNetData depends on that presenter to show the loading dialog and start the load. set_data
 * fills the amount and days and keeps verify_id, and the checklist button does nothing until
 * verify_id is set. open_home starts MainTab with CLEAR_TOP and finishes the host, so the home is
 * built again.
 */
package com.dalvevex.taiguo.taiguo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.taiguo.taiguo.FactherTab;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.activity.RenZheng_Activity;
import com.dalvevex.taiguo.taiguo.datas.HomeRenZhengDatas;
import com.dalvevex.taiguo.taiguo.mvp.HomeRenZheng_in;
import com.dalvevex.taiguo.taiguo.mvp.HomeRenZheng_p;

/**
 * Home for home_style "2": the order being verified, with a button on to its checklist.
 */
public class HomeRenZheng extends FactherTab implements HomeRenZheng_in.View {

    private TextView idBorrowMoney;
    private TextView idBorrowDays;
    private HomeRenZheng_p present;
    /**
     * The order's verify_id, null until the data arrived.
     */
    private String verify_id;

    public static HomeRenZheng newInstance() {
        Bundle args = new Bundle();
        HomeRenZheng fragment = new HomeRenZheng();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_home_renzheng;
    }

    @Override
    public void initView() {
        super.initView();
        present = new HomeRenZheng_p(getContext(), this);
        idBorrowMoney = view.findViewById(R.id.id_borrow_money);
        idBorrowDays = view.findViewById(R.id.id_borrow_days);
        view.findViewById(R.id.id_go_renzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verify_id != null) {
                    Intent intent = new Intent(getActivity(), RenZheng_Activity.class);
                    intent.putExtra("verify_id", verify_id);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initNetData() {
        showLoadingDialog();
        present.load_data();
    }

    @Override
    public void set_data(HomeRenZhengDatas data) {
        dismissLoadingDialog();
        // A null reply or a fragment with no context only closes the dialog; getResources below
        // would throw without a context.
        if (data == null || getContext() == null) {
            return;
        }
        verify_id = data.getData().getUser_verify_id();
        idBorrowMoney.setText(data.getData().getBorrow_amount());
        // The days are shown as the reply's text plus the day label, so "14" gives 14 followed by
        // that label.
        idBorrowDays.setText(data.getData().getBorrow_days() + getResources().getString(R.string.day));
    }

    @Override
    public void open_home() {
        dismissLoadingDialog();
        Intent intent = new Intent(getContext(), MainTab.class);
        // CLEAR_TOP removes activities above a running MainTab, and the host is finished as well,
        // so the new MainTab replaces this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
