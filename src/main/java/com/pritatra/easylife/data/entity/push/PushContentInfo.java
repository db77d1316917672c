/*
 * Holds the two strings that describe where a push leads, openType and sources, and lets them
 * travel in a Parcel, for example nested inside PushInfo. Both Parcel methods use the same order,
 * openType then sources. toString gives a quoted summary for logging.
 */
package com.pritatra.easylife.data.entity.push;

import android.os.Parcel;
import android.os.Parcelable;

public class PushContentInfo implements Parcelable {

    private String openType;
    private String sources;

    public PushContentInfo() {

    }

    /**
     * The read order must match writeToParcel. A null string written there comes back as null
     * here.
     */
    protected PushContentInfo(Parcel in) {
        openType = in.readString();
        sources = in.readString();
    }

    public static final Creator<PushContentInfo> CREATOR = new Creator<PushContentInfo>() {
        @Override
        public PushContentInfo createFromParcel(Parcel in) {
            return new PushContentInfo(in);
        }

        @Override
        public PushContentInfo[] newArray(int size) {
            return new PushContentInfo[size];
        }
    };

    public String getOpenType() {
        return openType;
    }

    public String getSources() {
        return sources;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, e.g. openType='null'.
        return "PushContentInfo{" +
                "openType='" + openType + '\'' +
                ", sources='" + sources + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openType);
        dest.writeString(sources);
    }
}
