/*
 * Holds a repair case (title, page path and update time) and makes it Parcelable, so it can be
 * passed between Android components. writeToParcel and the Parcel constructor must list the three
 * fields in the same order with matching read and write calls.
 */
package com.pritatra.easylife.data.entity.knowledge;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A repair case; content is the path of its page.
 */
public class CaseInfo implements Parcelable {

    private String title;
    private String content;
    /**
     * updateDate is written with writeLong and read with readLong, and those two calls must stay
     * paired to keep the parcel aligned.
     */
    private long updateDate;

    public CaseInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected CaseInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
        updateDate = in.readLong();
    }

    public static final Creator<CaseInfo> CREATOR = new Creator<CaseInfo>() {
        @Override
        public CaseInfo createFromParcel(Parcel in) {
            return new CaseInfo(in);
        }

        @Override
        public CaseInfo[] newArray(int size) {
            return new CaseInfo[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(updateDate);
    }
}
