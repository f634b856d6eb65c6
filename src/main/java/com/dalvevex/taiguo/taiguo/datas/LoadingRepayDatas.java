/*
 * Wraps a response with a code, a message and a nested DataBean carrying the terms of a borrowing:
 * amount, days, interest, service fee, a truely_amount figure, the expected repay amount and time,
 * a user_verify_id, a bank card number and bank, and a close_show and close_txt pair. All values
 * are plain Strings behind getters and setters, with no parsing or checks. Its DataBean has the
 * same fields as SigningDatas.DataBean plus the two bank card fields, but the two types share no
 * code, so a change to one is not carried over to the other.
 */
package com.dalvevex.taiguo.taiguo.datas;

public class LoadingRepayDatas {

    /**
     * data stays null until setData is called, so callers check it before reading the nested
     * fields.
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
     * No relation between the amount fields is computed or enforced here: truely_amount,
     * interest_amount, service_fee and expect_repay_amount are stored exactly as given, so any sum
     * or difference between them is up to the caller after parsing.
     */
    public static class DataBean {
        private String service_fee;
        private String borrow_amount;
        private String user_verify_id;
        private String interest_amount;
        private String expect_repay_time;
        private String truely_amount;
        private String expect_repay_amount;
        private String borrow_days;
        /**
         * Stored as given with no format check, and the getter returns the same string unchanged.
         */
        private String bankcard_number;
        private String bankcard_bank;
        private String close_show;
        private String close_txt;

        public String getUser_verify_id() {
            return user_verify_id;
        }

        public void setUser_verify_id(String user_verify_id) {
            this.user_verify_id = user_verify_id;
        }

        public String getBorrow_amount() {
            return borrow_amount;
        }

        public void setBorrow_amount(String borrow_amount) {
            this.borrow_amount = borrow_amount;
        }

        public String getBorrow_days() {
            return borrow_days;
        }

        public void setBorrow_days(String borrow_days) {
            this.borrow_days = borrow_days;
        }

        public String getInterest_amount() {
            return interest_amount;
        }

        public void setInterest_amount(String interest_amount) {
            this.interest_amount = interest_amount;
        }

        public String getService_fee() {
            return service_fee;
        }

        public void setService_fee(String service_fee) {
            this.service_fee = service_fee;
        }

        public String getTruely_amount() {
            return truely_amount;
        }

        public void setTruely_amount(String truely_amount) {
            this.truely_amount = truely_amount;
        }

        public String getExpect_repay_amount() {
            return expect_repay_amount;
        }

        public void setExpect_repay_amount(String expect_repay_amount) {
            this.expect_repay_amount = expect_repay_amount;
        }

        public String getExpect_repay_time() {
            return expect_repay_time;
        }

        public void setExpect_repay_time(String expect_repay_time) {
            this.expect_repay_time = expect_repay_time;
        }

        public String getBankcard_number() {
            return bankcard_number;
        }

        public void setBankcard_number(String bankcard_number) {
            this.bankcard_number = bankcard_number;
        }

        public String getBankcard_bank() {
            return bankcard_bank;
        }

        public void setBankcard_bank(String bankcard_bank) {
            this.bankcard_bank = bankcard_bank;
        }

        public String getClose_show() {
            return close_show;
        }

        public void setClose_show(String close_show) {
            this.close_show = close_show;
        }

        public String getClose_txt() {
            return close_txt;
        }

        public void setClose_txt(String close_txt) {
            this.close_txt = close_txt;
        }
    }
}
