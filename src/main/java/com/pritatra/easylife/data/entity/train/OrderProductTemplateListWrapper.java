/*
 * Groups a name, an integer type, a mobile number and an address with a nested TrainInfo and a
 * list of OrderProductTemplate entries, and carries all of them through a Parcel. It is the
 * payload of OrderProductTemplateListResponse. The TrainInfo goes through writeParcelable and
 * readParcelable. The list goes through writeTypedList and createTypedArrayList, so its elements
 * are stored without class names.
 */
package com.pritatra.easylife.data.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderProductTemplateListWrapper implements Parcelable {

    private String name;
    private int type;
    private String mobile;
    private String address;
    private TrainInfo trainInfoVo;
    private List<OrderProductTemplate> orderProductTemplateVoList;

    /**
     * The six values are read in the same order writeToParcel writes them, with the nested
     * TrainInfo and the list last.
     */
    protected OrderProductTemplateListWrapper(Parcel in) {
        name = in.readString();
        type = in.readInt();
        mobile = in.readString();
        address = in.readString();
        trainInfoVo = in.readParcelable(TrainInfo.class.getClassLoader());
        // Builds a new ArrayList using the element CREATOR. A list written as null comes back as
        // null, and an empty list comes back empty.
        orderProductTemplateVoList = in.createTypedArrayList(OrderProductTemplate.CREATOR);
    }

    public static final Creator<OrderProductTemplateListWrapper> CREATOR = new Creator<OrderProductTemplateListWrapper>() {
        @Override
        public OrderProductTemplateListWrapper createFromParcel(Parcel in) {
            return new OrderProductTemplateListWrapper(in);
        }

        @Override
        public OrderProductTemplateListWrapper[] newArray(int size) {
            return new OrderProductTemplateListWrapper[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<OrderProductTemplate> getOrderProductTemplateVoList() {
        return orderProductTemplateVoList;
    }

    public TrainInfo getTrainInfoVo() {
        return trainInfoVo;
    }

    public int getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderProductTemplateVoList(List<OrderProductTemplate> orderProductTemplateVoList) {
        this.orderProductTemplateVoList = orderProductTemplateVoList;
    }

    public void setTrainInfoVo(TrainInfo trainInfoVo) {
        this.trainInfoVo = trainInfoVo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public OrderProductTemplateListWrapper() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeParcelable(trainInfoVo, flags);
        // Writes the size and then each element's fields without its class name. That is why the
        // constructor must name OrderProductTemplate.CREATOR to read them back.
        dest.writeTypedList(orderProductTemplateVoList);
    }
}
