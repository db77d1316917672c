/*
 * Holds the tags, questions and photo files of a job's scene and parcels the three lists in a
 * fixed order: tags as strings, then questions and files as typed lists rebuilt through
 * JobQuestion.CREATOR and OrderProductFileInfo.CREATOR.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Tags, questions and photos of a job's scene.
 */
public class OrderScene implements Parcelable {

    private List<String> tags;
    private List<JobQuestion> questions;
    /**
     * Uses the same file type as a product's file list, so both lists are parcelled through
     * OrderProductFileInfo.CREATOR.
     */
    private List<OrderProductFileInfo> orderSceneFilesVoList;

    public OrderScene() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected OrderScene(Parcel in) {
        // The three reads must follow the order of writeToParcel; reading questions before tags
        // would misread the parcel.
        tags = in.createStringArrayList();
        questions = in.createTypedArrayList(JobQuestion.CREATOR);
        orderSceneFilesVoList = in.createTypedArrayList(OrderProductFileInfo.CREATOR);
    }

    public static final Creator<OrderScene> CREATOR = new Creator<OrderScene>() {
        @Override
        public OrderScene createFromParcel(Parcel in) {
            return new OrderScene(in);
        }

        @Override
        public OrderScene[] newArray(int size) {
            return new OrderScene[size];
        }
    };

    public List<String> getTags() {
        return tags;
    }

    public List<JobQuestion> getQuestions() {
        return questions;
    }

    public List<OrderProductFileInfo> getOrderSceneFilesVoList() {
        return orderSceneFilesVoList;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setQuestions(List<JobQuestion> questions) {
        this.questions = questions;
    }

    public void setOrderSceneFilesVoList(List<OrderProductFileInfo> orderSceneFilesVoList) {
        this.orderSceneFilesVoList = orderSceneFilesVoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list in any field is written as a null marker and comes back as null, not as an
        // empty list.
        dest.writeStringList(tags);
        dest.writeTypedList(questions);
        dest.writeTypedList(orderSceneFilesVoList);
    }
}
