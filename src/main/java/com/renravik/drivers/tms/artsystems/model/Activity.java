/*
 * Converts one activity's AnswerOptions into an Entity flagged "activity" under the given parent,
 * and keeps the full options as the entity's meta map.
 */
package com.renravik.drivers.tms.artsystems.model;

import app.maps.OptionMap;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.GlobalHelper;

import app.reporting.ErrorReporter;

import app.options.AnswerOptions;

public class Activity {

    public static final String ID = "@id";
    public static final String SORT_NUMBER = "@sortnumber";
    public static final String FLAG = "activity";
    public static final String ACTIVITY_KIND = "activitykind";
    public static final String ACTIVITY_DESCRIPTION = "activitydescription";
    public static final String ORDER_REFERENCE = "orderreference";
    public static final String LOADING_REFERENCE = "loadingreference";
    public static final String REFERENCE = "reference";
    public static final String BOOKING_REFERENCE = "bookingreference";
    public static final String CUSTOMER_NAME = "customername";
    public static final String UNIT = "unit";
    public static final String QUANTITY = "quantity";
    public static final String IS_EMBALLAGE_ACTIVITY = "isemballageactivity";

    public static Entity toEntity(AnswerOptions answerOptions, long parentId) {

        try {
            // The whole options object goes into meta, so keys that have no named Entity field
            // still reach the Entity.
            ArrayMap meta = GlobalHelper.jsonObjectToMap(answerOptions);

            Entity r = new Entity();

            OptionMap options = answerOptions.options;

            r.setRank(answerOptions.option(SORT_NUMBER).asInt());
            // A missing description gives an empty title, and a missing @id gives foreign id "1".
            // For example, options with @sortnumber 3 and @id "A7" but no description give rank 3,
            // title "" and foreign id "A7".
            r.setTitle(options.containsKey(ACTIVITY_DESCRIPTION) ? answerOptions.option(ACTIVITY_DESCRIPTION).asString() : "");
            r.setParentId(parentId);
            r.setForeignId(options.containsKey(ID) ? answerOptions.option(ID).asString() : "1");
            r.setFlag(FLAG);
            r.setMeta(meta);

            return r;
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
            return new Entity();
        }
    }
}
