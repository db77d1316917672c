/*
 * Holds one downloadable document (name, address and size) and makes it Parcelable. writeToParcel
 * writes name, url and size in that order, and the Parcel constructor reads them back in the same
 * order.
 */
package com.pritatra.easylife.data.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A document to download; size is in kilobytes.
 */
public class DocInfo implements Parcelable {

    private String name;
    private String url;
    /**
     * size is a long that defaults to 0 when unset. Because it is in kilobytes, a 2 MB file
     * arrives as 2048, so a display in megabytes must divide by 1024 first.
     */
    private long size;

    public DocInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected DocInfo(Parcel in) {
        name = in.readString();
        url = in.readString();
        size = in.readLong();
    }

    public static final Creator<DocInfo> CREATOR = new Creator<DocInfo>() {
        @Override
        public DocInfo createFromParcel(Parcel in) {
            return new DocInfo(in);
        }

        @Override
        public DocInfo[] newArray(int size) {
            return new DocInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeLong(size);
    }
}
