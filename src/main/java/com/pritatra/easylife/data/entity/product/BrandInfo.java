/*
 * Holds one brand and makes it Parcelable, so it can be handed between Android components.
 * writeToParcel writes four strings, the knowOpen int and the banner list, and the Parcel
 * constructor reads them back in the same order with matching calls. A change on one side needs
 * the same change on the other.
 */
package com.pritatra.easylife.data.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A brand. knowOpen is 1 when its knowledge pages are open.
 */
public class BrandInfo implements Parcelable {

    private String brandId;
    private String brandName;
    private String logo;
    private String coverImg;
    /**
     * knowOpen is an int flag rather than a boolean, and it defaults to 0 when unset, which is not
     * the open value 1.
     */
    private int knowOpen;
    private List<String> bannerLists;

    public BrandInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected BrandInfo(Parcel in) {
        brandId = in.readString();
        brandName = in.readString();
        logo = in.readString();
        coverImg = in.readString();
        knowOpen = in.readInt();
        // createStringArrayList pairs with writeStringList below and builds a new list, so the
        // rebuilt brand shares no list object with the sender.
        bannerLists = in.createStringArrayList();
    }

    public static final Creator<BrandInfo> CREATOR = new Creator<BrandInfo>() {
        @Override
        public BrandInfo createFromParcel(Parcel in) {
            return new BrandInfo(in);
        }

        @Override
        public BrandInfo[] newArray(int size) {
            return new BrandInfo[size];
        }
    };

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getLogo() {
        return logo;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getKnowOpen() {
        return knowOpen;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this brand's banners.
     */
    public List<String> getBannerLists() {
        return bannerLists;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setKnowOpen(int knowOpen) {
        this.knowOpen = knowOpen;
    }

    public void setBannerLists(List<String> bannerLists) {
        this.bannerLists = bannerLists;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandId);
        dest.writeString(brandName);
        dest.writeString(logo);
        dest.writeString(coverImg);
        dest.writeInt(knowOpen);
        dest.writeStringList(bannerLists);
    }
}
