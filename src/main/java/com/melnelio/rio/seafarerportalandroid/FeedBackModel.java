/*
 * Holds one row of either of two kinds: a contract period (employee, from and to, tour, vessel and
 * rank) or a feedback question with its answer, default value and comment. Each constructor fills
 * only its own kind's fields and leaves the others at null or zero. Both create a FeedBackDBHelper
 * for the given context. Most setters change only the in-memory field. setAnswer, setComment and
 * setIsCommented also write to the database through that helper, keyed by the id the caller passes
 * rather than the stored Id.
 */
package com.melnelio.rio.seafarerportalandroid;

import SQLiteHelper.FeedBackDBHelper;

import android.content.Context;

public class FeedBackModel {
    private int Id;

    private int QuestionId;
    private String QuestionAnswerType;
    private String Question;
    private int SortOrder;
    private String Answer;
    private String defaultValue;
    private String comment;
    private String isCommented;

    /**
     * Kept so the helper can be built; the model holds a reference to this context for as long as
     * the model itself is held.
     */
    Context mcontext;
    FeedBackDBHelper feedBackDBHelper;
    private String EmpId;
    private String From;
    private String To;

    private String TourId;
    private String VesselName;
    private String Rank;

    /**
     * Contract-period form; these are the fields FeedBackAdapter reads for vessel, rank and the
     * from–to period.
     */
    public FeedBackModel(Context mcontext,int id, String empId, String from, String to, String tourId, String vesselName, String rank) {
        Id = id;

        EmpId = empId;
        From = from;
        To = to;
        TourId = tourId;
        VesselName = vesselName;
        Rank = rank;
        this.mcontext = mcontext;
        this.feedBackDBHelper = new FeedBackDBHelper(this.mcontext);
    }

    /**
     * Question form; the question-side fields are set here and the contract-period fields stay
     * null.
     */
    public FeedBackModel(Context mcontext, int id, int questionId, String questionAnswerType, String question, int sortOrder,String answer,String defaultValue,String comment,String isCommented) {
        Id = id;
        QuestionId = questionId;
        QuestionAnswerType = questionAnswerType;
        Question = question;
        SortOrder = sortOrder;
        Answer = answer;
        this.mcontext = mcontext;
        this.defaultValue = defaultValue;
        this.comment = comment;
        this.isCommented = isCommented;
        this.feedBackDBHelper = new FeedBackDBHelper(this.mcontext);
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public String getQuestionAnswerType() {
        return QuestionAnswerType;
    }

    public void setQuestionAnswerType(String questionAnswerType) {
        QuestionAnswerType = questionAnswerType;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(int sortOrder) {
        SortOrder = sortOrder;
    }

    public String getAnswer() {return Answer;}

    /**
     * The field is updated in memory first, then updateAnswer writes it for the given id. That
     * argument alone picks the database row, so an id that differs from getId updates another row
     * while this object holds the new answer.
     */
    public void setAnswer(String answer,int id) {
        this.Answer = answer;
        feedBackDBHelper.updateAnswer(this.Answer,id);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getEmpId() {
        return EmpId;
    }

    public void setEmpId(String empId) {
        EmpId = empId;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getTourId() {
        return TourId;
    }

    public void setTourId(String tourId) {
        TourId = tourId;
    }



    public String getVesselName() {
        return VesselName;
    }

    public void setVesselName(String vesselName) {
        VesselName = vesselName;
    }

    public String getRank() {
        return Rank;
    }

    public void setRank(String rank) {
        Rank = rank;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Follows the same write-through pattern as setAnswer: memory first, then the row chosen by
     * the id argument.
     */
    public void setComment(String comment,int id) {
        this.comment = comment;
        feedBackDBHelper.updateComment(this.comment,id);
    }

    public String getIsCommented() {
        return isCommented;
    }

    /**
     * The arguments come id first, then value, which is the reverse of setAnswer and setComment;
     * swapping them with matching types elsewhere would not compile here.
     */
    public void setIsCommented(int id,String isCommented) {
        this.isCommented = isCommented;
        feedBackDBHelper.updateIsCommented(id,isCommented);
    }
}
