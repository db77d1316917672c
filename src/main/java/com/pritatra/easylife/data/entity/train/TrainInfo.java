/*
 * Holds one training session's details: title, cover image, place fields, date, counts, exam and
 * sign-in values, a list of TrainUser team members and a nested TrainStudent record. It is a
 * mutable bean passed through a Parcel, alone or inside OrderProductTemplateListWrapper. Its
 * helpers read or change the nested TrainStudent and tolerate it being null. The Parcel
 * constructor and writeToParcel handle twenty-four values in one shared order, with the team list
 * and the student record last.
 */
package com.pritatra.easylife.data.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TrainInfo implements Parcelable {

    /**
     * Used by getUserId, getSignStatus, setSignStatus and isLecturer. It is declared first but
     * parcelled last.
     */
    private TrainStudent trainStudentVo;
    private String title;
    private String coverImg;
    private String placeCode;
    private String placeName;
    /**
     * The only long field. readLong and writeLong give it an eight-byte slot, so it cannot be
     * switched to int on one side only.
     */
    private long trainDate;
    private String placeDetail;
    private int trainNo;
    private int totalNumber;
    private int signInNumber;
    private String trainId;
    private String examId;
    private String placeLatng;

    private String orderTemplateId;
    private String orderId;
    /**
     * isPass, isSignIn, examStatus and hasComment are plain ints that are copied through
     * unchanged. No method here interprets their values.
     */
    private int isPass;
    private int score;
    private int isSignIn;
    private int examStatus;
    private int commentCount;
    private int hasComment;
    private int albumCount;
    private int coursewareCount;
    private List<TrainUser> trainTeamVoList;

    /**
     * Reads the twenty-four values in exactly the order writeToParcel writes them. Adding a field
     * to one method but not the other shifts every later read; for example, an extra string before
     * trainDate would make readLong consume string data.
     */
    protected TrainInfo(Parcel in) {
        title = in.readString();
        coverImg = in.readString();
        placeCode = in.readString();
        placeName = in.readString();
        trainDate = in.readLong();
        placeDetail = in.readString();
        trainNo = in.readInt();
        totalNumber = in.readInt();
        signInNumber = in.readInt();
        trainId = in.readString();
        examId = in.readString();
        placeLatng = in.readString();
        orderTemplateId = in.readString();
        orderId = in.readString();
        isPass = in.readInt();
        score = in.readInt();
        isSignIn = in.readInt();
        examStatus = in.readInt();
        commentCount = in.readInt();
        hasComment = in.readInt();
        albumCount = in.readInt();
        coursewareCount = in.readInt();
        // Rebuilds the team list with TrainUser.CREATOR, because writeTypedList wrote no class
        // names. It is null if null was written.
        trainTeamVoList = in.createTypedArrayList(TrainUser.CREATOR);
        // The student record is read last because writeToParcel writes it last.
        trainStudentVo = in.readParcelable(TrainStudent.class.getClassLoader());
    }

    public static final Creator<TrainInfo> CREATOR = new Creator<TrainInfo>() {
        @Override
        public TrainInfo createFromParcel(Parcel in) {
            return new TrainInfo(in);
        }

        @Override
        public TrainInfo[] newArray(int size) {
            return new TrainInfo[size];
        }
    };

    public int getAlbumCount() {
        return albumCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getCoursewareCount() {
        return coursewareCount;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getExamId() {
        return examId;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public int getHasComment() {
        return hasComment;
    }

    public int getIsPass() {
        return isPass;
    }

    public int getIsSignIn() {
        return isSignIn;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTemplateId() {
        return orderTemplateId;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public String getPlaceDetail() {
        return placeDetail;
    }

    public String getPlaceLatng() {
        return placeLatng;
    }

    public String getPlaceName() {
        return placeName;
    }

    public int getScore() {
        return score;
    }

    public int getSignInNumber() {
        return signInNumber;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public long getTrainDate() {
        return trainDate;
    }

    public String getTrainId() {
        return trainId;
    }

    public int getTrainNo() {
        return trainNo;
    }

    public TrainStudent getTrainStudentVo() {
        return trainStudentVo;
    }

    /**
     * Returns the stored list itself, so callers that change it change this object.
     */
    public List<TrainUser> getTrainTeamVoList() {
        return trainTeamVoList;
    }

    /**
     * Delegates to the nested record and returns null when there is none, so callers must handle
     * null.
     */
    public String getUserId() {
        return trainStudentVo != null ? trainStudentVo.getUserId() : null;
    }

    /**
     * Falls back to 0 when there is no nested record, so a missing record and a stored status of 0
     * look the same to callers.
     */
    public int getSignStatus() {
        return trainStudentVo != null ? trainStudentVo.getStatus() : 0;
    }

    /**
     * Writes through to the nested record and does nothing if it is absent. In that case a later
     * getSignStatus still returns 0.
     */
    public void setSignStatus(int status) {
        if (trainStudentVo != null) {
            trainStudentVo.setStatus(status);
        }
    }

    /**
     * Returns true only when the record and its user info both exist and the flag equals exactly
     * 1. A flag of 0 or 2, or missing user info, gives false.
     */
    public boolean isLecturer() {
        if (trainStudentVo != null) {
            TrainUserInfo userInfo = trainStudentVo.getUserInfoVo();
            if (userInfo != null) {
                return userInfo.getIsLecturer() == 1;
            }
        }

        return false;
    }

    public void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCoursewareCount(int coursewareCount) {
        this.coursewareCount = coursewareCount;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public void setHasComment(int hasComment) {
        this.hasComment = hasComment;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTemplateId(String orderTemplateId) {
        this.orderTemplateId = orderTemplateId;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public void setPlaceDetail(String placeDetail) {
        this.placeDetail = placeDetail;
    }

    public void setPlaceLatng(String placeLatng) {
        this.placeLatng = placeLatng;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSignInNumber(int signInNumber) {
        this.signInNumber = signInNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setTrainDate(long trainDate) {
        this.trainDate = trainDate;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public void setTrainNo(int trainNo) {
        this.trainNo = trainNo;
    }

    public void setTrainStudentVo(TrainStudent trainStudentVo) {
        this.trainStudentVo = trainStudentVo;
    }

    public void setTrainTeamVoList(List<TrainUser> trainTeamVoList) {
        this.trainTeamVoList = trainTeamVoList;
    }

    public TrainInfo() {

    }

    /**
     * Returns 0 because writeToParcel writes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract the Parcel constructor reads by, so edit both together.
        dest.writeString(title);
        dest.writeString(coverImg);
        dest.writeString(placeCode);
        dest.writeString(placeName);
        dest.writeLong(trainDate);
        dest.writeString(placeDetail);
        dest.writeInt(trainNo);
        dest.writeInt(totalNumber);
        dest.writeInt(signInNumber);
        dest.writeString(trainId);
        dest.writeString(examId);
        dest.writeString(placeLatng);
        dest.writeString(orderTemplateId);
        dest.writeString(orderId);
        dest.writeInt(isPass);
        dest.writeInt(score);
        dest.writeInt(isSignIn);
        dest.writeInt(examStatus);
        dest.writeInt(commentCount);
        dest.writeInt(hasComment);
        dest.writeInt(albumCount);
        dest.writeInt(coursewareCount);
        // Writes the size and then each TrainUser's fields without class names. A null list is
        // written so that createTypedArrayList returns null.
        dest.writeTypedList(trainTeamVoList);
        dest.writeParcelable(trainStudentVo, flags);
    }
}
