/*
 * Describes one activity in a trace message: its id, goods lines, packaging list and question
 * path. JSON keys come from the annotations or else from the field names.
 */
package com.renravik.drivers.tms.artsystems.model.trace;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/* Activity object */
@Deprecated
public class ActivityLine {

    @SerializedName("activityid")
    private String activityId;

    /**
     * The constructor does not set this field, so it stays null until setGoods is called, and Gson
     * by default then leaves the key out.
     */
    private Goods goodslines;
    private List<EmballageHolder> packaging;

    @SerializedName("questionpath")
    private QuestionPath questionPath;

    public ActivityLine(String activityId, List<EmballageHolder> emballage, QuestionPath questionPath) {
        this.activityId = activityId;
        this.packaging = emballage;
        this.questionPath = questionPath;
    }

    public String getActivityId() {
        return activityId;
    }

    /**
     * Gson reads fields, not accessors, so the JSON key stays "goodslines" whatever these methods
     * are called.
     */
    public Goods getGoods() {
        return goodslines;
    }

    public List<EmballageHolder> getPackaging() {
        return packaging;
    }

    public QuestionPath getQuestionPath() {
        return questionPath;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setGoods(Goods goodslines) {
        this.goodslines = goodslines;
    }

    public void setPackaging(List<EmballageHolder> packaging) {
        this.packaging = packaging;
    }

    public void setQuestionPath(QuestionPath questionPath) {
        this.questionPath = questionPath;
    }
}
