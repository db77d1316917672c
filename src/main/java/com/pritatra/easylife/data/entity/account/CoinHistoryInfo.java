/*
 * Holds one coin history record (an amount, a creation time and three text fields) through plain
 * getters and setters with no checks or derived values.
 */
package com.pritatra.easylife.data.entity.account;

public class CoinHistoryInfo {
    
    private double amount;
    /**
     * Kept as a raw long; no unit or conversion is applied in this class.
     */
    private long createDate;
    /**
     * Reference fields stay null until their setter runs.
     */
    private String logXinId;
    private String transDesc;
    private String transType;
    
    public double getAmount() {
        return amount;
    }
    
    public long getCreateDate() {
        return createDate;
    }
    
    public String getLogXinId() {
        return logXinId;
    }
    
    public String getTransDesc() {
        return transDesc;
    }
    
    public String getTransType() {
        return transType;
    }
    
    public void setAmount(double amount) {
        this.amount = amount;
    }
    
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
    
    public void setLogXinId(String logXinId) {
        this.logXinId = logXinId;
    }
    
    public void setTransDesc(String transDesc) {
        this.transDesc = transDesc;
    }
    
    public void setTransType(String transType) {
        this.transType = transType;
    }

}
