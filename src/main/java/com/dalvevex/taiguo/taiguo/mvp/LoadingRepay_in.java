/*
 * Contract whose presenter loads home data and then either fills the view with LoadingRepayDatas
 * or tells it to open another home screen.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.LoadingRepayDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface LoadingRepay_in {

    interface Model {
        void getData(List<Request_CanShu> canShu);//获取首页数据
    }

    interface View {
        void setData(LoadingRepayDatas homeData);//设置业务信息

        void open_home();//保存后直接打开对应类型的首页
    }

    interface Present {
        void loadData();//加载业务基本信息

        void resData(String res);//首页数据返回

        void distory();
    }
}
