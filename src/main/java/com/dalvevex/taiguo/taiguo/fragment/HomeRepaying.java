/*
 * Two presenters feed one screen. HomeRepaying_p delivers the loan to set_data, and RepayType_p
 * answers with the repay list in repay_type_data and with page links in repay_type_url and
 * extend_h5, which both end in openWeb. The loan bean kept in data is shared state that every
 * button checks first, so no tap does anything before the first reply. onResume, not initNetData,
 * starts the load through HomeStyleReq. The loading dialog shown there is closed by set_data or by
 * the switch to another style.
 */
package com.dalvevex.taiguo.taiguo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevex.taiguo.taiguo.FactherTab;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.activity.RepayMoney_Activity;
import com.dalvevex.taiguo.taiguo.activity.Web_Activity;
import com.dalvevex.taiguo.taiguo.datas.HomeRepayingDatas;
import com.dalvevex.taiguo.taiguo.datas.RepayTypeDatas;
import com.dalvevex.taiguo.taiguo.mvp.HomeRepaying_in;
import com.dalvevex.taiguo.taiguo.mvp.HomeRepaying_p;
import com.dalvevex.taiguo.taiguo.mvp.RepayType_in;
import com.dalvevex.taiguo.taiguo.mvp.RepayType_p;
import com.dalvevex.taiguo.taiguo.myview.ChoiceDialog;
import com.dalvevex.taiguo.taiguo.myview.ChoiceZhanqiDialog;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;
import com.dalvevex.taiguo.taiguo.request.req.HomeStyleReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Home for home_style "5": the paid-out loan (home_data index_no 5) with what is due and by when.
 * Repay lists the repayment types and opens the chosen one's page, extend (when the server allows
 * it) picks the days and opens the extension page, and the slip button opens RepayMoney_Activity.
 * Each time the user comes back, home_type is asked first: once the loan is settled, MainTab shows
 * the home of the new style instead.
 */
public class HomeRepaying extends FactherTab implements HomeRepaying_in.View, RepayType_in.View {
    private TextView idRepayingMoney;
    private TextView idRepayingDays;
    private TextView idRepayingTime;
    private TextView idRepayingNotice;
    private Button idRepayingRepay;
    private Button idRepayingExtend;
    private Button idRepayingVoucher;
    private HomeRepaying_p present;
    private RepayType_p repay_type_present;
    /**
     * The last repay-type reply. It is kept because the dialog's item callback runs later and
     * needs the keys.
     */
    private RepayTypeDatas repayTypeDatas;
    /**
     * Null until set_data succeeds; the buttons and showZhanqiDialog rely on it being set.
     */
    private HomeRepayingDatas.DataBean data;

    public static HomeRepaying newInstance() {
        Bundle args = new Bundle();
        HomeRepaying fragment = new HomeRepaying();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_home_repaying;
    }

