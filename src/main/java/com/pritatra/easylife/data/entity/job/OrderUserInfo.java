/*
 * Holds one person on a job order, with name, role type, mobile and avatar, and parcels them in
 * the fixed order string, int, string, string.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person on a job order; type is one of JobOrderUserType.
 */
public class OrderUserInfo implements Parcelable {

    private String name;
    /**
     * A primitive int, so a type that was never set is 0 rather than null and survives parcelling
     * as 0.
     */
    private int type;
    private String mobile;
    private String avatar;

    public OrderUserInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected OrderUserInfo(Parcel in) {
        name = in.readString();
        // readInt must sit second, between the readString calls, because writeToParcel writes type
        // second; moving it would shift every later field.
        type = in.readInt();
        mobile = in.readString();
        avatar = in.readString();
    }

    public static final Creator<OrderUserInfo> CREATOR = new Creator<OrderUserInfo>() {
        @Override
        public OrderUserInfo createFromParcel(Parcel in) {
            return new OrderUserInfo(in);
        }

        @Override
        public OrderUserInfo[] newArray(int size) {
            return new OrderUserInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // writeInt for the int field keeps the mixed layout that the Parcel constructor expects.
        dest.writeInt(type);
        dest.writeString(mobile);
        dest.writeString(avatar);
    }
}
