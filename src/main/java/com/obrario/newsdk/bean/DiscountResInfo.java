package com.obrario.newsdk.bean;

/**
 * Gson-mapped pay-activation reply; data.rate is the discount ("8" = 8折, "0" = none).
 */
public class DiscountResInfo {
    private int result;
    private Data data;

    public int getResult() {
        return this.result;
    }

    public Data getData() {
        return this.data;
    }

    public static class Data {
        /**
         * Kept as text; data is null when the reply has no data object.
         */
        private String rate;

        public String getRate() {
            return this.rate;
        }
    }
}
