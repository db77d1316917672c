/*
 * Holds an order's user and place data: record id and order id, create and update dates kept as
 * strings, place code, name, detail and coordinate text, address, house number, names and mobiles,
 * an int gender and a new-record flag. It supports two transport forms: Android Parcel through
 * writeToParcel and the Parcel constructor, and Java serialization through Serializable. The
 * Parcel path writes sixteen fields in one fixed order, and the constructor reads them back in
 * that same order. Java serialization works on the fields directly and does not use that order.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OrderInfoUser implements Parcelable, Serializable {

    private String id;
    /**
     * isIsNewRecord/setIsNewRecord and isNewRecord/setNewRecord both read and write this one
     * field, so either pair can be used and the two always agree.
     */
    private boolean isNewRecord;
    private String createDate;
    private String updateDate;
    private String placeCode;
    private String address;
    private String mobile;
    private int gender;
    private String name;
    private String orderId;
    private String houseNumber;
    private String placeName;
    private String placeDetail;
    /**
     * Coordinates are held as one string and are not parsed here.
     */
    private String placeLatng;
    private String customerName;
    private String customerMobile;

    public OrderInfoUser() {
    }

    /**
     * Reads sixteen values in the exact sequence of writeToParcel. Inserting a field in one method
     * but not the other would shift every later read by one slot.
     */
    protected OrderInfoUser(Parcel in) {
        id = in.readString();
        // The flag is read back from a byte: a written 1 reads as true, a written 0 reads as
        // false, and any other non-zero byte would also read as true.
        isNewRecord = in.readByte() != 0;
        createDate = in.readString();
        updateDate = in.readString();
        placeCode = in.readString();
        address = in.readString();
        mobile = in.readString();
        gender = in.readInt();
        name = in.readString();
        orderId = in.readString();
        houseNumber = in.readString();
        placeName = in.readString();
        placeDetail = in.readString();
        placeLatng = in.readString();
        customerName = in.readString();
        customerMobile = in.readString();
    }

    /**
     * Android's entry point for unparcelling; newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<OrderInfoUser> CREATOR = new Creator<OrderInfoUser>() {
        @Override
        public OrderInfoUser createFromParcel(Parcel in) {
            return new OrderInfoUser(in);
        }

        @Override
        public OrderInfoUser[] newArray(int size) {
            return new OrderInfoUser[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getGender() {
        return gender;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public String getPlaceDetail() {
        return placeDetail;
    }

    public String getPlaceLatng() {
        return placeLatng;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isIsNewRecord() {
        return isNewRecord;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 0 because none of the sixteen fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence is the contract with the Parcel constructor. It writes the String id, then the
     * byte flag, then strings with the int gender in eighth place, and ends with customerMobile.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeByte((byte) (this.isNewRecord ? 1 : 0));
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.placeCode);
        dest.writeString(this.address);
        dest.writeString(this.mobile);
        dest.writeInt(this.gender);
        dest.writeString(this.name);
        dest.writeString(this.orderId);
        dest.writeString(this.houseNumber);
        dest.writeString(this.placeName);
        dest.writeString(this.placeDetail);
        dest.writeString(this.placeLatng);
        dest.writeString(this.customerName);
        dest.writeString(this.customerMobile);
    }

    public boolean isNewRecord() {
        return isNewRecord;
    }

    /**
     * Writes the same field as setIsNewRecord, so calling one after the other leaves the later
     * value.
     */
    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public void setPlaceDetail(String placeDetail) {
        this.placeDetail = placeDetail;
    }

    public void setPlaceLatng(String placeLatng) {
        this.placeLatng = placeLatng;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
