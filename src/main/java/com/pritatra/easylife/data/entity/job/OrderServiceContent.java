package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Service content of a job order; the app reads nothing from it.
 */
public class OrderServiceContent implements Parcelable {

    public OrderServiceContent() {
    }

    /**
     * Nothing is parcelled; the object comes back empty.
     */
    protected OrderServiceContent(Parcel in) {
    }

    public static final Creator<OrderServiceContent> CREATOR = new Creator<OrderServiceContent>() {
        @Override
        public OrderServiceContent createFromParcel(Parcel in) {
            return new OrderServiceContent(in);
        }

        @Override
        public OrderServiceContent[] newArray(int size) {
            return new OrderServiceContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
