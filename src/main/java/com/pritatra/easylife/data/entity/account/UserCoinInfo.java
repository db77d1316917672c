/*
 * Carries a user's coin account figures as whole-number ints, plus two string ids, through plain
 * accessors. UserIncomeInfo has the same fields, but its amounts are doubles and its id is named
 * financeId instead of financeXinId.
 */
package com.pritatra.easylife.data.entity.account;

public class UserCoinInfo {
    /**
     * All four amounts keep the Java default of 0 when never set, so a 0 cannot tell a real zero
     * balance from data that was never filled in.
     */
    private int balance;
    private String financeXinId;
    private int frozenBalance;
    private int settlementBalance;
    private int totalIncome;
    private String userId;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getFinanceXinId() {
        return financeXinId;
    }

    public void setFinanceXinId(String financeXinId) {
        this.financeXinId = financeXinId;
    }

    public int getFrozenBalance() {
        return frozenBalance;
    }

    public void setFrozenBalance(int frozenBalance) {
        this.frozenBalance = frozenBalance;
    }

    public int getSettlementBalance() {
        return settlementBalance;
    }

    public void setSettlementBalance(int settlementBalance) {
        this.settlementBalance = settlementBalance;
    }

    public int getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(int totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
