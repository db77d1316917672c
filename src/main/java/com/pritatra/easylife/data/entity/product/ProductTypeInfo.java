/*
 * Holds one product type of a brand and makes it Parcelable. writeToParcel writes
 * easyProductTypeId, typeName, brandId and coverImg as four strings, and the Parcel constructor
 * reads four strings back in that order.
 */
package com.pritatra.easylife.data.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product type of a brand.
 */
public class ProductTypeInfo implements Parcelable {

    private String easyProductTypeId;
    private String typeName;
    private String brandId;
    private String coverImg;

    public ProductTypeInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected ProductTypeInfo(Parcel in) {
        // All four fields are strings, so a swapped order would not fail when read. It would
        // silently put, for example, the type name into easyProductTypeId.
        easyProductTypeId = in.readString();
        typeName = in.readString();
        brandId = in.readString();
        coverImg = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * parcel, and newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<ProductTypeInfo> CREATOR = new Creator<ProductTypeInfo>() {
        @Override
        public ProductTypeInfo createFromParcel(Parcel in) {
            return new ProductTypeInfo(in);
        }

        @Override
        public ProductTypeInfo[] newArray(int size) {
            return new ProductTypeInfo[size];
        }
    };

    public String getEasyProductTypeId() {
        return easyProductTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setEasyProductTypeId(String easyProductTypeId) {
        this.easyProductTypeId = easyProductTypeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(easyProductTypeId);
        dest.writeString(typeName);
        dest.writeString(brandId);
        dest.writeString(coverImg);
    }
}
