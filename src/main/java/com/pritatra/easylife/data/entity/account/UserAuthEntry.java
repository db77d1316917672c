/*
 * Holds a user's authentication entry (real name, ID number, three image references and a reject
 * reason) and implements Parcelable for passing between Android components. The Parcel constructor
 * and writeToParcel handle five string fields in one shared order.
 */
package com.pritatra.easylife.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAuthEntry implements Parcelable {
    
    private String rejectReason;
    private String realName;
    private String faceImg;
    private String backImg;
    private String handheldImg;
    private String idcard;

    public UserAuthEntry() {}

    /**
     * Reads realName, faceImg, backImg, handheldImg and idcard in that order. It must stay aligned
     * with writeToParcel, because Parcel reads are positional.
     */
    protected UserAuthEntry(Parcel in) {
        realName = in.readString();
        faceImg = in.readString();
        backImg = in.readString();
        handheldImg = in.readString();
        idcard = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances; newArray just allocates an array of
     * the given size.
     */
    public static final Creator<UserAuthEntry> CREATOR = new Creator<UserAuthEntry>() {
        @Override
        public UserAuthEntry createFromParcel(Parcel in) {
            return new UserAuthEntry(in);
        }

        @Override
        public UserAuthEntry[] newArray(int size) {
            return new UserAuthEntry[size];
        }
    };

    public String getBackImg() {
        return backImg;
    }

    public String getFaceImg() {
        return faceImg;
    }
    
    public String getHandheldImg() {
        return handheldImg;
    }
    
    public String getIdcard() {
        return idcard;
    }
    
    public String getRealName() {
        return realName;
    }
    
    public String getRejectReason() {
        return rejectReason;
    }
    
    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }
    
    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }
    
    public void setHandheldImg(String handheldImg) {
        this.handheldImg = handheldImg;
    }
    
    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
    
    public void setRealName(String realName) {
        this.realName = realName;
    }
    
    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realName);
        dest.writeString(faceImg);
        dest.writeString(backImg);
        dest.writeString(handheldImg);
        dest.writeString(idcard);
    }
}
