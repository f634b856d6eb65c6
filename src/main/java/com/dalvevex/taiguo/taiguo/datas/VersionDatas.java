/*
 * Wraps the version reply; the data bean carries the newest version, the download url and the
 * message text, all as strings with getters only.
 */
package com.dalvevex.taiguo.taiguo.datas;

/**
 * The whole new_version reply: the newest version code, where to get it, and the text shown.
 */
public class VersionDatas {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String download_url;
        private String message;

        public String getVersion() {
            return version;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getMessage() {
            return message;
        }
    }
}
