/*
 * Declares the contracts for loading share content: Model fetches it, Present takes the raw reply
 * and can drop the view, and View gets a ShareDatas or null.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.ShareDatas;

public interface Shar_in {
    interface Model{
        void get_shar_data();
    }

    interface View{
        void set_shar_Data(ShareDatas datas);
    }

    interface Present{
        void load_shar_date();
        void res_shar_data(String data);
        void distory();
    }
}
