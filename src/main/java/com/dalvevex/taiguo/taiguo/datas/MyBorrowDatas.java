/*
 * Describes one borrowing as plain String fields: a status with its display text, the amount, the
 * days, the expected repay time and an sn string. It has no nested types, no defaults and no
 * checks, so each field is null until set.
 */
package com.dalvevex.taiguo.taiguo.datas;

public class MyBorrowDatas {


    /**
     * status and status_txt are separate fields; nothing here keeps them consistent, so setting
     * one does not update the other.
     */
    private String status;
    private String status_txt;

    private String borrow_amount;
    private String borrow_days;
    private String expect_repay_time;
    private String sn;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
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

    public String getExpect_repay_time() {
        return expect_repay_time;
    }

    public void setExpect_repay_time(String expect_repay_time) {
        this.expect_repay_time = expect_repay_time;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
