/*
 * Contracts for the loan list: the presenter requests data through the model and gives the view a
 * parsed list.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.MyBorrowDatas;

import java.util.List;

public interface MyBorrowList_in {
    interface View {
        void set_data(List<MyBorrowDatas> list);
    }

    interface Present {
        void res_data(String data);

        void disrory();

        void load_data();
    }

    interface Model {
        void get_data();
    }
}
