package com.pritatra.easylife.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One skill the user can pick, listed in UserInfo and chosen in JobListActivity.
 * Serializable as well, because UserInfo is cached through Java serialization.
 */
public class SkillEntry implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public SkillEntry() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected SkillEntry(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<SkillEntry> CREATOR = new Creator<SkillEntry>() {
        @Override
        public SkillEntry createFromParcel(Parcel in) {
            return new SkillEntry(in);
        }

        @Override
        public SkillEntry[] newArray(int size) {
            return new SkillEntry[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
