package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Target of a link in a job process entry: the id of the linked record.
 */
public class JobProcessContentDataLink implements Parcelable {

    private String id;

    public JobProcessContentDataLink() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected JobProcessContentDataLink(Parcel in) {
        id = in.readString();
    }

    public static final Creator<JobProcessContentDataLink> CREATOR = new Creator<JobProcessContentDataLink>() {
        @Override
        public JobProcessContentDataLink createFromParcel(Parcel in) {
            return new JobProcessContentDataLink(in);
        }

        @Override
        public JobProcessContentDataLink[] newArray(int size) {
            return new JobProcessContentDataLink[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }
}
