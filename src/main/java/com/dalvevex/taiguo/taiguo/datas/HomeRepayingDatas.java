/*
 * Wraps a response with a code, a message and a nested DataBean describing a loan being repaid:
 * days before the due time, overdue days, the expected total to repay, the due time, the borrowed
 * amount, an sn string and three extension fields. All values are Strings behind plain getters and
 * setters, and nothing is parsed or validated here, so callers convert and null-check them.
 */
package com.dalvevex.taiguo.taiguo.datas;

public class HomeRepayingDatas {

    /**
     * code and message sit at the top level beside data, and data stays null unless setData is
     * called.
     */
    private String code;
    private DataBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only the three extension fields start non-null; the other fields return null until their
     * setters run.
     */
    public static class DataBean {
        private String before_repay_days;
        private String overdue_days;
        private String expect_repay_total_amount;
        private String notice;
        private String expect_repay_time;
        private String borrow_amount;
        private String sn;
        /**
         * Defaults to "0" rather than null, so a reader gets this string when no value was
         * supplied; calling the setter with null removes that default.
         */
        private String extend_possible="0";
        /**
         * Starts as "1" by the same rule, and each of the three extension defaults is set on its
         * own.
         */
        private String extend_type="1";
        /**
         * Starts as "7"; since it is a String, any day count must be parsed by the reader, and a
         * non-numeric value is not rejected here.
         */
        private String extend_max_days="7";

        public String getBefore_repay_days() {
            return before_repay_days;
        }

        public void setBefore_repay_days(String before_repay_days) {
            this.before_repay_days = before_repay_days;
        }

        public String getOverdue_days() {
            return overdue_days;
        }

        public void setOverdue_days(String overdue_days) {
            this.overdue_days = overdue_days;
        }

        public String getExpect_repay_total_amount() {
            return expect_repay_total_amount;
        }

        public void setExpect_repay_total_amount(String expect_repay_total_amount) {
            this.expect_repay_total_amount = expect_repay_total_amount;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getExpect_repay_time() {
            return expect_repay_time;
        }

        public void setExpect_repay_time(String expect_repay_time) {
            this.expect_repay_time = expect_repay_time;
        }

        public String getBorrow_amount() {
            return borrow_amount;
        }

        public void setBorrow_amount(String borrow_amount) {
            this.borrow_amount = borrow_amount;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getExtend_possible() {
            return extend_possible;
        }

        public void setExtend_possible(String extend_possible) {
            this.extend_possible = extend_possible;
        }

        public String getExtend_type() {
            return extend_type;
        }

        public void setExtend_type(String extend_type) {
            this.extend_type = extend_type;
        }

        public String getExtend_max_days() {
            return extend_max_days;
        }

        public void setExtend_max_days(String extend_max_days) {
            this.extend_max_days = extend_max_days;
        }
    }
}
