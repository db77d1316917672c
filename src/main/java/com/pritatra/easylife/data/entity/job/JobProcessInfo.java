/*
 * Carries one process entry: a nested JobProcessTitle and JobProcessContent, a long timestamp,
 * order and user id strings, an int user type and a perm string. It can move between Android
 * components as a Parcelable. writeToParcel writes these seven values in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order, so any change
 * to one sequence must be mirrored in the other.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class JobProcessInfo implements Parcelable {

    /**
     * Rebuilds an instance from a Parcel. Parcel stores values by position, not by name, so each
     * read must match the type and position of its write in writeToParcel; swapping two reads
     * would shift every later field. The two nested objects are read with their own class loaders,
     * and a null written for title or content comes back as null.
     */
    protected JobProcessInfo(Parcel in) {
        this.title = in.readParcelable(JobProcessTitle.class.getClassLoader());
        this.content = in.readParcelable(JobProcessContent.class.getClassLoader());
        this.happenedTime = in.readLong();
        this.orderId = in.readString();
        this.userId = in.readString();
        this.userType = in.readInt();
        this.perm = in.readString();
    }

    /**
     * Required by the Parcelable contract so Android can create instances and typed arrays when
     * unparcelling; newArray only allocates, so every slot starts as null.
     */
    public static final Creator<JobProcessInfo> CREATOR = new Creator<JobProcessInfo>() {
        @Override
        public JobProcessInfo createFromParcel(Parcel in) {
            return new JobProcessInfo(in);
        }

        @Override
        public JobProcessInfo[] newArray(int size) {
            return new JobProcessInfo[size];
        }
    };

    private JobProcessTitle title;
    private JobProcessContent content;
    private long happenedTime;
    private String orderId;
    private String userId;
    private int userType;
    private String perm;

    public JobProcessInfo(){

    }

    public JobProcessContent getContent() {
        return content;
    }

    public long getHappenedTime() {
        return happenedTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPerm() {
        return perm;
    }

    public JobProcessTitle getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }


    public void setContent(JobProcessContent content) {
        this.content = content;
    }

    public void setHappenedTime(long happenedTime) {
        this.happenedTime = happenedTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPerm(String perm) {
        this.perm = perm;
    }

    public void setTitle(JobProcessTitle title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.title, flags);
        dest.writeParcelable(this.content, flags);
        dest.writeLong(this.happenedTime);
        dest.writeString(this.orderId);
        dest.writeString(this.userId);
        dest.writeInt(this.userType);
        dest.writeString(this.perm);
    }
}
