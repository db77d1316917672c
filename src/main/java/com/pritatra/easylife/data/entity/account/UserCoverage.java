/*
 * Holds one place a user covers, as a name and a code, and parcels both strings so that UserInfo
 * can carry a list of them between Android components. The class is also declared Serializable.
 */
package com.pritatra.easylife.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserCoverage implements Parcelable, Serializable {
    private String placeName;
    private String placeCode;

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public UserCoverage() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written first and the code second, and the Parcel constructor reads them in
        // the same order. Swapping one side only would silently exchange the two strings, because
        // both are of the same type.
        dest.writeString(this.placeName);
        dest.writeString(this.placeCode);
    }

    protected UserCoverage(Parcel in) {
        this.placeName = in.readString();
        this.placeCode = in.readString();
    }

    /**
     * UserInfo passes this to createTypedArrayList to rebuild its coverage list.
     */
    public static final Creator<UserCoverage> CREATOR = new Creator<UserCoverage>() {
        public UserCoverage createFromParcel(Parcel source) {
            return new UserCoverage(source);
        }

        public UserCoverage[] newArray(int size) {
            return new UserCoverage[size];
        }
    };
}
