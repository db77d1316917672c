/*
 * Holds the URL of one file attached to a job remark, as a Parcelable so it can be passed between
 * Android components; its only field is one string.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * File attached to a job remark.
 */
public class JobOrderRemarksFiles implements Parcelable {

    private String url;

    public JobOrderRemarksFiles() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected JobOrderRemarksFiles(Parcel in) {
        // With a single field, the parcel holds one string; a new field must be added to
        // writeToParcel and here in the same position.
        url = in.readString();
    }

    public static final Creator<JobOrderRemarksFiles> CREATOR = new Creator<JobOrderRemarksFiles>() {
        @Override
        public JobOrderRemarksFiles createFromParcel(Parcel in) {
            return new JobOrderRemarksFiles(in);
        }

        @Override
        public JobOrderRemarksFiles[] newArray(int size) {
            return new JobOrderRemarksFiles[size];
        }
    };

    public String getUrl() {
        return url;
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
        dest.writeString(url);
    }
}
