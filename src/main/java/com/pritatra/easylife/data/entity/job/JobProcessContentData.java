/*
 * Holds a text plus a link, given as a type string and a JobProcessContentDataLink, and parcels
 * all three so that a JobProcessContent can carry it. The write and read sequences match field for
 * field: txt, linkType, then linkData.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class JobProcessContentData implements Parcelable {

    private String txt;
    private String linkType;
    private JobProcessContentDataLink linkData;

    public JobProcessContentDataLink getLinkData() {
        return linkData;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getTxt() {
        return txt;
    }

    public void setLinkData(JobProcessContentDataLink linkData) {
        this.linkData = linkData;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public JobProcessContentData() {
    }

    /**
     * linkData goes last through writeParcelable, which stores its class name, so it may be null;
     * the reader expects the two strings before it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(txt);
        dest.writeString(linkType);
        dest.writeParcelable(linkData,flags);

    }

    /**
     * Reads txt and linkType before linkData to mirror writeToParcel; changing the order on only
     * one side would feed string data to the Parcelable reader.
     */
    protected JobProcessContentData(Parcel in) {
        txt = in.readString();
        linkType = in.readString();
        linkData = in.readParcelable(JobProcessContentDataLink.class.getClassLoader());
    }

    /**
     * readParcelable in JobProcessContent looks up this CREATOR to rebuild the payload from the
     * parcel.
     */
    public static final Creator<JobProcessContentData> CREATOR = new Creator<JobProcessContentData>() {
        @Override
        public JobProcessContentData createFromParcel(Parcel in) {
            return new JobProcessContentData(in);
        }

        @Override
        public JobProcessContentData[] newArray(int size) {
            return new JobProcessContentData[size];
        }
    };
}
