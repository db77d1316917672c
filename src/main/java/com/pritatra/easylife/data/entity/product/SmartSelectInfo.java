/*
 * Carries a plan type, a total airflow and a total static pressure as strings, and an array of
 * option ids, as a mutable bean that can move between Android components inside a Parcel. A Parcel
 * holds values by position, not by name, so the Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.pritatra.easylife.data.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartSelectInfo implements Parcelable {

    private int planType;// 方案类型
    private String flow;// 总风量
    private String lift;// 总静压
    private int[] optionList;// 方案id列表

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, string, string, int
     * array. Swapping any two would misread every later value.
     */
    protected SmartSelectInfo(Parcel in) {
        planType = in.readInt();
        flow = in.readString();
        lift = in.readString();
        optionList = in.createIntArray();
    }

    public static final Creator<SmartSelectInfo> CREATOR = new Creator<SmartSelectInfo>() {
        @Override
        public SmartSelectInfo createFromParcel(Parcel in) {
            return new SmartSelectInfo(in);
        }

        @Override
        public SmartSelectInfo[] newArray(int size) {
            return new SmartSelectInfo[size];
        }
    };

    public SmartSelectInfo() {

    }

    public String getFlow() {
        return flow;
    }

    public String getLift() {
        return lift;
    }

    /**
     * Returns the stored array itself, so changes a caller makes show up in this object and in
     * anything later parcelled.
     */
    public int[] getOptionList() {
        return optionList;
    }

    public int getPlanType() {
        return planType;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setLift(String lift) {
        this.lift = lift;
    }

    public void setOptionList(int[] optionList) {
        this.optionList = optionList;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(planType);
        dest.writeString(flow);
        dest.writeString(lift);
        // A null array is written as length -1, and createIntArray reads that back as null, so a
        // missing option list survives the round trip.
        dest.writeIntArray(optionList);
    }
}
