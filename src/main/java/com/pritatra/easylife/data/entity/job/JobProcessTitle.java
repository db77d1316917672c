/*
 * Holds three strings, a user name, a user type name and content text, which JobProcessInfo nests
 * as its title field, and makes them Parcelable.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class JobProcessTitle implements Parcelable {
    private String userName;
    private String userTypeName;
    private String content;

    public JobProcessTitle(){

    }

    /**
     * Reads the strings in the order writeToParcel wrote them: user name, user type name, content.
     * A null string written on one side is read back as null.
     */
    protected JobProcessTitle(Parcel in) {
        userName = in.readString();
        userTypeName = in.readString();
        content = in.readString();
    }

    public static final Creator<JobProcessTitle> CREATOR = new Creator<JobProcessTitle>() {
        @Override
        public JobProcessTitle createFromParcel(Parcel in) {
            return new JobProcessTitle(in);
        }

        @Override
        public JobProcessTitle[] newArray(int size) {
            return new JobProcessTitle[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract with the Parcel constructor, so a new field must be
     * appended to both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.userTypeName);
        dest.writeString(this.content);
    }
}
