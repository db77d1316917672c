/*
 * Holds the profile of a user and moves it between Android components through Parcel; Java
 * serialization is also declared. The profile covers a login token, contact and place data, int
 * status flags, identity images, credit authorization data and six nested lists. writeToParcel and
 * the Parcel constructor share one fixed sequence of 36 values. The nested lists reuse the CREATOR
 * of UserCertificate, UserRedEnvelope, UserCoverage and the skill, job and vehicle entry types.
 * Callers reach fields only through paired getters and setters, which store and return references
 * without copying them.
 */
package com.pritatra.easylife.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Parcelable, Serializable {

    /**
     * Pins the serialization version, so serialized forms written earlier stay readable while the
     * field set stays compatible. Changing this number makes every earlier serialized UserInfo
     * fail to deserialize.
     */
    private static final long serialVersionUID = 5468335797443850679L;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.userId);
        dest.writeString(this.mobile);
        dest.writeString(this.realName);
        dest.writeString(this.avatar);
        dest.writeString(this.placeCode);
        dest.writeString(this.placeName);
        dest.writeString(this.address);
        dest.writeString(this.inviteCode);
        // The int group starts at position 10. A string inserted before it on only one side shifts
        // every later read in the Parcel constructor.
        dest.writeInt(this.status);
        dest.writeInt(this.userType);
        dest.writeInt(this.gender);
        dest.writeInt(this.hasAuth);
        dest.writeInt(this.baseknowStatus);
        dest.writeInt(this.isLecturer);
        dest.writeInt(this.hasReceive);
        dest.writeInt(this.hasGeneralRedEnvelope);
        dest.writeInt(this.hasOrder);
        dest.writeString(this.age);
        dest.writeString(this.remarks);
        dest.writeString(this.faceImg);
        dest.writeString(this.backImg);
        dest.writeString(this.idcard);
        dest.writeString(this.perfectDegree);
        dest.writeString(this.tag);
        dest.writeString(this.rejectReason);
        dest.writeInt(this.zhimaCreditAuthorizeStatus);
        dest.writeInt(this.zhimaCreditScore);
        dest.writeString(this.zhimaCreditAuthorizeUrl);
        dest.writeStringList(this.userTagList);
        // A null list is written as a -1 length and comes back as null, so an absent list stays
        // absent and does not become an empty list.
        dest.writeTypedList(this.userSkillList);
        dest.writeTypedList(this.userJobList);
        dest.writeTypedList(this.userVehicleList);
        dest.writeTypedList(this.userCertificateList);
        dest.writeTypedList(this.userRedEnvelopeVoList);
        dest.writeTypedList(this.userCoverageList);
    }

    public UserInfo() {
    }

    /**
     * Reads must follow exactly the write order with matching types. A mismatch raises no error;
     * it shifts values instead, for example putting the userId value into token.
     */
    protected UserInfo(Parcel in) {
        this.token = in.readString();
        this.userId = in.readString();
        this.mobile = in.readString();
        this.realName = in.readString();
        this.avatar = in.readString();
        this.placeCode = in.readString();
        this.placeName = in.readString();
        this.address = in.readString();
        this.inviteCode = in.readString();
        this.status = in.readInt();
        this.userType = in.readInt();
        this.gender = in.readInt();
        this.hasAuth = in.readInt();
        this.baseknowStatus = in.readInt();
        this.isLecturer = in.readInt();
        this.hasReceive = in.readInt();
        this.hasGeneralRedEnvelope = in.readInt();
        this.hasOrder = in.readInt();
        this.age = in.readString();
        this.remarks = in.readString();
        this.faceImg = in.readString();
        this.backImg = in.readString();
        this.idcard = in.readString();
        this.perfectDegree = in.readString();
        this.tag = in.readString();
        this.rejectReason = in.readString();
        this.zhimaCreditAuthorizeStatus = in.readInt();
        this.zhimaCreditScore = in.readInt();
        this.zhimaCreditAuthorizeUrl = in.readString();
        // Rebuilds the tags as an ArrayList of String, or as null when null was written.
        this.userTagList = in.createStringArrayList();
        // Each element is rebuilt through the CREATOR of its own type, so each element class must
        // read back exactly what its own writeToParcel writes.
        this.userSkillList = in.createTypedArrayList(SkillEntry.CREATOR);
        this.userJobList = in.createTypedArrayList(JobEntry.CREATOR);
        this.userVehicleList = in.createTypedArrayList(VehicleEntry.CREATOR);
        this.userCertificateList = in.createTypedArrayList(UserCertificate.CREATOR);
        this.userRedEnvelopeVoList = in.createTypedArrayList(UserRedEnvelope.CREATOR);
        this.userCoverageList = in.createTypedArrayList(UserCoverage.CREATOR);
    }

    /**
     * Android calls createFromParcel to rebuild a UserInfo from the 36-value sequence, and calls
     * newArray to size arrays of the type.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Sits at parcel position 14, between hasAuth and isLecturer. It stays 0 when never set.
     */
    public int getBaseknowStatus() {
        return baseknowStatus;
    }

    public void setBaseknowStatus(int baseknowStatus) {
        this.baseknowStatus = baseknowStatus;
    }

    /***
     * 用户id
     **/
    private String userId;
    /**
     * 用户登录token
     **/
    private String token;
    /**
     * 用户手机号
     **/
    private String mobile;
    /**
     * 用户真实姓名
     **/
    private String realName;
    /**
     * 用户头像
     **/
    private String avatar;
    /**
     * 所在地编码
     **/
    private String placeCode;
    /**
     * 所在地名称
     **/
    private String placeName;
    /**
     * 所在地址
     **/
    private String address;
    /**
     * 用户邀请码
     **/
    private String inviteCode;
    /**
     * 状态
     **/
    private int status;
    /**
     * 用户类型
     **/
    private int userType;
    /**
     * 性别
     **/
    private int gender;
    /**
     * 认证状态，取值见 UserHasAuthStatus
     **/
    private int hasAuth;

    /**
     * Returns the int as stored; nothing in this class restricts it to 0 or 1.
     */
    public int getIsLecturer() {
        return isLecturer;
    }

    public void setIsLecturer(int isLecturer) {
        this.isLecturer = isLecturer;
    }

    /***
     * 基础知识是否通过
     * **/
    private int baseknowStatus;
    /***
     * 是否是讲师
     * **/
    private int isLecturer;

    /**
     * 是否领取红包
     **/
    private int hasReceive;

    /**
     * 是否有通用红包
     **/
    private int hasGeneralRedEnvelope;

    /**
     * 是否具备下单资格
     **/
    private int hasOrder;

    /**
     * 用户年龄
     **/
    private String age;
    /**
     * 备注
     **/
    private String remarks;
    /**
     * 正面照
     ***/
    private String faceImg;
    /**
     * 反面照
     ***/
    private String backImg;
    /**
     * 身份号
     **/
    private String idcard;
    /*********
     * 完美度
     ********/
    private String perfectDegree;
    /***
     * 识别码
     * ***/
    private String tag;
    /***
     * 拒绝原因
     * **/
    private String rejectReason;
    /***
     *芝麻信用授权状态
     * **/
    private int zhimaCreditAuthorizeStatus;
    /***
     * 芝麻信用分
     * **/
    private int zhimaCreditScore;
    /***
     * 芝麻信用授权链接
     * ***/
    private String zhimaCreditAuthorizeUrl;

    /**
     * 用户标签
     **/
    private List<String> userTagList;

    /**
     * The tag is the 25th value written to the parcel and the last string before rejectReason.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 用户技能
     **/
    private List<SkillEntry> userSkillList;

    /**
     * 用户岗位
     **/
    private List<JobEntry> userJobList;

    /**
     * 用户车辆
     **/
    private List<VehicleEntry> userVehicleList;

    /**
     * 用户证书
     */
    private List<UserCertificate> userCertificateList;

    /**
     * 用户红包
     */
    private List<UserRedEnvelope> userRedEnvelopeVoList;

    /**
     * 用户活动范围
     */
    private List<UserCoverage> userCoverageList;

    /**
     * Returns the stored list itself. Edits made through it change this object and appear in the
     * next writeToParcel.
     */
    public List<UserCoverage> getUserCoverageList() {
        return userCoverageList;
    }

    /**
     * Stores the given reference without copying it. Passing null leaves the list absent, and it
     * parcels and unparcels as null.
     */
    public void setUserCoverageList(List<UserCoverage> userCoverageList) {
        this.userCoverageList = userCoverageList;
    }

    /**
     * The last of the nine int flags written, at parcel position 18.
     */
    public int getHasOrder() {
        return hasOrder;
    }

    public void setHasOrder(int hasOrder) {
        this.hasOrder = hasOrder;
    }

    /**
     * The token is the first value written to the parcel, even though userId is declared before
     * it.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The user id is written second, directly after token.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * placeCode and placeName are set on their own; nothing in the class keeps the code and the
     * name consistent.
     */
    public String getPlaceCode() {
        return placeCode;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Compare the result with the UserHasAuthStatus constants;
     * UserHasAuthStatus.getTitle(getHasAuth()) gives the display title. A value never set is 0,
     * which is UNKOWN and yields an empty title.
     */
    public int getHasAuth() {
        return hasAuth;
    }

    public void setHasAuth(int hasAuth) {
        this.hasAuth = hasAuth;
    }

    /**
     * The declared return type is List<?>, so elements read through this getter come back as
     * Object even though the setter takes List<String>. After unparceling, the list is an
     * ArrayList of String.
     */
    public List<?> getUserTagList() {
        return userTagList;
    }

    /**
     * Stores the reference as given. The list is written with writeStringList, so only its
     * strings, or null, are carried across a parcel.
     */
    public void setUserTagList(List<String> userTagList) {
        this.userTagList = userTagList;
    }

    /**
     * Returns the shared list, not a copy, so changes made by the caller are carried along when
     * this object is parceled.
     */
    public List<SkillEntry> getUserSkillList() {
        return userSkillList;
    }

    public void setUserSkillList(List<SkillEntry> userSkillList) {
        this.userSkillList = userSkillList;
    }

    public List<JobEntry> getUserJobList() {
        return userJobList;
    }

    public void setUserJobList(List<JobEntry> userJobList) {
        this.userJobList = userJobList;
    }

    public List<VehicleEntry> getUserVehicleList() {
        return userVehicleList;
    }

    public void setUserVehicleList(List<VehicleEntry> userVehicleList) {
        this.userVehicleList = userVehicleList;
    }

    /**
     * The age is kept as a String, so callers must parse it before comparing it numerically. It is
     * written at parcel position 19.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * faceImg and backImg are written back to back, at parcel positions 21 and 22.
     */
    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    /**
     * The id number is kept as a String, which keeps any leading zeros and non-digit characters as
     * given.
     */
    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    /**
     * Kept as a String and not as a number, so no range is enforced here.
     */
    public String getPerfectDegree() {
        return perfectDegree;
    }

    public void setPerfectDegree(String perfectDegree) {
        this.perfectDegree = perfectDegree;
    }

    /**
     * Returns the shared certificate list; each element is parceled through UserCertificate's own
     * field order.
     */
    public List<UserCertificate> getUserCertificateList() {
        return userCertificateList;
    }

    public void setUserCertificateList(List<UserCertificate> userCertificateList) {
        this.userCertificateList = userCertificateList;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    /**
     * A raw int flag with no constants defined in this class; it stays 0 when never set.
     */
    public int getZhimaCreditAuthorizeStatus() {
        return zhimaCreditAuthorizeStatus;
    }

    public void setZhimaCreditAuthorizeStatus(int zhimaCreditAuthorizeStatus) {
        this.zhimaCreditAuthorizeStatus = zhimaCreditAuthorizeStatus;
    }

    /**
     * A score never set reads as 0, the same as a real score of 0.
     */
    public int getZhimaCreditScore() {
        return zhimaCreditScore;
    }

    public void setZhimaCreditScore(int zhimaCreditScore) {
        this.zhimaCreditScore = zhimaCreditScore;
    }

    public String getZhimaCreditAuthorizeUrl() {
        return zhimaCreditAuthorizeUrl;
    }

    public void setZhimaCreditAuthorizeUrl(String zhimaCreditAuthorizeUrl) {
        this.zhimaCreditAuthorizeUrl = zhimaCreditAuthorizeUrl;
    }

    /**
     * Returns the shared envelope list; UserRedEnvelope's CREATOR rebuilds its elements on
     * unparcel.
     */
    public List<UserRedEnvelope> getUserRedEnvelopeVoList() {
        return userRedEnvelopeVoList;
    }

    public void setUserRedEnvelopeVoList(List<UserRedEnvelope> userRedEnvelopeVoList) {
        this.userRedEnvelopeVoList = userRedEnvelopeVoList;
    }

    /**
     * hasReceive and hasGeneralRedEnvelope are plain ints, written at parcel positions 16 and 17.
     */
    public int getHasReceive() {
        return hasReceive;
    }

    public void setHasReceive(int hasReceive) {
        this.hasReceive = hasReceive;
    }

    public int getHasGeneralRedEnvelope() {
        return hasGeneralRedEnvelope;
    }

    public void setHasGeneralRedEnvelope(int hasGeneralRedEnvelope) {
        this.hasGeneralRedEnvelope = hasGeneralRedEnvelope;
    }
}
