/*
 * Loan list screen. initView makes the MyBorrowList_p presenter and sets up the list, then
 * initNetData shows the loading dialog and asks the presenter, which answers in set_data. set_data
 * closes the dialog and shows either the rows or the empty-state text, installing a new adapter
 * with this activity as the repay click target.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;
import com.dalvevex.taiguo.taiguo.adapter.MyBorrow_Adapter;
import com.dalvevex.taiguo.taiguo.datas.MyBorrowDatas;
import com.dalvevex.taiguo.taiguo.mvp.MyBorrowList_in;
import com.dalvevex.taiguo.taiguo.mvp.MyBorrowList_p;

import java.util.List;

/**
 * The user's loans (my_loan_list). A row's repay button opens RepayMoney_Activity for its sn.
 */
public class BorrowList_Activity extends MainActivity implements MyBorrowList_in.View, MyBorrow_Adapter.OnConfirmClick {
    private ImageView idBack;
    private RecyclerView idRecyclerview;
    private TextView idNullData;
    private MyBorrowList_p present;

    @Override
    public int getLayout() {
        return R.layout.activity_borrow_list;
    }

    @Override
    public void initView() {
        super.initView();
        // The presenter must exist before initNetData, which MainActivity.onCreate calls right
        // after initView.
        present = new MyBorrowList_p(this, this);
        idBack = findViewById(R.id.id_back);
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idNullData = findViewById(R.id.id_null_data);
        idRecyclerview = findViewById(R.id.id_recyclerview);
        idRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        idRecyclerview.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initNetData() {
        // Closed by set_data for every answer, including a failed one.
        showLoadingDialog();
        present.load_data();
    }

    @Override
    public void set_data(List<MyBorrowDatas> list) {
        dismissLoadingDialog();
        // null is a failed load, already reported by the presenter.
        if (list == null) {
            return;
        }
        // Both views are set on each branch, so exactly one of the list and the empty text is
        // visible after any answer.
        if (list.size() == 0) {
            idRecyclerview.setVisibility(View.GONE);
            idNullData.setVisibility(View.VISIBLE);
        } else {
            idRecyclerview.setVisibility(View.VISIBLE);
            idNullData.setVisibility(View.GONE);
            // A new adapter for each answer replaces any earlier one.
            MyBorrow_Adapter adapter = new MyBorrow_Adapter(this, list);
            adapter.setOnConfirmClick(this);
            idRecyclerview.setAdapter(adapter);
        }
    }

    @Override
    public void confirm(MyBorrowDatas myBorrowDatas) {
        Intent intent = new Intent(this, RepayMoney_Activity.class);
        // The loan is passed by its sn under the extra key "sn".
        intent.putExtra("sn", myBorrowDatas.getSn());
        startActivity(intent);
    }
}