    @Override
    public void initView() {
        super.initView();
        present = new HomeRepaying_p(getContext(), this);
        repay_type_present = new RepayType_p(getContext(), this);
        idRepayingMoney = view.findViewById(R.id.id_repaying_money);
        idRepayingDays = view.findViewById(R.id.id_repaying_days);
        idRepayingTime = view.findViewById(R.id.id_repaying_time);
        idRepayingNotice = view.findViewById(R.id.id_repaying_notice);
        idRepayingRepay = view.findViewById(R.id.id_repaying_repay);
        idRepayingExtend = view.findViewById(R.id.id_repaying_extend);
        idRepayingVoucher = view.findViewById(R.id.id_repaying_voucher);
        idRepayingRepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the loan is loaded, because every request built from here needs
                // its sn.
                if (data != null) {
                    // The answer arrives in repay_type_data.
                    repay_type_present.get_repay_type();
                }
            }
        });
        idRepayingExtend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    showZhanqiDialog();
                }
            }
        });
        idRepayingVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    Intent intent = new Intent(getActivity(), RepayMoney_Activity.class);
                    // The slip screen gets only the loan's sn.
                    intent.putExtra("sn", data.getSn());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads in onResume, each time the user comes back.
     */
    @Override
    public void initNetData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closed later by set_data, or at once when another style takes over.
        showLoadingDialog();
        HomeStyleReq homeStyleReq = new HomeStyleReq(getContext());
        homeStyleReq.setOnHomeStyle(new HomeStyleReq.OnHomeStyle() {
            @Override
            public void homeStyle(String home_style) {
                // A null style is treated like "5", so the loan is loaded anyway. Any other value,
                // for example "1", rebuilds the home tab through MainTab.setHomeStyle(0), which
                // picks the fragment from the stored home_style.
                if (home_style == null || home_style.equals("5")) {
                    present.load_data();
                } else if (getActivity() instanceof MainTab) {
                    dismissLoadingDialog();
                    ((MainTab) getActivity()).setHomeStyle(0);
                }
            }
        });
        homeStyleReq.getData();
    }

    @Override
    public void set_data(HomeRepayingDatas datas) {
        dismissLoadingDialog();
        // getResources would throw without a context, so a late reply to a detached fragment is
        // dropped once the dialog is closed.
        if (datas == null || datas.getData() == null || getContext() == null) {
            return;
        }
        data = datas.getData();
        idRepayingMoney.setText(data.getExpect_repay_total_amount());
        idRepayingTime.setText(data.getExpect_repay_time());
        idRepayingNotice.setText(data.getNotice());
        // Overdue wins: any count other than "0" shows the overdue label, so "3" gives that label,
        // 3 and the day label. A null or "0" count shows the days left before repayment between
        // two labels.
        if (data.getOverdue_days() != null && !data.getOverdue_days().equals("0")) {
            idRepayingDays.setText(getResources().getString(R.string.repaying_overdue) + " " + data.getOverdue_days()
                    + getResources().getString(R.string.day));
        } else {
            idRepayingDays.setText(getResources().getString(R.string.user_day1) + " " + data.getBefore_repay_days()
                    + getResources().getString(R.string.user_day2));
        }
        // Only "1" shows the extend button; null or any other value hides it, and "1".equals keeps
        // a null from throwing.
        idRepayingExtend.setVisibility("1".equals(data.getExtend_possible()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Days from 1 to extend_max_days (extend_type "2" fixes them at the maximum); the choice asks
     * get_extend_h5 for the extension page.
     */
    private void showZhanqiDialog() {
        int max_days;
        // Integer.parseInt throws NumberFormatException for null as well as for text such as
        // "abc", so either case caps the dialog at 1 day.
        try {
            max_days = Integer.parseInt(data.getExtend_max_days());
        } catch (NumberFormatException e) {
            max_days = 1;
        }
        ChoiceZhanqiDialog dialog = new ChoiceZhanqiDialog(getContext());
        dialog.setOnQuery(new ChoiceZhanqiDialog.OnQuery() {
            @Override
            public void queren(int days) {
                List<Request_CanShu> list = new ArrayList<>();
                list.add(new Request_CanShu("sn", data.getSn()));
                list.add(new Request_CanShu("days", days + ""));
                repay_type_present.get_extend_h5(list);
            }
        });
        // A null extend_type is passed as "1", so only an explicit "2" fixes the days at the
        // maximum.
        dialog.show(max_days, data.getExtend_type() == null ? "1" : data.getExtend_type());
    }

    @Override
    public void repay_type_data(RepayTypeDatas datas) {
        // Stored before the null check, so a null reply also clears the previous list.
        this.repayTypeDatas = datas;
        if (datas == null || getContext() == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        // Labels go into the dialog in reply order, the same order the item callback searches.
        for (int i = 0; i < datas.getData().size(); i++) {
            list.add(datas.getData().get(i).getValue());
        }
        ChoiceDialog dialog = new ChoiceDialog(getContext(), list);
        dialog.setOnClick(new ChoiceDialog.OnClick() {
            @Override
            public void itemClick(String item) {
                // The label is turned back into its key, which repay_type_url needs.
                for (int i = 0; i < repayTypeDatas.getData().size(); i++) {
                    // Matching is by label, so when two methods share a label the first one's key
                    // is sent.
                    if (repayTypeDatas.getData().get(i).getValue().equals(item)) {
                        List<Request_CanShu> list = new ArrayList<>();
                        list.add(new Request_CanShu("sn", data.getSn()));
                        list.add(new Request_CanShu("payment_type", repayTypeDatas.getData().get(i).getKey()));
                        repay_type_present.get_repay_url(list);
                        break;
                    }
                }
            }
        });
        dialog.bottom_show();
    }

    @Override
    public void repay_type_url(String url) {
        openWeb(url);
    }

    /**
     * Not asked from this screen.
     */
    @Override
    public void repay_h5(String url) {

    }

    @Override
    public void extend_h5(String url) {
        openWeb(url);
    }

    private void openWeb(String url) {
        // A null url or a detached fragment ends here without opening anything.
        if (url == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), Web_Activity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
