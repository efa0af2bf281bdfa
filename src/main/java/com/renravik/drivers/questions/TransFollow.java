/*
 * Static helpers for the external freight-document app. resultMessage turns a result code that the
 * app returns into text from string resources, and freightDocumentIntent builds the explicit
 * intent that opens a document there.
 */
package com.renravik.drivers.questions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import nl.filogic.drivers.R;

/**
 * The TransFollow e-CMR app (package com.transfollow.tf), the host program the TransFollow
 * question and the stop screen hand freight documents to: the text a result code of it stands
 * for, and the intent that opens a freight document in it (null when the app is not installed).
 */
public final class TransFollow {
    public static final String PACKAGE = "com.transfollow.tf";

    private TransFollow() {
    }

    public static String resultMessage(Context context, int resultCode) {
        // Codes 1002 and 2003 share one message; any other code is shown in a text that includes
        // the number itself.
        switch (resultCode) {
            case Activity.RESULT_OK:
                return context.getString(R.string.transfollow_result_ok);
            case 1001:
                return context.getString(R.string.transfollow_result_start_freight_document);
            case 1002:
            case 2003:
                return context.getString(R.string.transfollow_result_login_required);
            default:
                return context.getString(R.string.transfollow_result_code, resultCode);
        }
    }

    public static Intent freightDocumentIntent(Activity activity, String freightDocumentId) {
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // activity, and a null activity also yields null.
        if (activity == null || activity.getPackageManager().getLaunchIntentForPackage(PACKAGE) == null) {
            return null;
        }
        // setPackage makes the intent go only to that package.
        Intent intent = new Intent("com.transfollow.tf.intent.action.FREIGHT_DOCUMENT").setPackage(PACKAGE);
        intent.putExtra("com.transfollow.tf.intent.extras.FREIGHT_DOCUMENT_ID", freightDocumentId);
        return intent;
    }
}
