/*
 * Declares the three roles for the user message list: the model fetches with request parameters,
 * the presenter receives the raw response text and can drop its view, and the view receives the
 * parsed list.
 */
package com.dalvevex.taiguo.taiguo.mvp;

import com.dalvevex.taiguo.taiguo.datas.UserMessageDatas;
import com.dalvevex.taiguo.taiguo.request.Request_CanShu;

import java.util.List;

public interface UserMessage_in {

    /**
     * M 层
     */
    interface Model {

        /**
         * 获取用户消息列表
         */
        void getData(List<Request_CanShu> canShus);

    }

    /**
     * V层
     */
    interface View {

        /**
         * 返回用户消息列表data
         */
        void setData(List<UserMessageDatas> userMessageDatasList);
    }

    /**
     * P层
     */
    interface Present {

        void distory();

        /**
         * 返回用户消息列表data
         */
        void res_message_data(String data);

        /**
         * 请求用户消息列表
         */
        void load_data();
    }

}
