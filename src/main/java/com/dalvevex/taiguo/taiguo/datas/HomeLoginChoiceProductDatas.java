/*
 * Maps the product-choice home reply into nested read-only beans. The outer object only wraps
 * data, which carries the amount range, the amount step, the day options, the rejection state and
 * the close flag with its text. Every number arrives as a String, so callers parse min, max and
 * the step themselves.
 */
package com.dalvevex.taiguo.taiguo.datas;

import java.util.List;

/**
 * The whole home_data reply for index_no 1 when logged in. All values are Strings; the data fields
 * the home screen reads without a check (borrow_amount, borrow_days, reject, close_show) must be in
 * the reply.
 */
public class HomeLoginChoiceProductDatas {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BorrowAmountBean borrow_amount;
        private String borrow_amount_step;
        /**
         * Each entry is one day option as text, in the order of the reply.
         */
        private List<String> borrow_days;
        private RejectBean reject;
        private String close_show;
        private String close_txt;

        public BorrowAmountBean getBorrow_amount() {
            return borrow_amount;
        }

        public String getBorrow_amount_step() {
            return borrow_amount_step;
        }

        public List<String> getBorrow_days() {
            return borrow_days;
        }

        public RejectBean getReject() {
            return reject;
        }

        public String getClose_show() {
            return close_show;
        }

        public String getClose_txt() {
            return close_txt;
        }

        /**
         * min and max bound the amount as text, so parse them before comparing, since "900" sorts
         * after "1000" as strings.
         */
        public static class BorrowAmountBean {
            private String min;
            private String max;

            public String getMin() {
                return min;
            }

            public String getMax() {
                return max;
            }
        }

        /**
         * status "1" means the user was rejected; loan_market_url may be "".
         */
        public static class RejectBean {
            private String status;
            private String text;
            private String loan_market_url;

            public String getStatus() {
                return status;
            }

            public String getText() {
                return text;
            }

            public String getLoan_market_url() {
                return loan_market_url;
            }
        }
    }
}
