/*
 * Models a push message with a title, a text description and a nested PushContentInfo holding the
 * jump information, all carried through a Parcel. The nested object goes through writeParcelable
 * and readParcelable, so its own field order is kept in PushContentInfo, not here.
 */
package com.pritatra.easylife.data.entity.push;

import android.os.Parcel;
import android.os.Parcelable;

public class PushInfo implements Parcelable {

    private String title;// 标题
    private String desc;// 文本描述
    private PushContentInfo content;// 跳转信息

    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel in) {
            return new PushInfo(in);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

    public PushInfo() {

    }

    protected PushInfo(Parcel in) {
        title = in.readString();
        desc = in.readString();
        // The class loader of PushContentInfo lets the Parcel find the class named in the data. A
        // null content written by writeToParcel is read back as null.
        content = in.readParcelable(PushContentInfo.class.getClassLoader());
    }

    public PushContentInfo getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(PushContentInfo content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        // Writes the nested object's class name and then its fields, passing the same flags down.
        // It goes last to match the constructor.
        dest.writeParcelable(content, flags);
    }
}
