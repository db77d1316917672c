/*
 * Holds one step of an OrderFlow: title, type, sort, content and flow line id as strings, plus a
 * finish time as a long. All of it is Parcelable, so the step can be nested in OrderFlow's typed
 * list.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderFlowLine implements Parcelable {

    private String title;
    private String type;
    /**
     * Held as a String rather than a number, so comparing two values as text would put "10" before
     * "9".
     */
    private String sort;
    private String content;
    private String flowLineId;
    /**
     * A long that stays 0 when it is never set, and the Parcel carries it unchanged.
     */
    private long finishDate;

    public OrderFlowLine() {
    }

    /**
     * Reads five strings and then the long, matching writeToParcel. The long comes last on both
     * sides; moving it in only one method would make readLong consume string data.
     */
    protected OrderFlowLine(Parcel in) {
        title = in.readString();
        type = in.readString();
        sort = in.readString();
        content = in.readString();
        flowLineId = in.readString();
        finishDate = in.readLong();
    }

    /**
     * OrderFlow's createTypedArrayList uses this to rebuild each line.
     */
    public static final Creator<OrderFlowLine> CREATOR = new Creator<OrderFlowLine>() {
        @Override
        public OrderFlowLine createFromParcel(Parcel in) {
            return new OrderFlowLine(in);
        }

        @Override
        public OrderFlowLine[] newArray(int size) {
            return new OrderFlowLine[size];
        }
    };

    public String getContent() {
        return content;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public String getFlowLineId() {
        return flowLineId;
    }

    public String getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }

    public void setFlowLineId(String flowLineId) {
        this.flowLineId = flowLineId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.sort);
        dest.writeString(this.content);
        dest.writeString(this.flowLineId);
        dest.writeLong(this.finishDate);
    }
}
