/*
 * Wraps the verification home reply as code, message and a data bean that holds the order's verify
 * id, amount and days, all as text.
 */
package com.dalvevex.taiguo.taiguo.datas;

/**
 * The whole home_data reply for index_no 2 (order created, verification in progress).
 */
public class HomeRenZhengDatas {

    private String code;
    private DataBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private String user_verify_id;
        private String borrow_amount;
        /**
         * Text only; the home screen appends the day label to it, so "7" is shown as 7 followed by
         * that label.
         */
        private String borrow_days;

        public String getUser_verify_id() {
            return user_verify_id;
        }

        public String getBorrow_amount() {
            return borrow_amount;
        }

        public String getBorrow_days() {
            return borrow_days;
        }
    }
}
