/*
 * Implements several activity-result contracts in one class, chosen by kind: 0 requests one
 * runtime permission, 1 takes a picture into a given Uri, 2 launches an IntentSender request, 3
 * opens a questionnaire for several foreign IDs and 4 (the default branch) opens one for a single
 * ID. createIntent builds the launch intent, getSynchronousResult can answer without any launch,
 * and parseResult turns the returned result code and intent into the value the caller receives.
 * parseGrantResult and buildSyncResult are helpers that those methods call, and both switch on
 * kind again.
 */
package activity.contracts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import activity.ViewModelOwner;

import com.renravik.drivers.exceptions.MissingResultIntentException;
import com.renravik.drivers.model.QuestionnaireMultipleResult;
import com.renravik.drivers.model.QuestionnaireResult;
import com.renravik.drivers.questions.DynamicQuestionnaire;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.StringUtils;

import collections.CollectionUtils;
import collections.ByteArrays;
import collections.EmptyList;

import tracking.ChangeTracker;

import contract.ResultContract;

import compat.ColorResolver;

import result.IntentSenderRequest;
import result.ParcelableItem;

public final class ActivityResultContract extends ResultContract {
    // Selects which contract this instance implements.
    public final int kind;

    /**
     * The kind is fixed for the instance's lifetime, and every method switches on it, so a value
     * outside 0 to 4 falls into each switch's default branch.
     */
    public ActivityResultContract(int i) {
        this.kind = i;
    }

