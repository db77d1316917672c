/*
 * Carries a training user's profile between Android components as a Parcelable: identity and
 * contact details, place, invite code, authentication photos, ID number and several integer flags.
 * The getters and setters only read and write fields. The Parcel constructor and writeToParcel
 * must handle the eighteen fields in the same order, and CREATOR is how the framework rebuilds an
 * instance from a Parcel.
 */
package com.pritatra.easylife.data.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainUserInfo implements Parcelable{

    private String userId;

    private String mobile;

    private int status;

    private String realName;

    private int userType;

    private String avatar;

    private String placeCode;

    private String placeName;

    private String address;

    private String inviteCode;

    //性别
    private int gender;

    //是否认证
    private int hasAuth;

    //正面照片
    private String faceImg;

    //反面照片
    private String backImg;

    //身份证号码
    private String idcard;

    private String technicalTab;

    private int baseknowStatus;

    //是否讲师
    private int isLecturer;

    /**
     * Leaves every String field null and every int field 0, so callers fill the object through the
     * setters.
     */
    public TrainUserInfo() {
    }

    /**
     * A Parcel stores no field names, only a sequence of values, so these reads must match
     * writeToParcel one for one. If a field is added or moved on only one side, every later read
     * takes the wrong slot, and strings and ints get mixed.
     */
    protected TrainUserInfo(Parcel in) {
        userId = in.readString();
        mobile = in.readString();
        status = in.readInt();
        realName = in.readString();
        userType = in.readInt();
        avatar = in.readString();
        placeCode = in.readString();
        placeName = in.readString();
        address = in.readString();
        inviteCode = in.readString();
        gender = in.readInt();
        hasAuth = in.readInt();
        faceImg = in.readString();
        backImg = in.readString();
        idcard = in.readString();
        technicalTab = in.readString();
        baseknowStatus = in.readInt();
        isLecturer = in.readInt();
    }

    /**
     * Android finds this through the public static final field named CREATOR when it unparcels the
     * class, for example from an Intent extra.
     */
    public static final Creator<TrainUserInfo> CREATOR = new Creator<TrainUserInfo>() {
        @Override
        public TrainUserInfo createFromParcel(Parcel in) {
            return new TrainUserInfo(in);
        }

        @Override
        public TrainUserInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size. The framework fills it when it
            // reads a typed array.
            return new TrainUserInfo[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackImg() {
        return backImg;
    }

    public int getBaseknowStatus() {
        return baseknowStatus;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public int getGender() {
        return gender;
    }

    public int getHasAuth() {
        return hasAuth;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public int getIsLecturer() {
        return isLecturer;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getRealName() {
        return realName;
    }

    public int getStatus() {
        return status;
    }

    public String getTechnicalTab() {
        return technicalTab;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public void setBaseknowStatus(int baseknowStatus) {
        this.baseknowStatus = baseknowStatus;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHasAuth(int hasAuth) {
        this.hasAuth = hasAuth;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsLecturer(int isLecturer) {
        this.isLecturer = isLecturer;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTechnicalTab(String technicalTab) {
        this.technicalTab = technicalTab;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the Parcel constructor. writeString accepts null and
        // readString gives it back as null, so unset strings survive the round trip.
        dest.writeString(userId);
        dest.writeString(mobile);
        dest.writeInt(status);
        dest.writeString(realName);
        dest.writeInt(userType);
        dest.writeString(avatar);
        dest.writeString(placeCode);
        dest.writeString(placeName);
        dest.writeString(address);
        dest.writeString(inviteCode);
        dest.writeInt(gender);
        dest.writeInt(hasAuth);
        dest.writeString(faceImg);
        dest.writeString(backImg);
        dest.writeString(idcard);
        dest.writeString(technicalTab);
        dest.writeInt(baseknowStatus);
        dest.writeInt(isLecturer);
    }
}
