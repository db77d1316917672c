/*
 * Holds invite counts and red envelope totals for one user through plain getters and setters. The
 * received and unreceived counts and the received amount are stored independently, so nothing here
 * keeps them consistent with each other.
 */
package com.pritatra.easylife.data.entity.account;

public class InvitedNumInfo {
    
    private int myInvitedNum;
    /**
     * Amount is kept as a double, separate from the received count.
     */
    private double receiveRedEnvelopeAmount;
    private int receiveRedEnvelopeNum;
    /**
     * Free text, null until set.
     */
    private String redEnvelopeDesc;
    /**
     * Not derived from myInvitedNum or from the received count.
     */
    private int unReceiveRedEnvelopeNum;
    
    public int getMyInvitedNum() {
        return myInvitedNum;
    }
    
    public double getReceiveRedEnvelopeAmount() {
        return receiveRedEnvelopeAmount;
    }
    
    public int getReceiveRedEnvelopeNum() {
        return receiveRedEnvelopeNum;
    }
    
    public String getRedEnvelopeDesc() {
        return redEnvelopeDesc;
    }
    
    public int getUnReceiveRedEnvelopeNum() {
        return unReceiveRedEnvelopeNum;
    }
    
    public void setMyInvitedNum(int myInvitedNum) {
        this.myInvitedNum = myInvitedNum;
    }
    
    public void setReceiveRedEnvelopeAmount(double receiveRedEnvelopeAmount) {
        this.receiveRedEnvelopeAmount = receiveRedEnvelopeAmount;
    }
    
    public void setReceiveRedEnvelopeNum(int receiveRedEnvelopeNum) {
        this.receiveRedEnvelopeNum = receiveRedEnvelopeNum;
    }
    
    public void setRedEnvelopeDesc(String redEnvelopeDesc) {
        this.redEnvelopeDesc = redEnvelopeDesc;
    }
    
    public void setUnReceiveRedEnvelopeNum(int unReceiveRedEnvelopeNum) {
        this.unReceiveRedEnvelopeNum = unReceiveRedEnvelopeNum;
    }

}
