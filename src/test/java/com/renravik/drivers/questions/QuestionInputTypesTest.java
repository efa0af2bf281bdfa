/*
 * Starts QuestionnaireActivity through QuestionTypesTest.start with one question per page and
 * answers each page as a driver would, then reads the answers back from the checkout store. The
 * type() helper tests refusal and acceptance one entry at a time. Pages that hand off to other
 * apps are driven by registering those apps with the shadow package manager and feeding their
 * results back through the shadow activity.
 */
package com.renravik.drivers.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import nl.filogic.drivers.R;

/// Typed, scanned, located and app-made answers: each page in QuestionnaireActivity refuses what its
/// rule forbids and saves what the driver gives it.
@RunWith(RobolectricTestRunner.class)
public class QuestionInputTypesTest {

    @Before
    public void signedInDriverWithAnEmptyStore() throws Exception {
        // Uses the same fresh preferences, checkout store and driver number as QuestionTypesTest,
        // so these pages save into the store that saved() reads.
        new QuestionTypesTest().signedInDriverWithAnEmptyStore();
    }

    /**
     * Builds one question body with a single answer: id 1, the given next question and the options
     * as raw JSON. For example, one(2, "pin", "number_minimal_length", 3, ...) leads from question
     * 2 to question 3, and -1 as next ends the questionnaire.
     */
    private static String one(int id, String key, String type, long next, String options) {
        return "\"id\":" + id + ",\"key\":\"" + key + "\",\"type\":\"" + type + "\",\"answers\":[{\"id\":1,\"nextQuestionId\":" + next + ",\"options\":" + options + "}]";
    }

    private static void type(QuestionnaireActivity activity, int field, String text, boolean accepted) {
        // Remembers the page before pressing next. An entry counts as accepted when the page
        // changed or, on the last page, the activity is finishing. A refused entry leaves both
        // unchanged, and the typed text serves as the failure message.
        long id = activity.currentQuestion.getId();
        ((EditText) activity.findViewById(field)).setText(text);
        QuestionTypesTest.next(activity);
        assertEquals(text, accepted, activity.isFinishing() || activity.currentQuestion.getId() != id);
    }

    /// E-mail, minimal length and container number: a wrong entry stays on the page; a container
    /// number is saved in its spaced form and, with saveTo, handed back in the result.
    @Test
    public void typedAnswersAreCheckedByTheirPage() {
        QuestionnaireActivity activity = QuestionTypesTest.start(one(1, "mail", "email", 2, "{}"),
                one(2, "pin", "number_minimal_length", 3, "{\"minLength\":4}"), one(3, "container", "container_number", -1, "{\"saveTo\":\"containerNumber\"}"));

        type(activity, R.id.edit_text, "driver@", false);
        type(activity, R.id.edit_text, "driver@example.nl", true);
        type(activity, R.id.edit_text, "12", false);
        type(activity, R.id.edit_text, "1234", true);
        // This differs from the accepted number only in case and in its last digit. The lowercase
        // one passes, so the refusal comes from that digit. The number is saved in upper case with
        // a space after the letters and before the last digit.
        type(activity, R.id.edit_text, "CSQU3054384", false);
        type(activity, R.id.edit_text, "csqu3054383", true);

        assertEquals("driver@example.nl", QuestionTypesTest.saved("mail"));
        assertEquals("1234", QuestionTypesTest.saved("pin"));
        assertEquals("CSQU 305438 3", QuestionTypesTest.saved("container"));
        assertEquals("CSQU 305438 3", Shadows.shadowOf(activity).getResultIntent().getStringExtra("containerNumber"));
    }

    /// Odometer: with requireHigherMileage a reading below the last one is refused; saveToPref keeps
    /// the new reading as the vehicle's mileage.
    @Test
    public void anOdometerReadingBelowTheLastOneIsRefused() {
        // The last reading is stored in the preference the page prefills from, as the next
        // assertion shows.
        PreferencesUtil.putInt(1000, RuntimeEnvironment.getApplication(), "PREF_MILEAGE");
        QuestionnaireActivity activity = QuestionTypesTest.start(one(1, "km", "odometer", -1, "{\"saveToPref\":true,\"requireHigherMileage\":true}"));
        assertEquals("1000", ((EditText) activity.findViewById(R.id.edit_text)).getText().toString());

        // 900 is below the last reading of 1000 and is refused. 1250 is above it, so it is
        // accepted and written back as the mileage.
        type(activity, R.id.edit_text, "900", false);
        type(activity, R.id.edit_text, "1250", true);

        assertEquals("1250", QuestionTypesTest.saved("km"));
        assertEquals(1250, AppPreferences.getMileage(activity));
    }

