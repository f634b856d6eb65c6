/*
 * Wraps the home mode reply; its only value is data.index_no, a string such as "2" or "5".
 */
package com.dalvevex.taiguo.taiguo.datas;

/**
 * The whole home_type reply: data.index_no is the home mode, stored as "home_style".
 */
public class StartDatas {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String index_no;

        public String getIndex_no() {
            return index_no;
        }
    }
}
