/*
 * Holds one catalogue product as plain data: its id and title, model number, type and brand names,
 * a cover image, a description and a list of banner image references. Each is stored and returned
 * unchanged through getters and setters.
 */
package com.pritatra.easylife.data.entity.product;

import java.util.List;

/**
 * A product (model) of the catalogue.
 */
public class ProductInfo {

    private String productId;
    private String title;
    private String modelNo;
    private String typeName;
    /**
     * typeName and brandName are carried as display text, not as ids, so this object alone cannot
     * be matched by id to a ProductTypeInfo or a BrandInfo.
     */
    private String brandName;
    private String coverImg;
    private String description;
    /**
     * bannerLists may be null when unset, and getBannerLists returns the same list reference.
     */
    private List<String> bannerLists;

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getBannerLists() {
        return bannerLists;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBannerLists(List<String> bannerLists) {
        this.bannerLists = bannerLists;
    }
}
