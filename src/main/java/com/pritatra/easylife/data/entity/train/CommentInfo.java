/*
 * Holds one comment: its text, an integer rank and a related TrainStudent, and carries them in a
 * Parcel. The Parcel order is content, rank, then the nested student. This differs from the field
 * declaration order, but the constructor and writeToParcel match each other.
 */
package com.pritatra.easylife.data.entity.train;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentInfo implements Parcelable {

    private TrainStudent trainStudentVo;
    private String content;
    private int rank;

    /**
     * Reads in write order, not declaration order. The nested student comes last, and it is null
     * if null was written.
     */
    protected CommentInfo(Parcel in) {
        content = in.readString();
        rank = in.readInt();
        trainStudentVo = in.readParcelable(TrainStudent.class.getClassLoader());
    }

    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel in) {
            return new CommentInfo(in);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    public String getContent() {
        return content;
    }

    public int getRank() {
        return rank;
    }

    public TrainStudent getTrainStudentVo() {
        return trainStudentVo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTrainStudentVo(TrainStudent trainStudentVo) {
        this.trainStudentVo = trainStudentVo;
    }

    public CommentInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(rank);
        // Writing the student last keeps it in step with the constructor, which reads it after
        // rank.
        dest.writeParcelable(trainStudentVo, flags);
    }
}
