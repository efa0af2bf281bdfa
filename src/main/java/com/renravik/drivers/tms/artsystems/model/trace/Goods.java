/*
 * Wraps goods lines in one array field, which Gson with default naming serialises under
 * "goodsline"; getGood and setGood read and replace that array.
 */
package com.renravik.drivers.tms.artsystems.model.trace;

/* "wrapper" for goodslines */
@Deprecated
public class Goods {

    private GoodLine[] goodsline;

    public Goods(GoodLine... goodslines) {
        this.goodsline = goodslines;
    }

    public GoodLine[] getGood() {
        return goodsline;
    }

    public void setGood(GoodLine[] goodsline) {
        this.goodsline = goodsline;
    }
}
