/*
 * Carries one remark on a work order (order id, remark id, type code, type text, content and a
 * list of attached files) and serialises it as a Parcelable. writeToParcel and the protected
 * Parcel constructor handle the six fields in the same sequence, and CREATOR exposes that
 * constructor to Android.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 工单备注
 */
public class JobOrderRemarks implements Parcelable {

    private String orderId;

    private String orderRemarkId;

    private int type;

    private String typeDesc;

    private String content;

    /**
     * Elements are parcelled through JobOrderRemarksFiles.CREATOR; a null list stays null after a
     * round trip rather than becoming empty.
     */
    private List<JobOrderRemarksFiles> orderRemarksFilesVoList;

    public String getContent() {
        return content;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderRemarkId() {
        return orderRemarkId;
    }

    public List<JobOrderRemarksFiles> getOrderRemarksFilesVoList() {
        return orderRemarksFilesVoList;
    }

    public int getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderRemarkId(String orderRemarkId) {
        this.orderRemarkId = orderRemarkId;
    }

    public void setOrderRemarksFilesVoList(List<JobOrderRemarksFiles> orderRemarksFilesVoList) {
        this.orderRemarksFilesVoList = orderRemarksFilesVoList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    /**
     * Returns 0 because nothing in the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates a remark to be filled through the setters; its fields start as null or 0.
     */
    public JobOrderRemarks() {
    }

    /**
     * Values are stored without names, so this write order must stay identical to the reads in the
     * Parcel constructor; the file list goes last as a typed list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderRemarkId);
        dest.writeInt(type);
        dest.writeString(typeDesc);
        dest.writeString(content);
        dest.writeTypedList(orderRemarksFilesVoList);
    }

    /**
     * Reads the values in the order they were written; the file list is rebuilt as a new
     * ArrayList.
     */
    protected JobOrderRemarks(Parcel in) {
        orderId = in.readString();
        orderRemarkId = in.readString();
        type = in.readInt();
        typeDesc = in.readString();
        content = in.readString();
        orderRemarksFilesVoList = in.createTypedArrayList(JobOrderRemarksFiles.CREATOR);
    }

    /**
     * Android uses this to rebuild remarks and remark arrays from a parcel.
     */
    public static final Creator<JobOrderRemarks> CREATOR = new Creator<JobOrderRemarks>() {
        @Override
        public JobOrderRemarks createFromParcel(Parcel in) {
            return new JobOrderRemarks(in);
        }

        @Override
        public JobOrderRemarks[] newArray(int size) {
            return new JobOrderRemarks[size];
        }
    };
}
