/*
 * Holds per-servant statistics (identity fields, total income and order counts) and implements
 * Parcelable so instances can pass through Android Bundles and Intents. writeToParcel and the
 * Parcel constructor must handle the seven fields in one fixed order, because a Parcel is read
 * back strictly in sequence.
 */
package com.pritatra.easylife.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class StatisticsInfo implements Parcelable {
    private String servantId;
    private String realName;
    private String avatar;
    /**
     * BigDecimal is not a Parcel primitive, so it travels as a Serializable and is cast back on
     * read.
     */
    private BigDecimal totalIncome;
    private int orderWeekFinished;
    private int orderWeekTotal;
    private int orderTotalFinished;

    /**
     * The no-arg constructor leaves every field at its default: null strings and income, zero
     * counts.
     */
    public StatisticsInfo() {}

    /**
     * Reads in exactly the order writeToParcel writes: three strings, the serialized income, then
     * three ints. Reordering either side shifts every later field.
     */
    protected StatisticsInfo(Parcel in) {
        servantId = in.readString();
        realName = in.readString();
        avatar = in.readString();
        totalIncome = (BigDecimal) in.readSerializable();
        orderWeekFinished = in.readInt();
        orderWeekTotal = in.readInt();
        orderTotalFinished = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field when unparceling; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<StatisticsInfo> CREATOR = new Creator<StatisticsInfo>() {
        @Override
        public StatisticsInfo createFromParcel(Parcel in) {
            return new StatisticsInfo(in);
        }

        @Override
        public StatisticsInfo[] newArray(int size) {
            return new StatisticsInfo[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }
    
    public int getOrderTotalFinished() {
        return orderTotalFinished;
    }

    public int getOrderWeekFinished() {
        return orderWeekFinished;
    }

    public int getOrderWeekTotal() {
        return orderWeekTotal;
    }

    public String getRealName() {
        return realName;
    }

    public String getServantId() {
        return servantId;
    }

    public BigDecimal getTotalIncome() {
        return totalIncome;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    
    public void setOrderTotalFinished(int orderTotalFinished) {
        this.orderTotalFinished = orderTotalFinished;
    }

    public void setOrderWeekFinished(int orderWeekFinished) {
        this.orderWeekFinished = orderWeekFinished;
    }

    public void setOrderWeekTotal(int orderWeekTotal) {
        this.orderWeekTotal = orderWeekTotal;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setServantId(String servantId) {
        this.servantId = servantId;
    }

    public void setTotalIncome(BigDecimal totalIncome) {
        this.totalIncome = totalIncome;
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(servantId);
        dest.writeString(realName);
        dest.writeString(avatar);
        dest.writeSerializable(totalIncome);
        dest.writeInt(orderWeekFinished);
        dest.writeInt(orderWeekTotal);
        dest.writeInt(orderTotalFinished);
    }

}
