/*
 * Holds a title, content and measure id as strings and makes them Parcelable, so they can travel
 * inside an Intent or Bundle.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class MeasureInfo implements Parcelable {

    /**
     * Reads title, content and measure id in exactly the order writeToParcel writes them. The
     * fields are declared below this constructor, which is legal Java because declaration order
     * does not limit access from the constructor.
     */
    protected MeasureInfo(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.measureId = in.readString();
    }

    public static final Creator<MeasureInfo> CREATOR = new Creator<MeasureInfo>() {
        @Override
        public MeasureInfo createFromParcel(Parcel in) {
            return new MeasureInfo(in);
        }

        @Override
        public MeasureInfo[] newArray(int size) {
            return new MeasureInfo[size];
        }
    };

    private String title;
    private String content;
    private String measureId;

    public MeasureInfo(){

    }

    public String getContent() {
        return content;
    }

    public String getMeasureId() {
        return measureId;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 because none of the three fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.measureId);
    }
}
