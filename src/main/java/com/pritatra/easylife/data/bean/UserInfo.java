/*
 * An ORMLite-mapped record of a user account, stored in the UserInfo table. It holds identity,
 * token, contact, status, place, image and ID-card fields. The nineteen annotated fields map to
 * columns. remarks, hasReceive and isLecturer have no annotation, so they exist only in memory.
 * The class is package-private, so only code in this package can use it.
 */
package com.pritatra.easylife.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UserInfo")
class UserInfo {

	/**
	 * Primary key generated by the database. A new object keeps 0 until it is inserted.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Unique column: inserting a second row with the same userId fails with a constraint error.
	 */
	@DatabaseField(columnName = "userId", unique = true)
	private String userId;
	@DatabaseField(columnName = "token")
	private String token;
	@DatabaseField(columnName = "mobile")
	private String mobile;
	@DatabaseField(columnName = "status")
	private int status;
	@DatabaseField(columnName = "inviteCode")
	private String inviteCode;
	@DatabaseField(columnName = "hasAuth")
	private int hasAuth;
	@DatabaseField(columnName = "baseknowStatus")
	private int baseknowStatus;
	@DatabaseField(columnName = "userType")
	private int userType;
	@DatabaseField(columnName = "gender")
	private int gender;
	@DatabaseField(columnName = "realName")
	private String realName;
	@DatabaseField(columnName = "avatar")
	private String avatar;
	@DatabaseField(columnName = "placeCode")
	private String placeCode;
	@DatabaseField(columnName = "placeName")
	private String placeName;
	@DatabaseField(columnName = "address")
	private String address;
	@DatabaseField(columnName = "faceImg")
	private String faceImg;
	@DatabaseField(columnName = "backImg")
	private String backImg;
	@DatabaseField(columnName = "idcard")
	private String idcard;
	/**
	 * The Java field technicalTabList is stored under the column name techs, so query builders
	 * must use "techs".
	 */
	@DatabaseField(columnName = "techs")
	private String technicalTabList;

	/**
	 * These three fields are never written to or read from the table, so a reloaded row has null
	 * and 0 here.
	 */
	private String remarks;
	private int hasReceive;
	private int isLecturer;

	/**
	 * ORMLite needs this no-arg constructor to build objects when it reads rows.
	 */
	public UserInfo() {
	}

	/**
	 * Sets every field, including id and the three in-memory-only values.
	 */
	public UserInfo(int id, String userId, String token, String mobile, int status, String inviteCode,
			int hasAuth, int baseknowStatus, int userType, int gender, String realName,
			String avatar, String placeCode, String placeName, String address, String faceImg,
			String backImg, String idcard, String technicalTabList, String remarks, int hasReceive,
			int isLecturer) {
		super();
		this.id = id;
		this.userId = userId;
		this.token = token;
		this.mobile = mobile;
		this.status = status;
		this.inviteCode = inviteCode;
		this.hasAuth = hasAuth;
		this.baseknowStatus = baseknowStatus;
		this.userType = userType;
		this.gender = gender;
		this.realName = realName;
		this.avatar = avatar;
		this.placeCode = placeCode;
		this.placeName = placeName;
		this.address = address;
		this.faceImg = faceImg;
		this.backImg = backImg;
		this.idcard = idcard;
		this.technicalTabList = technicalTabList;
		this.remarks = remarks;
		this.hasReceive = hasReceive;
		this.isLecturer = isLecturer;
	}

	/**
	 * Leaves id at 0 so the database assigns it on insert. remarks stays null, and hasReceive and
	 * isLecturer stay 0.
	 */
	public UserInfo(String userId, String token, String mobile, int status, String inviteCode,
			int hasAuth, int baseknowStatus, int userType, int gender, String realName,
			String avatar, String placeCode, String placeName, String address, String faceImg,
			String backImg, String idcard, String technicalTabList) {
		super();
		this.userId = userId;
		this.token = token;
		this.mobile = mobile;
		this.status = status;
		this.inviteCode = inviteCode;
		this.hasAuth = hasAuth;
		this.baseknowStatus = baseknowStatus;
		this.userType = userType;
		this.gender = gender;
		this.realName = realName;
		this.avatar = avatar;
		this.placeCode = placeCode;
		this.placeName = placeName;
		this.address = address;
		this.faceImg = faceImg;
		this.backImg = backImg;
		this.idcard = idcard;
		this.technicalTabList = technicalTabList;
	}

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

	public int getHasReceive() {
		return hasReceive;
	}

	public int getId() {
		return id;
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

	public String getRemarks() {
		return remarks;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Returns the value held in the techs column.
	 */
	public String getTechnicalTabList() {
		return technicalTabList;
	}

	public String getToken() {
		return token;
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

	public void setHasReceive(int hasReceive) {
		this.hasReceive = hasReceive;
	}

	/**
	 * Changing the id makes a later update or createOrUpdate target the row with that id.
	 */
	public void setId(int id) {
		this.id = id;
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

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTechnicalTabList(String technicalTabList) {
		this.technicalTabList = technicalTabList;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
