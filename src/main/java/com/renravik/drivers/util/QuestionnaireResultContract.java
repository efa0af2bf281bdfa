/*
 * Activity result contract that launches the given intent unchanged and turns the returned intent
 * into a ScanResult2. The result code is passed through whatever its value.
 */
package com.renravik.drivers.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renravik.drivers.exceptions.MissingResultIntentException;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.QuestionnaireForCodeConfiguration;

import androidx.activity.result.contract.ActivityResultContract;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.DateTime;

public final class QuestionnaireResultContract extends ActivityResultContract<Intent, Object> {
    @Override
    public final Object parseResult(int i, Intent intent) {
        // Parsing needs a data intent for every result; without one it fails with
        // MissingResultIntentException.
        if (intent == null) {
            throw new MissingResultIntentException();
        }
        // The entity flag, foreign id, original extras bundle and code are all required, and
        // Intrinsics.checkNotNull throws when any of them is missing.
        String stringExtra = intent.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
        Intrinsics.checkNotNull(stringExtra);
        String stringExtra2 = intent.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
        Intrinsics.checkNotNull(stringExtra2);
        Bundle bundleExtra = intent.getBundleExtra("nl.filogic.drivers.EXTRA_ORIGINAL_EXTRAS");
        Intrinsics.checkNotNull(bundleExtra);
        // Bundle.getLong gives 0 when the start time is missing, so the time becomes epoch
        // millisecond 0 rather than an error.
        DateTime timestamp = new DateTime(bundleExtra.getLong("nl.filogic.drivers.EXTRA_START_TIME"));
        Code code = bundleExtra.getParcelable("nl.filogic.drivers.EXTRA_CODE");
        Intrinsics.checkNotNull(code);
        QuestionnaireForCodeConfiguration questionnaireForCodeConfiguration = (QuestionnaireForCodeConfiguration) bundleExtra.getParcelable("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_FOR_CODE_CONFIGURATION");
        // A missing configuration falls back to one built from an empty builder.
        if (questionnaireForCodeConfiguration == null) {
            questionnaireForCodeConfiguration = new QuestionnaireForCodeConfiguration.Builder().build();
        }
        // The foreign id is passed before the flag, the reverse of the order in which they were
        // read.
        return new ScanResult2(i, stringExtra2, stringExtra, timestamp, code, questionnaireForCodeConfiguration, bundleExtra);
    }

    @Override
    public final Intent createIntent(Context viewModelOwner, Intent input) {
        Intent intent = (Intent) input;
        Intrinsics.checkNotNullParameter(viewModelOwner, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        return intent;
    }
}
