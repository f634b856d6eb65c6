/*
 * Holds the name and code of one bank as strings, with getters only.
 */
package com.dalvevex.taiguo.taiguo.datas;

/**
 * One element of the get_bank_data array: a bank's display name and its code.
 */
public class BankListData {

    private String bank_name;
    private String bank_code;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_code() {
        return bank_code;
    }
}
