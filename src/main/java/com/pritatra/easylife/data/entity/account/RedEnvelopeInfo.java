package com.pritatra.easylife.data.entity.account;

/**
 * Red envelope handed out by the server; amount is in yuan.
 */
public class RedEnvelopeInfo {

    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
