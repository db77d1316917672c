/*
 * Describes one product entry of an order template: template, product type and brand ids, a model
 * string and a nested OrderProductTemplateFlow, moved through a Parcel.
 * OrderProductTemplateListWrapper holds a list of these and rebuilds it with this class's CREATOR.
 * The constructor and writeToParcel both put brandId before productTypeId, unlike the field
 * declarations, so the two must change together.
 */
package com.pritatra.easylife.data.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderProductTemplate implements Parcelable {

    private String orderTemplateId;
    private String productTypeId;
    private String brandId;
    private String productModel;
    private OrderProductTemplateFlow flowTemplateVo;

    /**
     * Strings are read in write order: orderTemplateId, brandId, productTypeId, productModel. A
     * Parcel carries no field names, so reading productTypeId first would silently swap the two
     * ids.
     */
    protected OrderProductTemplate(Parcel in) {
        orderTemplateId = in.readString();
        brandId = in.readString();
        productTypeId = in.readString();
        productModel = in.readString();
        // Reads the nested flow object last, using its class loader to resolve the written class
        // name. It is null if null was written.
        flowTemplateVo = in.readParcelable(OrderProductTemplateFlow.class.getClassLoader());
    }

    /**
     * OrderProductTemplateListWrapper passes this to createTypedArrayList to rebuild each list
     * entry.
     */
    public static final Creator<OrderProductTemplate> CREATOR = new Creator<OrderProductTemplate>() {
        @Override
        public OrderProductTemplate createFromParcel(Parcel in) {
            return new OrderProductTemplate(in);
        }

        @Override
        public OrderProductTemplate[] newArray(int size) {
            return new OrderProductTemplate[size];
        }
    };

    public String getBrandId() {
        return brandId;
    }

    public OrderProductTemplateFlow getFlowTemplateVo() {
        return flowTemplateVo;
    }

    public String getOrderTemplateId() {
        return orderTemplateId;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setFlowTemplateVo(OrderProductTemplateFlow flowTemplateVo) {
        this.flowTemplateVo = flowTemplateVo;
    }

    public void setOrderTemplateId(String orderTemplateId) {
        this.orderTemplateId = orderTemplateId;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public OrderProductTemplate() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderTemplateId);
        dest.writeString(brandId);
        dest.writeString(productTypeId);
        dest.writeString(productModel);
        // The nested object goes last, matching the constructor's final read.
        dest.writeParcelable(flowTemplateVo, flags);
    }
}
