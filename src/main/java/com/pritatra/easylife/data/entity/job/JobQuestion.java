/*
 * Pairs a question with its answer and parcels both, so lists of it can be carried inside
 * OrderProductInfo and OrderScene.
 */
package com.pritatra.easylife.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A question about a product or scene with its answer.
 */
public class JobQuestion implements Parcelable {

    private String question;
    private String answer;

    public JobQuestion() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected JobQuestion(Parcel in) {
        // question must be read before answer, as writeToParcel writes them; swapping either side
        // would put each text in the other field.
        question = in.readString();
        answer = in.readString();
    }

    /**
     * The containing classes pass this to createTypedArrayList to rebuild each element of their
     * question lists.
     */
    public static final Creator<JobQuestion> CREATOR = new Creator<JobQuestion>() {
        @Override
        public JobQuestion createFromParcel(Parcel in) {
            return new JobQuestion(in);
        }

        @Override
        public JobQuestion[] newArray(int size) {
            return new JobQuestion[size];
        }
    };

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(answer);
    }
}
