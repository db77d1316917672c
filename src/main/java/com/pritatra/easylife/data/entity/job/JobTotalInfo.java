/*
 * Holds two totals, a double finance sum and an int order count, and both are 0 until set.
 */
package com.pritatra.easylife.data.entity.job;

public class JobTotalInfo {
    /**
     * Stored as a double, so sums of decimal amounts can carry binary rounding error.
     */
    private double totalFinance;
    private int totalOrder;

    public JobTotalInfo(){

    }

    public double getTotalFinance() {
        return totalFinance;
    }

    public int getTotalOrder() {
        return totalOrder;
    }

    public void setTotalFinance(double totalFinance) {
        this.totalFinance = totalFinance;
    }

    public void setTotalOrder(int totalOrder) {
        this.totalOrder = totalOrder;
    }
}
