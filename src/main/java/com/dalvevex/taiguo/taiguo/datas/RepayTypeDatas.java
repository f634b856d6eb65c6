/*
 * Wraps the list of repayment choices; HomeRepaying shows the values and maps the picked value
 * back to its key by comparing labels.
 */
package com.dalvevex.taiguo.taiguo.datas;

import java.util.List;

/**
 * The whole repay_type reply: data is a list of payment methods, key being the code sent back as
 * payment_type and value the label shown.
 */
public class RepayTypeDatas {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
