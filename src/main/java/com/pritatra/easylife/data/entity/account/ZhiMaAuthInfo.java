/*
 * Holds the outcome of an authorization request (a success flag, a business number, a sub-message
 * and a passed value) and parcels it between Android components. Unlike the other parcelable
 * entities here, it does not implement Serializable.
 */
package com.pritatra.easylife.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

public class ZhiMaAuthInfo implements Parcelable {
    private boolean success;
    private String bizNo;
    private String subMsg;
    /**
     * passed is a String that the code keeps apart from the boolean success, and nothing here
     * keeps the two in agreement.
     */
    private String passed;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    public String getPassed() {
        return passed;
    }

    public void setPassed(String passed) {
        this.passed = passed;
    }

    public ZhiMaAuthInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.bizNo);
        dest.writeString(this.subMsg);
        dest.writeString(this.passed);
    }

    protected ZhiMaAuthInfo(Parcel in) {
        // Any non-zero byte reads back as true, which matches the 1 written for true.
        this.success = in.readByte() != 0;
        this.bizNo = in.readString();
        this.subMsg = in.readString();
        this.passed = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild the four values in write order.
     */
    public static final Creator<ZhiMaAuthInfo> CREATOR = new Creator<ZhiMaAuthInfo>() {
        public ZhiMaAuthInfo createFromParcel(Parcel source) {
            return new ZhiMaAuthInfo(source);
        }

        public ZhiMaAuthInfo[] newArray(int size) {
            return new ZhiMaAuthInfo[size];
        }
    };
}
