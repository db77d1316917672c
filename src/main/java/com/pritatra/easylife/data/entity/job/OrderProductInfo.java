/*
 * Describes one product of a job order, with its brand, type, model, cover image, questions, tags,
 * files and flow, and parcels the whole tree so it can be passed between Android components.
 * Nested lists are written through each element's own writeToParcel and rebuilt with that element
 * type's CREATOR, and the flow object is written together with its class name. The Parcel
 * constructor must read the eight fields in exactly the order writeToParcel writes them.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A product of a job order, with its questions, tags, files and flow.
 */
public class OrderProductInfo implements Parcelable {

    private String brandName;
    private String productTypeName;
    private String productModel;
    private String coverImg;
    /**
     * May be null; a null list is written as such and read back as null rather than as an empty
     * list.
     */
    private List<JobQuestion> questions;
    private List<String> tags;
    private List<OrderProductFileInfo> orderProductFilesList;
    /**
     * The only nested single object; it is written last, so it is read last.
     */
    private OrderFlow orderFlowVo;

    public OrderProductInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected OrderProductInfo(Parcel in) {
        brandName = in.readString();
        productTypeName = in.readString();
        productModel = in.readString();
        coverImg = in.readString();
        // createTypedArrayList needs JobQuestion.CREATOR to rebuild each element, and returns null
        // when writeTypedList wrote a null list.
        questions = in.createTypedArrayList(JobQuestion.CREATOR);
        tags = in.createStringArrayList();
        orderProductFilesList = in.createTypedArrayList(OrderProductFileInfo.CREATOR);
        // readParcelable reads the class name that writeParcelable stored and loads that class
        // with OrderFlow's class loader; a null flow comes back null.
        orderFlowVo = in.readParcelable(OrderFlow.class.getClassLoader());
    }

    public static final Creator<OrderProductInfo> CREATOR = new Creator<OrderProductInfo>() {
        @Override
        public OrderProductInfo createFromParcel(Parcel in) {
            return new OrderProductInfo(in);
        }

        @Override
        public OrderProductInfo[] newArray(int size) {
            return new OrderProductInfo[size];
        }
    };

    public String getBrandName() {
        return brandName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public List<JobQuestion> getQuestions() {
        return questions;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<OrderProductFileInfo> getOrderProductFilesList() {
        return orderProductFilesList;
    }

    public OrderFlow getOrderFlowVo() {
        return orderFlowVo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setQuestions(List<JobQuestion> questions) {
        this.questions = questions;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setOrderProductFilesList(List<OrderProductFileInfo> orderProductFilesList) {
        this.orderProductFilesList = orderProductFilesList;
    }

    public void setOrderFlowVo(OrderFlow orderFlowVo) {
        this.orderFlowVo = orderFlowVo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandName);
        dest.writeString(productTypeName);
        dest.writeString(productModel);
        dest.writeString(coverImg);
        dest.writeTypedList(questions);
        dest.writeStringList(tags);
        dest.writeTypedList(orderProductFilesList);
        // flags are passed on so the nested flow is written with the same flags as this object.
        dest.writeParcelable(orderFlowVo, flags);
    }
}
