/*
 * Holds a file's url, title and sample url as strings and makes them Parcelable. The Parcel
 * constructor and writeToParcel both handle url, title and sampleUrl in that order, and the two
 * must stay aligned.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderProductFileInfo implements Parcelable {

    private String url;
    private String title;
    private String sampleUrl;

    public OrderProductFileInfo() {
    }

    /**
     * Reads the three strings by position. A null written for any of them is read back as null
     * rather than as an empty string.
     */
    protected OrderProductFileInfo(Parcel in) {
        url = in.readString();
        title = in.readString();
        sampleUrl = in.readString();
    }

    /**
     * Lets Android rebuild instances and allocate arrays when this object travels inside an Intent
     * or Bundle.
     */
    public static final Creator<OrderProductFileInfo> CREATOR = new Creator<OrderProductFileInfo>() {
        @Override
        public OrderProductFileInfo createFromParcel(Parcel in) {
            return new OrderProductFileInfo(in);
        }

        @Override
        public OrderProductFileInfo[] newArray(int size) {
            return new OrderProductFileInfo[size];
        }
    };

    public String getSampleUrl() {
        return sampleUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setSampleUrl(String sampleUrl) {
        this.sampleUrl = sampleUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.sampleUrl);
    }
}
