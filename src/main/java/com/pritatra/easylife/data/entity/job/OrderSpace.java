/*
 * Groups a room's name with the products in it and parcels both, so a whole space, with each
 * product's nested questions, files and flow, moves as one Parcelable.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A space (room) of a job order and the products in it.
 */
public class OrderSpace implements Parcelable {

    private String spaceName;
    private List<OrderProductInfo> orderProductInfoList;

    public OrderSpace() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected OrderSpace(Parcel in) {
        spaceName = in.readString();
        // Each element is rebuilt by OrderProductInfo.CREATOR, which in turn reads that product's
        // nested lists; a null product list comes back null.
        orderProductInfoList = in.createTypedArrayList(OrderProductInfo.CREATOR);
    }

    public static final Creator<OrderSpace> CREATOR = new Creator<OrderSpace>() {
        @Override
        public OrderSpace createFromParcel(Parcel in) {
            return new OrderSpace(in);
        }

        @Override
        public OrderSpace[] newArray(int size) {
            return new OrderSpace[size];
        }
    };

    public String getSpaceName() {
        return spaceName;
    }

    public List<OrderProductInfo> getOrderProductInfoList() {
        return orderProductInfoList;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public void setOrderProductInfoList(List<OrderProductInfo> orderProductInfoList) {
        this.orderProductInfoList = orderProductInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spaceName);
        // Writes each product through its own writeToParcel after the name, matching the read
        // order of the Parcel constructor.
        dest.writeTypedList(orderProductInfoList);
    }
}
