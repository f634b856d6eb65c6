/*
 * Wraps a response with a code, a message and a nested DataBean describing the user's current
 * state: days before repayment, overdue days, the expected total to repay, a user_verify_id, the
 * current sn and status, a contact phone, the user's phone, a message count and an optional
 * RejectBean. RejectBean nests one level deeper with a text, a days value and a loan_market_url
 * string. All values sit behind plain getters and setters with no defaults, parsing or checks, so
 * every field and both nested beans are null until set.
 */
package com.dalvevex.taiguo.taiguo.datas;

public class UserFragmentDatas {

    /**
     * data is null until setData is called, so reading data.getReject() needs two null checks: one
     * for data and one for the reject bean.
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

    public static class DataBean {
        private String before_repay_days;
        private String expect_repay_total_amount;
        private String overdue_days;
        private String user_verify_id;
        private String current_sn;
        private String current_status;
        private String contact_phone;
        private  String user_phone;
        /**
         * A count held as a String; callers parse it and must handle null and non-numeric text,
         * since nothing here rejects either.
         */
        private String message_nums;
        /**
         * The only field that is not a String; it is null unless setReject is called, which
         * readers must check before using its values.
         */
        private RejectBean reject;

        public String getUser_phone() {
            return user_phone;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public String getCurrent_status() {
            return current_status;
        }

        public void setCurrent_status(String current_status) {
            this.current_status = current_status;
        }

        public String getExpect_repay_total_amount() {
            return expect_repay_total_amount;
        }

        public void setExpect_repay_total_amount(String expect_repay_total_amount) {
            this.expect_repay_total_amount = expect_repay_total_amount;
        }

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

        public String getUser_verify_id() {
            return user_verify_id;
        }

        public void setUser_verify_id(String user_verify_id) {
            this.user_verify_id = user_verify_id;
        }

        public RejectBean getReject() {
            return reject;
        }

        public void setReject(RejectBean reject) {
            this.reject = reject;
        }

        public String getCurrent_sn() {
            return current_sn;
        }

        public void setCurrent_sn(String current_sn) {
            this.current_sn = current_sn;
        }

        public String getMessage_nums() {
            return message_nums;
        }

        public void setMessage_nums(String message_nums) {
            this.message_nums = message_nums;
        }

        /**
         * Declared static, so it can be created without an enclosing DataBean instance, and its
         * three Strings are stored unchanged.
         */
        public static class RejectBean {
            private String text;
            private String days;
            /**
             * Kept as a plain String, and nothing here checks that it is a well-formed URL.
             */
            private String loan_market_url;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getDays() {
                return days;
            }

            public void setDays(String days) {
                this.days = days;
            }

            public String getLoan_market_url() {
                return loan_market_url;
            }

            public void setLoan_market_url(String loan_market_url) {
                this.loan_market_url = loan_market_url;
            }
        }
    }
}
