/*
 * One Predicate class whose test depends on mode: 0 keeps alive sensor devices, 1 keeps codes
 * equal to 80, 2 keeps entities with a non-empty "code" answer, and any other mode keeps packaging
 * with nothing received. and, negate and or delegate to the interface defaults in every mode. The
 * predicate is raw, so test casts its argument, and an object of the wrong type for the mode
 * throws ClassCastException.
 */
package com.renravik.drivers.agr.service;

import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.dao.CheckoutDao;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.Packaging;
import com.renravik.drivers.util.AppSettings;

import android.text.TextUtils;

import java.util.function.Predicate;

public final class SelectionPredicate implements Predicate {
    public final int mode;

    public SelectionPredicate(int i) {
        this.mode = i;
    }

    @Override
    public final Predicate and(Predicate other) {
        switch (this.mode) {
            default:
                return Predicate.super.and(other);
        }
    }

    @Override
    public final Predicate negate() {
        switch (this.mode) {
            case 0:
                return Predicate.super.negate();
            case 1:
                return Predicate.super.negate();
            case 2:
                return Predicate.super.negate();
            default:
                return Predicate.super.negate();
        }
    }

    @Override
    public final Predicate or(Predicate other) {
        switch (this.mode) {
            default:
                return Predicate.super.or(other);
        }
    }

    @Override
    public final boolean test(Object obj) {
        boolean result = false;
        switch (this.mode) {
            case 0:
                return ((SensorDevice) obj).isAlive();
            case 1:
                Code code = (Code) obj;
                return code.getCode() == 80;
            case 2:
                Entity entity = (Entity) obj;
                CheckoutDao answerDao = AppSettings.answerDao;
                // TextUtils.isEmpty is true for null as well as "", so an entity with no stored
                // answer is rejected.
                return !TextUtils.isEmpty(answerDao.getValueFor(entity.getForeignId(), entity.getFlag(), "code"));
            default:
                Packaging packaging = (Packaging) obj;
                // The comparison is exact, so a received amount of 0.001 does not count as nothing
                // received.
                if (packaging.getReceived().doubleValue() == 0.0) {
                    result = true;
                }
                return result;
        }
    }
}
