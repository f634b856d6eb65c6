/*
 * A read-only wrapper whose data bean holds the share link and the share text as strings.
 */
package com.dalvevex.taiguo.taiguo.datas;

/**
 * The whole share_info reply: the link and the text to share.
 */
public class ShareDatas {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String app_share_url;
        private String app_share_content;

        public String getApp_share_url() {
            return app_share_url;
        }

        public String getApp_share_content() {
            return app_share_content;
        }
    }
}
