/*
 * Static screen that shows a title and four repayment type texts, all styled through
 * Tools.BigText, with a back icon that finishes it. Nothing is loaded from the network, because
 * initNetData is empty.
 */
package com.dalvevex.taiguo.taiguo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinor.fenmiframe.Tools;
import com.dalvevex.taiguo.taiguo.MainActivity;
import com.dalvevex.taiguo.taiguo.R;

public class RepayMoneyTypes_Activity extends MainActivity {
    private ImageView idBack;
    private TextView idTitle;
    private TextView idTypeText1, idTypeText2, idTypeText3, idTypeText4;


    @Override
    public int getLayout() {
        return R.layout.activity_repay_money_type;
    }

    @Override
    public void initView() {

        super.initView();
        idBack = findViewById(R.id.id_back);
        idTitle = findViewById(R.id.id_title);
        idTypeText1 = findViewById(R.id.id_type_text1);
        idTypeText2 = findViewById(R.id.id_type_text2);
        idTypeText3 = findViewById(R.id.id_type_text3);
        idTypeText4 = findViewById(R.id.id_type_text4);

        // The five text views each get their own call, so a text view added to the layout needs
        // its own call too.
        Tools.BigText(idTitle);
        Tools.BigText(idTypeText1);
        Tools.BigText(idTypeText2);
        Tools.BigText(idTypeText3);
        Tools.BigText(idTypeText4);

        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initNetData() {

    }
}
