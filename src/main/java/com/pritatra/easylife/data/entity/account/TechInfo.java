/*
 * Pairs an id with a tab string and makes the pair Parcelable; the Parcel constructor reads id
 * then tab, matching the write order in writeToParcel.
 */
package com.pritatra.easylife.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

public class TechInfo implements Parcelable {
    private String id;
    private String tab;

    public TechInfo() {}

    protected TechInfo(Parcel in) {
        id = in.readString();
        tab = in.readString();
    }

    /**
     * This static field is required, because Android uses it to rebuild TechInfo objects from a
     * Parcel.
     */
    public static final Creator<TechInfo> CREATOR = new Creator<TechInfo>() {
        @Override
        public TechInfo createFromParcel(Parcel in) {
            return new TechInfo(in);
        }

        @Override
        public TechInfo[] newArray(int size) {
            return new TechInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTab() {
        return tab;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor, or id and tab swap on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tab);
    }
}
