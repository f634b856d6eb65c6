/*
 * Holds the choices offered for a new borrowing: a min and max amount in a nested bean, a step
 * string, two notice texts and a list of day options. It is a plain mutable holder with getters
 * and setters and no checks. Every value, numbers included, is kept as a String, so callers parse
 * them and must handle null for any field never set.
 */
package com.dalvevex.taiguo.taiguo.datas;

import java.util.List;

public class HomeChoiceProductDatas {

    private BorrowAmountBean borrow_amount;
    private String borrow_amount_step;
    private String notice;
    private String auth_notice;
    /**
     * The list is stored and returned by reference, so changes a caller makes to it afterwards
     * show up here too.
     */
    private List<String> borrow_days;

    public BorrowAmountBean getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(BorrowAmountBean borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public String getBorrow_amount_step() {
        return borrow_amount_step;
    }

    public void setBorrow_amount_step(String borrow_amount_step) {
        this.borrow_amount_step = borrow_amount_step;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getAuth_notice() {
        return auth_notice;
    }

    public void setAuth_notice(String auth_notice) {
        this.auth_notice = auth_notice;
    }

    public List<String> getBorrow_days() {
        return borrow_days;
    }

    public void setBorrow_days(List<String> borrow_days) {
        this.borrow_days = borrow_days;
    }

    /**
     * Both bounds are Strings, and nothing here checks that min is at most max.
     */
    public static class BorrowAmountBean {
        private String max;
        private String min;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }
    }


}
