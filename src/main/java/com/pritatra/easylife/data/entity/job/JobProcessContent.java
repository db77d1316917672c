/*
 * Pairs a datatype string with a JobProcessContentData payload so the pair can be passed through a
 * Parcel. The payload is written with writeParcelable and read back with its own class loader, so
 * its class must remain a Parcelable with a CREATOR.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class JobProcessContent implements Parcelable {

    private String datatype;
    private JobProcessContentData data;

    public JobProcessContentData getData() {
        return data;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setData(JobProcessContentData data) {
        this.data = data;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public JobProcessContent() {
    }

    /**
     * datatype must be written before data because the constructor reads them in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(datatype);
        dest.writeParcelable(data,flags);
    }

    protected JobProcessContent(Parcel in) {
        datatype = in.readString();
        // A null data was written as a null marker and comes back null; otherwise its stored class
        // name is resolved through this class loader.
        data = in.readParcelable(JobProcessContentData.class.getClassLoader());
    }

    public static final Creator<JobProcessContent> CREATOR = new Creator<JobProcessContent>() {
        @Override
        public JobProcessContent createFromParcel(Parcel in) {
            return new JobProcessContent(in);
        }

        @Override
        public JobProcessContent[] newArray(int size) {
            return new JobProcessContent[size];
        }
    };
}
