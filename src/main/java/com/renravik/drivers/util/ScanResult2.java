/*
 * Immutable value for a parsed questionnaire result: result code, foreign id, flag, start time,
 * code, configuration and the original extras. equals, hashCode and toString all cover these seven
 * fields.
 */
package com.renravik.drivers.util;

import android.os.Bundle;

import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.QuestionnaireForCodeConfiguration;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

public final class ScanResult2 {
    public final int resultCode;
    public final String foreignId;
    public final String flag;
    public final DateTime startedAt;
    public final Code code;
    public final QuestionnaireForCodeConfiguration configuration;
    public final Bundle originalExtras;

    public ScanResult2(int resultCode, String foreignId, String flag, DateTime startedAt, Code code, QuestionnaireForCodeConfiguration configuration, Bundle originalExtras) {
        // Only configuration is null-checked. The other reference fields may be null, and equals
        // and hashCode handle that.
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        this.resultCode = resultCode;
        this.foreignId = foreignId;
        this.flag = flag;
        this.startedAt = startedAt;
        this.code = code;
        this.configuration = configuration;
        this.originalExtras = originalExtras;
    }

    /**
     * Example with resultCode 1 and every other field null: 1 × 31 = 31, five steps multiplying by
     * 31 reach 887503681, and the last step, with multiplier 1, leaves 887503681.
     */
    @Override
    public final int hashCode() {
        // Fields fold in declaration order with multiplier 31, matching equals; every field goes
        // through hashCombine, so null fields hash as 0.
        return hashCombine(this.originalExtras, hashCombine(this.configuration, hashCombine(this.code, hashCombine(this.startedAt, hashCombine(this.flag, hashCombine(this.foreignId, Integer.hashCode(this.resultCode) * 31, 31), 31), 31), 31), 31), 1);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ScanResult2)) {
            return false;
        }
        ScanResult2 scanResult2 = (ScanResult2) object;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the left
        // value.
        return this.resultCode == scanResult2.resultCode && Intrinsics.areEqual(this.foreignId, scanResult2.foreignId) && Intrinsics.areEqual(this.flag, scanResult2.flag) && Intrinsics.areEqual(this.startedAt, scanResult2.startedAt) && Intrinsics.areEqual(this.code, scanResult2.code) && Intrinsics.areEqual(this.configuration, scanResult2.configuration) && Intrinsics.areEqual(this.originalExtras, scanResult2.originalExtras);
    }

    @Override
    public final String toString() {
        return "Result(resultCode=" + this.resultCode + ", foreignId=" + this.foreignId + ", flag=" + this.flag + ", startedAt=" + this.startedAt + ", code=" + this.code + ", configuration=" + this.configuration + ", originalExtras=" + this.originalExtras + ")";
    }

    /** One step of the field hash: (hash so far + the value's hash, 0 for null) times the multiplier. */
    static int hashCombine(Object value, int hash, int multiplier) {
        // Example: hash 31, a value hashing to 5 and multiplier 31 give (31 + 5) × 31 = 1116.
        // Overflow wraps as in normal int arithmetic.
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
