/*
 * Holds one exam question as plain data: its number and text, an image reference, the list of
 * options, the name of the right option and an explanation. Each is stored and returned unchanged.
 */
package com.pritatra.easylife.data.entity.knowledge;

import java.util.List;

/**
 * One exam question; correct is the name of the right option.
 */
public class ExamItemInfo {

    private String id;
    private String examId;
    /**
     * questNo is an int that defaults to 0. ExamInfo keys its answer history by question number as
     * a string, so matching the two needs a conversion such as String.valueOf(questNo).
     */
    private int questNo;
    private String questionTxt;
    private String questionImgs;
    private List<ExamOptionInfo> answers;
    /**
     * Checking an answer means comparing this with ExamOptionInfo.getName of the chosen option,
     * not with the option's txt.
     */
    private String correct;
    private String explanation;

    public String getId() {
        return id;
    }

    public String getExamId() {
        return examId;
    }

    public int getQuestNo() {
        return questNo;
    }

    public String getQuestionTxt() {
        return questionTxt;
    }

    public String getQuestionImgs() {
        return questionImgs;
    }

    public List<ExamOptionInfo> getAnswers() {
        return answers;
    }

    public String getCorrect() {
        return correct;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setQuestNo(int questNo) {
        this.questNo = questNo;
    }

    public void setQuestionTxt(String questionTxt) {
        this.questionTxt = questionTxt;
    }

    public void setQuestionImgs(String questionImgs) {
        this.questionImgs = questionImgs;
    }

    public void setAnswers(List<ExamOptionInfo> answers) {
        this.answers = answers;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }
}
