/*
 * Carries a user's income account figures as doubles, plus finance and user ids, through plain
 * setters and getters. Field for field it matches UserCoinInfo, except that the amounts are double
 * and the id is named financeId.
 */
package com.pritatra.easylife.data.entity.account;

public class UserIncomeInfo {
    /**
     * The amounts are binary doubles, so decimal values such as 0.1 are stored only approximately.
     * Every amount defaults to 0.0 when never set.
     */
    private double balance;
    private String financeId;
    private double frozenBalance;
    private double settlementBalance;
    private double totalIncome;
    private String userId;

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setFinanceId(String financeId) {
        this.financeId = financeId;
    }

    public void setFrozenBalance(double frozenBalance) {
        this.frozenBalance = frozenBalance;
    }

    public void setSettlementBalance(double settlementBalance) {
        this.settlementBalance = settlementBalance;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getBalance() {
        return balance;
    }

    public String getFinanceId() {
        return financeId;
    }

    public double getFrozenBalance() {
        return frozenBalance;
    }

    public double getSettlementBalance() {
        return settlementBalance;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public String getUserId() {
        return userId;
    }
}
