package com.pritatra.easylife.data.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Flow template of an order product template; the app reads nothing from it.
 */
public class OrderProductTemplateFlow implements Parcelable {

    public OrderProductTemplateFlow() {
    }

    /**
     * Nothing is parcelled; the object comes back empty.
     */
    protected OrderProductTemplateFlow(Parcel in) {
    }

    public static final Creator<OrderProductTemplateFlow> CREATOR = new Creator<OrderProductTemplateFlow>() {
        @Override
        public OrderProductTemplateFlow createFromParcel(Parcel in) {
            return new OrderProductTemplateFlow(in);
        }

        @Override
        public OrderProductTemplateFlow[] newArray(int size) {
            return new OrderProductTemplateFlow[size];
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