    @Override
    public final Object parseResult(Intent intent, int i) {
        // Kinds 0 and 1 both go to parseGrantResult, which switches on kind again: kind 0 yields
        // whether any permission was granted, kind 1 whether the camera returned RESULT_OK (-1).
        switch (this.kind) {
            case 0:
                return parseGrantResult(intent, i);
            case 1:
                return parseGrantResult(intent, i);
            case 2:
                return new ParcelableItem(intent, i);
            case 3:
                // A questionnaire result must carry data, so a null intent raises
                // MissingResultIntentException instead of returning a value.
                if (intent == null) {
                    throw new MissingResultIntentException();
                }
                String stringExtra = intent.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
                StringUtils.checkNotNull(stringExtra);
                String[] stringArrayExtra = intent.getStringArrayExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_ENTITY_FOREIGN_IDS");
                // A missing foreign-ID array becomes an empty list, so the result then holds zero
                // entries but still carries the result code and extras.
                List asList = stringArrayExtra != null ? ByteArrays.asList(stringArrayExtra) : EmptyList.INSTANCE;
                Bundle bundleExtra = intent.getBundleExtra("nl.filogic.drivers.EXTRA_ORIGINAL_EXTRAS");
                // Missing original extras fall back to Bundle.EMPTY so each built result gets a
                // non-null bundle.
                if (bundleExtra == null) {
                    bundleExtra = Bundle.EMPTY;
                }
                Iterable iterable = (Iterable) asList;
                int collectionSizeOrDefault = CollectionUtils.collectionSizeOrDefault(iterable);
                // Builds one QuestionnaireResult per foreign ID, all sharing the result code,
                // entity flag and extras; for IDs ["a", "b"] and code -1 the list holds (-1, "a",
                // flag, extras) and (-1, "b", flag, extras).
                ArrayList arrayList = new ArrayList(collectionSizeOrDefault);
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    StringUtils.checkNotNull(str);
                    StringUtils.checkNotNull(bundleExtra);
                    arrayList.add(new QuestionnaireResult(i, str, stringExtra, bundleExtra));
                }
                StringUtils.checkNotNull(bundleExtra);
                return new QuestionnaireMultipleResult(i, arrayList, bundleExtra);
            default:
                if (intent == null) {
                    throw new MissingResultIntentException();
                }
                // Single-questionnaire variant: the same extras as kind 3 except one foreign-ID
                // string instead of an array, and that ID goes through StringUtils.checkNotNull
                // instead of defaulting to an empty value.
                String stringExtra2 = intent.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
                StringUtils.checkNotNull(stringExtra2);
                String stringExtra3 = intent.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
                StringUtils.checkNotNull(stringExtra3);
                Bundle bundleExtra2 = intent.getBundleExtra("nl.filogic.drivers.EXTRA_ORIGINAL_EXTRAS");
                if (bundleExtra2 == null) {
                    bundleExtra2 = Bundle.EMPTY;
                }
                StringUtils.checkNotNull(bundleExtra2);
                return new QuestionnaireResult(i, stringExtra3, stringExtra2, bundleExtra2);
        }
    }

    /**
     * For kinds 3 and 4, returns a prebuilt result with code -1 (RESULT_OK) when the
     * questionnaire's isEmpty() is true, and null otherwise.
     */
    public final ChangeTracker buildSyncResult(ViewModelOwner viewModelOwner, DynamicQuestionnaire dynamicQuestionnaire) {
        switch (this.kind) {
            case 3:
                StringUtils.checkNotNullParameter(viewModelOwner, "context");
                StringUtils.checkNotNullParameter(dynamicQuestionnaire, "input");
                if (dynamicQuestionnaire.isEmpty()) {
                    Bundle extras = dynamicQuestionnaire.getExtras();
                    String[] foreignIds = dynamicQuestionnaire.getForeignIds();
                    // Builds the same shape parseResult produces for kind 3, but from the
                    // questionnaire's own IDs, flag and extras.
                    ArrayList arrayList = new ArrayList(foreignIds.length);
                    for (String str : foreignIds) {
                        arrayList.add(new QuestionnaireResult(-1, str, dynamicQuestionnaire.getFlag(), extras));
                    }
                    return new ChangeTracker(new QuestionnaireMultipleResult(-1, arrayList, extras), 1);
                } else {
                    return null;
                }
            default:
                StringUtils.checkNotNullParameter(viewModelOwner, "context");
                StringUtils.checkNotNullParameter(dynamicQuestionnaire, "input");
                if (dynamicQuestionnaire.isEmpty()) {
                    Bundle extras2 = dynamicQuestionnaire.getExtras();
                    return new ChangeTracker(new QuestionnaireResult(-1, dynamicQuestionnaire.getForeignId(), dynamicQuestionnaire.getFlag(), extras2), 1);
                }
                return null;
        }
    }

    /**
     * Kind 0 reads a permission-request result; every other kind only checks whether the result
     * code is -1.
     */
    public final Boolean parseGrantResult(Intent intent, int i) {
        int[] intArray;
        switch (this.kind) {
            case 0:
                // A non-OK result code or a missing intent counts as denied.
                if (intent == null || i != -1) {
                    return Boolean.FALSE;
                }
                boolean z = false;
                // Scans the grant results for the first 0 (PackageManager.PERMISSION_GRANTED):
                // {-1, 0} yields true, while {-1} or an absent array yields false.
                if (intent != null && (intArray = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")) != null) {
                    int length = intArray.length;
                    int i2 = 0;
                    while (true) {
                        if (i2 >= length) {
                            break;
                        } else if (intArray[i2] == 0) {
                            z = true;
                            break;
                        } else {
                            i2++;
                        }
                    }
                }
                return Boolean.valueOf(z);
            default:
                // For kind 1 this reports whether the capture activity returned RESULT_OK; no data
                // is read from the intent.
                return Boolean.valueOf(i == -1);
        }
    }

    @Override
    public final Intent createIntent(ViewModelOwner viewModelOwner, Object obj) {
        String str;
        switch (this.kind) {
            case 0:
                // The input is a single permission name, wrapped in a one-element array because
                // the permissions extra holds an array.
                String[] strArr = new String[1];
                str = (String) obj;
                strArr[0] = str;
                StringUtils.checkNotNullParameter(viewModelOwner, "context");
                StringUtils.checkNotNullParameter(str, "input");
                Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", strArr);
                StringUtils.checkNotNullExpressionValue(putExtra, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
                return putExtra;
            case 1:
                StringUtils.checkNotNullParameter(viewModelOwner, "context");
                StringUtils.checkNotNullParameter((Uri) obj, "input");
                // The camera is told to write the picture to the supplied Uri through the output
                // extra.
                Intent putExtra2 = new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", (Uri) obj);
                StringUtils.checkNotNullExpressionValue(putExtra2, "Intent(MediaStore.ACTION\u2026tore.EXTRA_OUTPUT, input)");
                return putExtra2;
            case 2:
                IntentSenderRequest intentSenderRequest = (IntentSenderRequest) obj;
                Intent intent3 = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST");
                Intent intent4 = intentSenderRequest.fillInIntent;
                Bundle bundleExtra;
                // The activity-options bundle is moved from the fill-in intent to the outer
                // intent, and removeExtra changes the request's fill-in intent in place.
                if (intent4 != null && (bundleExtra = intent4.getBundleExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE")) != null) {
                    intent3.putExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE", bundleExtra);
                    intent4.removeExtra("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE");
                    // When the fill-in intent has the fragment options flag set, the request is
                    // rebuilt with a null fill-in intent, keeping the sender, flagsMask and
                    // flagsValues.
                    if (intent4.getBooleanExtra("androidx.fragment.extra.ACTIVITY_OPTIONS_BUNDLE", false)) {
                        StringUtils.checkNotNullParameter(intentSenderRequest.intentSender, "intentSender");
                        intentSenderRequest = new IntentSenderRequest(intentSenderRequest.intentSender, null, intentSenderRequest.flagsMask, intentSenderRequest.flagsValues);
                    }
                }
                intent3.putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", intentSenderRequest);
                // Level 2 is Log.VERBOSE, so the intent is logged only when that tag allows
                // verbose output.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "CreateIntent created the following intent: " + intent3);
                }
                return intent3;
            case 3:
                DynamicQuestionnaire dynamicQuestionnaire = (DynamicQuestionnaire) obj;
                StringUtils.checkNotNullParameter(viewModelOwner, "context");
                StringUtils.checkNotNullParameter(dynamicQuestionnaire, "input");
                // Kinds 3 and 4 leave intent construction to the questionnaire itself.
                return dynamicQuestionnaire.toIntent(viewModelOwner);
            default:
                DynamicQuestionnaire dynamicQuestionnaire2 = (DynamicQuestionnaire) obj;
                StringUtils.checkNotNullParameter(viewModelOwner, "context");
                StringUtils.checkNotNullParameter(dynamicQuestionnaire2, "input");
                return dynamicQuestionnaire2.toIntent(viewModelOwner);
        }
    }

    @Override
    public final ChangeTracker getSynchronousResult(ViewModelOwner viewModelOwner, Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                StringUtils.checkNotNullParameter(viewModelOwner, "context");
                StringUtils.checkNotNullParameter(str, "input");
                // A checkSelfPermission result of 0 means the permission is already granted, so
                // TRUE is returned without a request; otherwise null is returned.
                if (ColorResolver.checkSelfPermission(viewModelOwner, str) == 0) {
                    return new ChangeTracker(Boolean.TRUE, 1);
                }
                return null;
            case 1:
                StringUtils.checkNotNullParameter(viewModelOwner, "context");
                StringUtils.checkNotNullParameter((Uri) obj, "input");
                // Taking a picture has no synchronous answer, so this kind always returns null.
                return null;
            case 3:
                return buildSyncResult(viewModelOwner, (DynamicQuestionnaire) obj);
            case 4:
                return buildSyncResult(viewModelOwner, (DynamicQuestionnaire) obj);
            default:
                // Covers kind 2 and any unknown kind: only the context is checked, and there is no
                // synchronous result.
                StringUtils.checkNotNullParameter(viewModelOwner, "context");
                return null;
        }
    }
}
