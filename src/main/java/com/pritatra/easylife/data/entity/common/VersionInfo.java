/*
 * Carries the latest app version between Android components as a Parcelable with four string
 * fields. writeToParcel and the Parcel constructor move them in one fixed order, so any change to
 * one must be made to the other in the same position.
 */
package com.pritatra.easylife.data.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Latest app version. isMustUpdate is "1" when the update cannot be skipped.
 */
public class VersionInfo implements Parcelable {

    private String version;
    /**
     * Held as a string, not a boolean: only the value "1" marks a forced update, so null or any
     * other value means the update may be skipped.
     */
    private String isMustUpdate;
    private String versionDesc;
    private String fileUrl;

    public VersionInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected VersionInfo(Parcel in) {
        // readString gives back null wherever writeString wrote null, so a field that was never
        // set survives the round trip as null.
        version = in.readString();
        isMustUpdate = in.readString();
        versionDesc = in.readString();
        fileUrl = in.readString();
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };

    public String getVersion() {
        return version;
    }

    public String getIsMustUpdate() {
        return isMustUpdate;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIsMustUpdate(String isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(isMustUpdate);
        dest.writeString(versionDesc);
        dest.writeString(fileUrl);
    }
}
