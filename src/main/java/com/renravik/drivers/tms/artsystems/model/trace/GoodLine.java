/*
 * Links a goods line id to its question path. The class is package-private, so only code in this
 * package, such as Goods, can create or hold it by type.
 */
package com.renravik.drivers.tms.artsystems.model.trace;

import com.google.gson.annotations.SerializedName;

/* Goods line object */
@Deprecated
class GoodLine {
    /**
     * "goodslineid" is the serialised key, while Java code uses goodsLineId.
     */
    @SerializedName("goodslineid")
    private String goodsLineId;

    @SerializedName("questionpath")
    private QuestionPath questionPath;

    public GoodLine(String goodsLineId, QuestionPath questionPath) {
        this.goodsLineId = goodsLineId;
        this.questionPath = questionPath;
    }

    public String getGoodsLineId() {
        return goodsLineId;
    }

    public QuestionPath getQuestionPath() {
        return questionPath;
    }

    public void setGoodsLineId(String goodsLineId) {
        this.goodsLineId = goodsLineId;
    }

    public void setQuestionPath(QuestionPath questionPath) {
        this.questionPath = questionPath;
    }
}
