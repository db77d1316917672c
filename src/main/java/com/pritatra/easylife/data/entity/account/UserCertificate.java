/*
 * Holds one certificate of a user (a name, an id, two image references and an int flag) and moves
 * it between Android components with hand-written Parcel code; Java serialization is also
 * declared. The Parcel constructor must read the fields in exactly the order that writeToParcel
 * writes them.
 */
package com.pritatra.easylife.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserCertificate implements Parcelable, Serializable {
    private String name;
    private String coverImgYes;

    public String getCoverImgYes() {
        return coverImgYes;
    }

    public void setCoverImgYes(String coverImgYes) {
        this.coverImgYes = coverImgYes;
    }

    public String getCoverImgNo() {
        return coverImgNo;
    }

    public void setCoverImgNo(String coverImgNo) {
        this.coverImgNo = coverImgNo;
    }

    private String coverImgNo;
    private String id;
    /**
     * A plain int with no constants defined here; a certificate whose flag is never set keeps the
     * Java default of 0.
     */
    private int yesOrNo;

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setYesOrNo(int yesOrNo) {
        this.yesOrNo = yesOrNo;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getYesOrNo() {
        return yesOrNo;
    }

    public UserCertificate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, coverImgYes, id, coverImgNo, yesOrNo, which is not the declaration
        // order. The Parcel constructor mirrors this order.
        dest.writeString(this.name);
        dest.writeString(this.coverImgYes);
        dest.writeString(this.id);
        dest.writeString(this.coverImgNo);
        dest.writeInt(this.yesOrNo);
    }

    /**
     * The four leading values are all strings, so reading them out of order raises no error. It
     * would, for example, put the id value into coverImgNo.
     */
    protected UserCertificate(Parcel in) {
        this.name = in.readString();
        this.coverImgYes = in.readString();
        this.id = in.readString();
        this.coverImgNo = in.readString();
        this.yesOrNo = in.readInt();
    }

    /**
     * UserInfo uses this to rebuild its certificate list from a parcel.
     */
    public static final Creator<UserCertificate> CREATOR = new Creator<UserCertificate>() {
        public UserCertificate createFromParcel(Parcel source) {
            return new UserCertificate(source);
        }

        public UserCertificate[] newArray(int size) {
            return new UserCertificate[size];
        }
    };
}
