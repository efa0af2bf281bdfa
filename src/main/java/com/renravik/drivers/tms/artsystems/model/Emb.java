/*
 * Converts one emballage-line AnswerOptions into an Entity flagged "emballageline", keeping all
 * the options as meta.
 */
package com.renravik.drivers.tms.artsystems.model;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.GlobalHelper;

import app.maps.OptionMap;

import app.reporting.ErrorReporter;

import app.options.AnswerOptions;

public class Emb {

    public static final String FLAG = "emballageline";

    public static Entity toEntity(AnswerOptions answerOptions, long parentId, String foreignId) {

        try {
            ArrayMap meta = GlobalHelper.jsonObjectToMap(answerOptions);

            Entity r = new Entity();
            OptionMap options = answerOptions.options;

            r.setRank(answerOptions.option("@sortnumber").asInt());
            r.setTitle(options.containsKey("@unit") ? answerOptions.option("@unit").asString() : "");
            // The foreign id joins the caller's foreignId and this line's @id with an underscore,
            // so "T1" and "5" give "T1_5". Equal @id values under different foreignId prefixes
            // therefore stay distinct.
            r.setForeignId(foreignId + "_" + answerOptions.option("@id").asString());
            r.setParentId(parentId);
            r.setFlag(FLAG);
            r.setMeta(meta);
            return r;
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
            // Unlike Activity.toEntity, a failure here returns null after reporting, so callers
            // must check for null.
            return null;
        }
    }
}