    /// Licence with a country choice: a German plate goes into the German field and is saved with its
    /// country; the German plate page saves the plate as typed.
    @Test
    public void aLicencePlateIsSavedWithItsCountry() {
        QuestionnaireActivity activity = QuestionTypesTest.start(one(1, "plate", "license", 2, "{}"), one(2, "plate_de", "license_de", -1, "{}"));
        ((Spinner) activity.findViewById(R.id.country_spinner)).setSelection(1);
        // Position 1 is the German entry, as the saved country DE shows. Idling lets the selection
        // listener show the German input before it is used.
        ShadowLooper.idleMainLooper();

        // 12AB is refused in the German field while MAB123H passes. The plain field on the next
        // page accepts B-XY 123 exactly as typed.
        type(activity, R.id.german_license_input, "12AB", false);
        type(activity, R.id.german_license_input, "MAB123H", true);
        type(activity, R.id.edit_text, "B-XY 123", true);

        assertEquals("MAB123H", QuestionTypesTest.saved("plate"));
        assertEquals("DE", QuestionTypesTest.saved("plate_country"));
        assertEquals("B-XY 123", QuestionTypesTest.saved("plate_de"));
    }

    /// Scan (a ring or wedge scanner types the code and a return): the field locks and the code is saved.
    /// Location: the position the location service broadcasts is saved with its coordinates.
    @Test
    public void aScannedCodeAndTheBroadcastLocationAreSaved() {
        QuestionnaireActivity activity = QuestionTypesTest.start(one(1, "code", "scan", 2, "{}"), one(2, "where", "location", -1, "{}"));
        EditText input = activity.findViewById(R.id.scan_input);
        // The trailing newline ends the scan: the field is disabled at once, and the saved code
        // below has no newline.
        input.setText("PKG-0042\n");
        assertTrue(!input.isEnabled());
        QuestionTypesTest.next(activity);

        Location location = new Location("gps");
        location.setLatitude(51.37);
        location.setLongitude(6.17);
        // sendBroadcastSync delivers to the page's receiver before it returns, so the location is
        // in place when next is pressed.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("nl.filogic.drivers.ACTION_LOCATION_CHANGED")
                .putExtra("nl.filogic.drivers.EXTRA_LOCATION", location));
        QuestionTypesTest.next(activity);

        assertEquals("PKG-0042", QuestionTypesTest.saved("code"));
        String where = QuestionTypesTest.saved("where");
        assertTrue(where, where.contains("\"lat\":51.37") && where.contains("\"lng\":6.17"));
        assertTrue(activity.isFinishing());
    }

    /// TransFollow: the button opens the freight document in the TransFollow app; its result code is the answer.
    /// Scangaroo: the scanner app's pages are copied into the media store and saved as the answer.
    @Test
    public void theAnswersOfTheTransFollowAndScangarooAppsAreSaved() {
        // Registers a content provider class under the MediaStore authority, so copies of the
        // scanned pages go to it and their path can be checked at the end.
        Robolectric.setupContentProvider(QuestionnaireActivityTest.MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ResolveInfo transFollow = new ResolveInfo();
        transFollow.activityInfo = new ActivityInfo();
        transFollow.activityInfo.packageName = TransFollow.PACKAGE;
        transFollow.activityInfo.name = "com.transfollow.tf.MainActivity";
        // A launcher activity in the freight-document app's package lets that app be resolved; the
        // scanner app is installed as a package below.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(TransFollow.PACKAGE), transFollow);
        PackageInfo scangaroo = new PackageInfo();
        scangaroo.packageName = "nl.scangaroo.scanimage";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(scangaroo);
        QuestionnaireActivity activity = QuestionTypesTest.start(one(1, "cmr", "transfollow", 2, "{\"freightDocumentId\":\"FD-9\"}"),
                one(2, "scans", "scangaroo", -1, "{\"maxPictures\":5}"));
        ShadowActivity shadow = Shadows.shadowOf(activity);

        // Pressing next before the button has been used is refused, so the page stays on question
        // 1.
        QuestionTypesTest.next(activity);
        assertEquals(1L, activity.currentQuestion.getId());
        activity.findViewById(R.id.transfollow_button).performClick();
        ShadowActivity.IntentForResult freight = shadow.getNextStartedActivityForResult();
        assertEquals("FD-9", freight.intent.getStringExtra("com.transfollow.tf.intent.extras.FREIGHT_DOCUMENT_ID"));
        // The freight app returns no data. Only its result code becomes the answer, saved as text.
        shadow.receiveResult(freight.intent, Activity.RESULT_OK, null);
        QuestionTypesTest.next(activity);

        ((ScangarooQuestionFragment) activity.currentFragment).binding.emptyIcon.performClick();
        // The empty icon on the scanner page starts the scanner app for a result.
        ShadowActivity.IntentForResult scanner = shadow.getNextStartedActivityForResult();
        assertEquals("nl.scangaroo.scanimage", scanner.intent.getComponent().getPackageName());
        ArrayList<Uri> pages = new ArrayList<>();
        pages.add(Uri.parse("file:///sdcard/Scangaroo/page-1.jpg"));
        shadow.receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("output", pages));
        // Idles so the page can copy the returned scan into the media store before next is
        // pressed.
        ShadowLooper.idleMainLooper();
        QuestionTypesTest.next(activity);

        assertEquals(String.valueOf(Activity.RESULT_OK), QuestionTypesTest.saved("cmr"));
        String scans = QuestionTypesTest.saved("scans");
        assertTrue(scans, scans.contains(QuestionnaireActivityTest.MediaStoreStandIn.PATH));
        assertTrue(activity.isFinishing());
    }
}
