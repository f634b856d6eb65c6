/*
 * A read-only wrapper around the liveness reply, whose only payload is the next-step string inside
 * data.
 */
package com.dalvevex.taiguo.taiguo.datas;

/**
 * The whole user_liveness reply. data.next tells the verification screen where to go: "",
 * "submit", "index" or "reocr".
 */
public class LivienessDatas {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String next;

        public String getNext() {
            return next;
        }
    }
}
