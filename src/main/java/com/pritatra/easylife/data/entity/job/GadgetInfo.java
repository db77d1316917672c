/*
 * Holds one accessory entry (id, name, price, commission, serial number, model, count and cover
 * image) and carries it between Android components through Parcelable. The getters and setters
 * only store and return the fields. The Parcel constructor and writeToParcel must visit the same
 * fields in the same order and with the same types, because a Parcel keeps values by position and
 * not by name. CREATOR is how Android rebuilds an instance from a Parcel.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class GadgetInfo implements Parcelable {
    private String id;
    private String accesId;//配件id
    private double accesCommision;//配件佣金
    private String accesName;//配件名称
    private double accesPrice;//配件价格
    private String accessoryNo;//配件序列号
    private String accessoryModel;//配件型号
    private int accesNum;//配件数量
    private String coverImg;//封面图片


    public String getAccessoryModel() {
        return accessoryModel;
    }

    public String getAccessoryNo() {
        return accessoryNo;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setAccesName(String accesName) {
        this.accesName = accesName;
    }

    public void setAccesNum(int accesNum) {
        this.accesNum = accesNum;
    }

    public void setAccesPrice(double accesPrice) {
        this.accesPrice = accesPrice;
    }

    public void setAccesCommision(double accesCommision) {
        this.accesCommision = accesCommision;
    }

    public void setAccesId(String accesId) {
        this.accesId = accesId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAccessoryModel(String accessoryModel) {
        this.accessoryModel = accessoryModel;
    }

    public void setAccessoryNo(String accessoryNo) {
        this.accessoryNo = accessoryNo;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getId() {
        return id;
    }

    public String getAccesName() {
        return accesName;
    }

    public int getAccesNum() {
        return accesNum;
    }

    public double getAccesPrice() {
        return accesPrice;
    }

    public double getAccesCommision() {
        return accesCommision;
    }

    public String getAccesId() {
        return accesId;
    }

    /**
     * Leaves every field at its Java default (null, 0 or 0.0) until the setters fill it.
     */
    public GadgetInfo() {

    }

    /**
     * Reads the seven parcelled values in the order writeToParcel writes them. id and
     * accesCommision are not among them, so after unparcelling they keep their defaults, null and
     * 0.0, whatever the sender held.
     */
    protected GadgetInfo(Parcel in) {
        accesId=in.readString();
        accesName=in.readString();
        accesPrice=in.readDouble();
        coverImg=in.readString();
        accessoryNo=in.readString();
        accessoryModel=in.readString();
        accesNum=in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild GadgetInfo from a Parcel. newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<GadgetInfo> CREATOR = new Creator<GadgetInfo>() {
        @Override
        public GadgetInfo createFromParcel(Parcel in) {
            return new GadgetInfo(in);
        }

        @Override
        public GadgetInfo[] newArray(int size) {
            return new GadgetInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accesId);
        dest.writeString(accesName);
        dest.writeDouble(accesPrice);
        dest.writeString(coverImg);
        dest.writeString(accessoryNo);
        dest.writeString(accessoryModel);
        dest.writeInt(accesNum);
    }
}
