/*
 * Holds one exam with the user's result state and makes it Parcelable. writeToParcel writes four
 * strings, five ints and the answer map in one fixed order, and the Parcel constructor reads them
 * back in that same order. Any field that is added, removed or moved must therefore change in both
 * places at once. Getters return the stored references, so editing the map from getHistoryAnswer
 * changes this object.
 */
package com.pritatra.easylife.data.entity.knowledge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * An exam and the user's state in it. done is 1 once finished; progress is the number of
 * questions answered. historyAnswer maps a question number to the answer given.
 */
public class ExamInfo implements Parcelable {

    private String id;
    private String title;
    private String descript;
    private String coverImg;
    /**
     * done, score, progress, totalQuest and correctNum all default to 0 when unset, so a fresh
     * instance reads as not finished, with nothing answered.
     */
    private int done;
    private int score;
    private int progress;
    private int totalQuest;
    private int correctNum;
    /**
     * historyAnswer stays null until set, and keys and values are both strings, so a question
     * number is kept as text such as "3" rather than as an int.
     */
    private Map<String, String> historyAnswer;

    public ExamInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected ExamInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        descript = in.readString();
        coverImg = in.readString();
        // The ints are read by position. If writeToParcel wrote score before done while this side
        // kept its order, a finished exam with score 80 would come back with done 80 and score 1.
        done = in.readInt();
        score = in.readInt();
        progress = in.readInt();
        totalQuest = in.readInt();
        correctNum = in.readInt();
        // readHashMap returns a raw HashMap whatever map type was written, and the result is
        // stored unchecked as Map<String, String>.
        historyAnswer = in.readHashMap(String.class.getClassLoader());
    }

    public static final Creator<ExamInfo> CREATOR = new Creator<ExamInfo>() {
        @Override
        public ExamInfo createFromParcel(Parcel in) {
            return new ExamInfo(in);
        }

        @Override
        public ExamInfo[] newArray(int size) {
            return new ExamInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescript() {
        return descript;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getDone() {
        return done;
    }

    public int getScore() {
        return score;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotalQuest() {
        return totalQuest;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public Map<String, String> getHistoryAnswer() {
        return historyAnswer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotalQuest(int totalQuest) {
        this.totalQuest = totalQuest;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public void setHistoryAnswer(Map<String, String> historyAnswer) {
        this.historyAnswer = historyAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(descript);
        dest.writeString(coverImg);
        dest.writeInt(done);
        dest.writeInt(score);
        dest.writeInt(progress);
        dest.writeInt(totalQuest);
        dest.writeInt(correctNum);
        // writeMap must stay last because readHashMap is the last read in the constructor.
        dest.writeMap(historyAnswer);
    }
}
