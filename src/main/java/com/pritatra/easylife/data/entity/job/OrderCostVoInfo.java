/*
 * Carries one cost line made of an int type, a name, an int number, an int named free, a commision
 * amount and a xinAmount, and makes it Parcelable. The Parcel constructor and writeToParcel handle
 * the six fields in the same order: int, String, int, int, double, double. That shared order is
 * the only link between the two methods.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCostVoInfo implements Parcelable {

    private int type;
    private String name;
    private int number;
    private int free;
    /**
     * Both amounts are doubles, so they are written with writeDouble and keep full double
     * precision across the Parcel.
     */
    private double commision;
    private double xinAmount;

    public OrderCostVoInfo() {
    }

    /**
     * The read order must match writeToParcel. For example, reading a double where an int was
     * written would misread the bytes of every field after it.
     */
    protected OrderCostVoInfo(Parcel in) {
        type = in.readInt();
        name = in.readString();
        number = in.readInt();
        free = in.readInt();
        commision = in.readDouble();
        xinAmount = in.readDouble();
    }

    /**
     * Android uses this to unparcel, and createFromParcel delegates to the constructor above.
     */
    public static final Creator<OrderCostVoInfo> CREATOR = new Creator<OrderCostVoInfo>() {
        @Override
        public OrderCostVoInfo createFromParcel(Parcel in) {
            return new OrderCostVoInfo(in);
        }

        @Override
        public OrderCostVoInfo[] newArray(int size) {
            return new OrderCostVoInfo[size];
        }
    };

    public double getCommision() {
        return commision;
    }

    public int getFree() {
        return free;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public double getXinAmount() {
        return xinAmount;
    }

    public void setCommision(double commision) {
        this.commision = commision;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setXinAmount(double xinAmount) {
        this.xinAmount = xinAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.number);
        dest.writeInt(this.free);
        dest.writeDouble(this.commision);
        dest.writeDouble(this.xinAmount);
    }
}
