/*
 * Robolectric tests that run QuestionnaireActivity end to end. Each test builds the activity from
 * an intent that carries a questionnaire JSON array, a foreign id and an entity flag. It then
 * works the views of one question type and reads back what the checkout store saved under the
 * triple of foreign id, flag and question key. Setup replaces the store singletons before every
 * test so the tests start from an empty store. The camera and scanner paths are checked by taking
 * the intent the activity started for a result and delivering a result to it through the shadow.
 */
package com.renravik.drivers.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.renravik.drivers.dao.CheckoutDao;
import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import nl.filogic.drivers.R;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {

    /**
     * Two chained questions: the remark answer points to question 2 through nextQuestionId, and
     * the pallets answer, with nextQuestionId -1 and a range of 0 to 100, is the last page the
     * tests walk through. Both are required, so an empty field must keep the driver on the page.
     */
    private static final String QUESTIONS = "["
            + "{\"id\":1,\"key\":\"remark\",\"type\":\"text_box\",\"label\":\"Remark\",\"required\":true,\"enabled\":true,"
            + "\"answers\":[{\"id\":1,\"nextQuestionId\":2}]},"
            + "{\"id\":2,\"key\":\"pallets\",\"type\":\"number\",\"label\":\"Pallets\",\"required\":true,\"enabled\":true,"
            + "\"answers\":[{\"id\":2,\"nextQuestionId\":-1,\"options\":{\"minValue\":0,\"maxValue\":100}}]}]";

    /**
     * The extra keys must be the ones the activity reads. Tests that need other questions put the
     * JSON extra again under the same key, which replaces the value in the intent's bundle. The id
     * "stop-17" and flag "stop" are the first two arguments of every answer lookup below.
     */
    private static Intent questionnaire() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class);
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_JSON", QUESTIONS);
        intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", "stop-17");
        intent.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", "stop");
        return intent;
    }

    /// A driver is signed in (the answers are saved per driver), and each test gets its own checkout
    /// store: the store is a singleton that would otherwise keep the answers of the test before.
    @Before
    public void signedInDriverWithAnEmptyStore() {
        // Both statics are cleared so that the following getInstance call builds a new store.
        // Robolectric gives each test a new application, and a store kept from the test before
        // would still belong to the earlier one.
        TmsDatabaseHelper.baseDatabase = null;
        CheckoutDao.instance = null;
        // The assertions read answers through AppSettings.answerDao, so it must point at this
        // fresh instance for the activity's writes and the tests' reads to meet.
        AppSettings.answerDao = CheckoutDao.getInstance(RuntimeEnvironment.getApplication());
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "PREF_DRIVER_NR", "1001");
    }

    @Test
    public void answersAreSavedPerQuestionAndTheQuestionnaireIsHandedBack() {
        // setup() runs the activity through create, start, postCreate, resume and visible, so the
        // first question's views exist before they are looked up.
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class, questionnaire()).setup().get();

        ((EditText) activity.findViewById(R.id.edit_text)).setText("gate 4");
        // The remark field holds text, so the required check passes and the page moves to the
        // question named by answer 1's nextQuestionId, which is 2.
        activity.findViewById(R.id.button_next).performClick();
        assertEquals(Long.valueOf(2L), Long.valueOf(activity.currentQuestion.getId()));

        ((EditText) activity.findViewById(R.id.edit_text)).setText("12");
        // The value 12 lies inside the 0 to 100 range, and this answer's nextQuestionId of -1 is
        // expected to end the questionnaire.
        activity.findViewById(R.id.button_next).performClick();

        assertEquals("gate 4", AppSettings.answerDao.getValueFor("stop-17", "stop", "remark"));
        assertEquals("12", AppSettings.answerDao.getValueFor("stop-17", "stop", "pallets"));
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The result must be RESULT_OK and carry the same foreign id back, so the caller can look
        // up the answers it asked for.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("stop-17", shadow.getResultIntent().getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRequiredQuestionWithoutAnAnswerStaysOnScreen() {
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class, questionnaire()).setup().get();

        // No text has been entered, so the required remark question is refused: the test expects
        // the activity to stay on question 1 and not finish.
        activity.findViewById(R.id.button_next).performClick();

        assertEquals(Long.valueOf(1L), Long.valueOf(activity.currentQuestion.getId()));
        assertTrue(!activity.isFinishing());
    }

    /// The device's media store as the photo page uses it: an inserted picture gets a content uri
    /// whose file the camera writes to.
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Every query returns this path in the DATA column. The photo test checks that the saved
         * answer contains it, which shows that the answer is taken from the media store row and
         * not from the camera's result intent.
         */
        static final String PATH = "/sdcard/Pictures/Routewise/IMG-1.jpg";

        @Override public boolean onCreate() { return true; }
        /**
         * The insert appends the segment "1" to the uri it is given, so the camera is handed a
         * content uri for a new entry.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        /**
         * The query ignores the projection, selection and order and always returns one row with
         * only the DATA column, so any lookup resolves to PATH.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{PATH});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Delete and update report zero rows changed; the photo flow in these tests is not
         * expected to need them.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /// Photo capture: the camera button asks the camera for a picture into a new media store entry;
    /// the picture it hands back is saved as the photo question's answer.
    @Test
    public void aPictureFromTheCameraIsSavedAsThePhotoAnswer() {
        // Registering the provider under MediaStore.AUTHORITY routes the content resolver's media
        // store calls to MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // The camera permission is granted before the click so the capture path can start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = questionnaire();
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_JSON", "[{\"id\":1,\"key\":\"photos\",\"type\":\"photo\","
                + "\"label\":\"Photos\",\"required\":true,\"enabled\":true,\"answers\":[{\"id\":1,\"nextQuestionId\":-1,\"options\":{}}]}]");
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();

        activity.findViewById(R.id.take_picture).performClick();
        // Runs the tasks posted to the main looper, so any work the click queued has run before
        // the started intents are inspected.
        ShadowLooper.idleMainLooper();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Takes the first intent started for a result, which must be the image capture request.
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The result has null data, so the activity has to take the picture from the media store
        // entry it created before starting the camera.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);

        String answer = AppSettings.answerDao.getValueFor("stop-17", "stop", "photos");
        // The answer itself is the failure message, so a failing run shows what was stored.
        // contains allows the stored value to hold more than the path.
        assertTrue(answer, answer.contains(MediaStoreStandIn.PATH));
    }

    /// Barcode: the input's camera button starts the scanner (request 8012); the code it hands back
    /// is saved as the barcode question's answer.
    @Test
    public void aScannedBarcodeIsSavedAsTheBarcodeAnswer() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = questionnaire();
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_JSON", "[{\"id\":1,\"key\":\"seal\",\"type\":\"barcode\","
                + "\"label\":\"Seal\",\"required\":true,\"enabled\":true,\"answers\":[{\"id\":1,\"nextQuestionId\":-1,\"options\":{}}]}]");
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();

        activity.findViewById(R.id.cameraButton).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult scanner = shadow.getNextStartedActivityForResult();
        // The scanner is recognised by its request code, 8012, and not by its action.
        assertEquals(8012, scanner.requestCode);
        // The scanned code travels back in the EXTRA_SCANNED_VALUE extra of the result intent.
        shadow.receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("nl.filogic.drivers.EXTRA_SCANNED_VALUE", "8712345678906"));
        // The queued work from the result is run before the store is read.
        ShadowLooper.idleMainLooper();

        String answer = AppSettings.answerDao.getValueFor("stop-17", "stop", "seal");
        assertTrue(answer, answer.contains("8712345678906"));
    }

    /// Signature: a stroke on the pad shows the save button; next saves the signature (a Base64 JPEG) as the answer.
    @Test
    public void aSignatureDrawnOnThePadIsSavedAsTheAnswer() {
        Intent intent = questionnaire();
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_JSON", "[{\"id\":1,\"key\":\"signature\",\"type\":\"sign_on_glass\","
                + "\"label\":\"Signature\",\"required\":true,\"enabled\":true,\"answers\":[{\"id\":1,\"nextQuestionId\":-1,\"options\":{}}]}]");
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();
        View pad = activity.findViewById(R.id.paint_view);
        // A sign_on_glass question is shown by a PaintQuestion fragment, whose pad is paint_view.
        assertTrue(activity.currentFragment instanceof PaintQuestion);

        // With nothing drawn yet, next is refused and the activity keeps running.
        activity.findViewById(R.id.button_next).performClick();
        assertTrue(!activity.isFinishing());
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. The first
        // point, x 10, is the ACTION_DOWN, and the rest are ACTION_MOVE, giving a stroke from
        // (10,10) through (40,30) to (80,60).
        for (int[] point : new int[][]{{10, 10}, {40, 30}, {80, 60}}) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, point[0] == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, point[0], point[1], 0));
        }
        // ACTION_UP at the last point closes the stroke; after it the save view must be visible.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 80, 60, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
        activity.findViewById(R.id.button_next).performClick();

        String answer = AppSettings.answerDao.getValueFor("stop-17", "stop", "signature");
        // Base64 flag 0 is Base64.DEFAULT. A non-empty decoded result shows that the answer holds
        // Base64 data rather than an empty string.
        assertTrue(answer, android.util.Base64.decode(answer, 0).length > 0);
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds and sets up an activity with a single required question keyed "q" of the given type.
     * The answers text is inserted into the JSON as it stands, so it must be a JSON array.
     */
    private static QuestionnaireActivity one(String type, String answers) {
        Intent intent = questionnaire();
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_JSON", "[{\"id\":1,\"key\":\"q\",\"type\":\"" + type
                + "\",\"label\":\"Q\",\"required\":true,\"enabled\":true,\"answers\":" + answers + "}]");
        return Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();
    }

    /**
     * A single answer with nextQuestionId -1 and empty options, so the question type's default
     * options apply.
     */
    private static final String ONE_ANSWER = "[{\"id\":1,\"nextQuestionId\":-1,\"options\":{}}]";

    /// Date: the picker's day (months from 0) shows as dd-MM-yyyy and is saved in the storage format.
    @Test
    public void aPickedDateIsSavedInTheStorageFormat() {
        QuestionnaireActivity activity = one("date_picker", ONE_ANSWER);

        activity.findViewById(R.id.pick_date_button).performClick();
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument 2 counts from 0, so the field shows 03 as its month.
        picker.updateDate(2026, 2, 7);
        // Clicking the positive button runs the picker's set listener, which writes the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("07-03-2026", ((EditText) activity.findViewById(R.id.selected_time)).getText().toString());
        activity.findViewById(R.id.button_next).performClick();

        // The stored form is year-month-day with a T and a zero time, unlike the dd-MM-yyyy the
        // field shows.
        assertEquals("2026-03-07T00:00:00", AppSettings.answerDao.getValueFor("stop-17", "stop", "q"));
    }

    /// Time: an empty field is refused; the picked time is saved as HH:mm.
    @Test
    public void aPickedTimeIsSavedAndAnEmptyOneRefused() {
        QuestionnaireActivity activity = one("time_picker", ONE_ANSWER);
        EditText field = activity.findViewById(R.id.selected_time);
        // The field is cleared first so the empty case is tested whatever text the page put in it.
        field.setText("");
        activity.findViewById(R.id.button_next).performClick();
        assertTrue(!activity.isFinishing());

        // The time page opens its picker through the same pick_date_button id as the date page.
        activity.findViewById(R.id.pick_date_button).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 14 and minute 5 must be stored zero padded as 14:05.
        picker.updateTime(14, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.button_next).performClick();

        assertEquals("14:05", AppSettings.answerDao.getValueFor("stop-17", "stop", "q"));
        assertTrue(activity.isFinishing());
    }

    /// Time: typed text that is no HH:mm opens the picker on the current time.
    @Test
    public void thePickerOpensOverTypedTextThatIsNoTime() {
        QuestionnaireActivity activity = one("time_picker", ONE_ANSWER);
        ((EditText) activity.findViewById(R.id.selected_time)).setText("14.30");
        activity.findViewById(R.id.pick_date_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
    }

    /// Date and time: with allowSelectPast off a past moment is refused; a later one is saved as "date time".
    @Test
    public void aDateTimeInThePastIsRefusedWhenThePastIsNotAllowed() {
        QuestionnaireActivity activity = one("date_time", "[{\"id\":1,\"nextQuestionId\":-1,\"options\":{\"allowSelectPast\":false}}]");
        EditText date = activity.findViewById(R.id.selected_date);
        EditText time = activity.findViewById(R.id.selected_time);
        // Year 2020 lies before the test's run, so with allowSelectPast false the click is refused
        // with the deny reason toast.
        date.setText("01-01-2020");
        time.setText("08:00");
        activity.findViewById(R.id.button_next).performClick();
        assertEquals(activity.getString(R.string.question_deny_reason_date_time_past), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        // Only the date moves to a far later year; the time field keeps 08:00, and the answer is
        // stored as date, a space, then time.
        date.setText("01-01-2099");
        activity.findViewById(R.id.button_next).performClick();
        assertEquals("01-01-2099 08:00", AppSettings.answerDao.getValueFor("stop-17", "stop", "q"));
    }

    /// Date and time typed into the manual fields (no picker, no current date by default) are the answer.
    @Test
    public void aDateTimeTypedIntoTheManualFieldsIsSaved() {
        // usePicker false shows the manual day, month, year, hour and minute fields, and
        // currentDateByDefault false leaves them empty for the typed values.
        QuestionnaireActivity activity = one("date_time", "[{\"id\":1,\"nextQuestionId\":-1,\"options\":{\"usePicker\":false,\"currentDateByDefault\":false}}]");
        ((EditText) activity.findViewById(R.id.manual_day)).setText("7");
        ((EditText) activity.findViewById(R.id.manual_month)).setText("3");
        ((EditText) activity.findViewById(R.id.manual_year)).setText("2026");
        ((EditText) activity.findViewById(R.id.manual_hours)).setText("14");
        ((EditText) activity.findViewById(R.id.manual_minutes)).setText("5");
        activity.findViewById(R.id.button_next).performClick();

        // Single-digit fields are zero padded on saving: day 7 becomes 07, month 3 becomes 03 and
        // minutes 5 becomes 05.
        assertEquals("07-03-2026 14:05", AppSettings.answerDao.getValueFor("stop-17", "stop", "q"));
    }

    /// Code grid: a tap on a tile saves its answer, makes its code the driver's activity and goes on.
    @Test
    public void aTappedCodeIsSavedAndBecomesTheActivity() {
        // Each tile answer carries a value, a label and an icon option; the value is both the
        // saved answer and the code.
        QuestionnaireActivity activity = one("grid", "["
                + "{\"id\":1,\"value\":\"31\",\"label\":\"Loading\",\"nextQuestionId\":-1,\"options\":{\"icon\":\"gmd_local_shipping\"}},"
                + "{\"id\":2,\"value\":\"32\",\"label\":\"Unloading\",\"nextQuestionId\":-1,\"options\":{\"icon\":\"gmd_archive\"}}]");
        GridView grid = activity.findViewById(R.id.gridview);

        // performItemClick takes a view, a position and an id. Position 1 is the second tile, so
        // value "32" is chosen.
        grid.performItemClick(null, 1, 1);

        assertEquals("32", AppSettings.answerDao.getValueFor("stop-17", "stop", "q"));
        // The tile's value string "32" must come back from AppSettings as the number 32.
        assertEquals(32, AppSettings.getCurrentCode(activity).getCode());
        assertTrue(activity.isFinishing());
    }

    /// Licence plate: the plate typed into the licence page's own field is its answer.
    @Test
    public void aDutchLicencePlateIsSavedAsTheAnswer() {
        Intent intent = questionnaire();
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_JSON", "[{\"id\":1,\"key\":\"plate\",\"type\":\"license_nl\","
                + "\"label\":\"Plate\",\"required\":true,\"enabled\":true,\"answers\":[{\"id\":1,\"nextQuestionId\":-1,\"options\":{}}]}]");
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.edit_text)).setText("AB12CD");
        activity.findViewById(R.id.button_next).performClick();

        // The six typed characters are stored with dashes between the groups, so AB12CD becomes
        // AB-12-CD.
        assertEquals("AB-12-CD", AppSettings.answerDao.getValueFor("stop-17", "stop", "plate"));
        assertTrue(activity.isFinishing());
    }

    /// The expenses questionnaire as the dashboard builds it (request 7101): the builder's intent
    /// runs the pages and hands back the entity the dashboard reads the answers of.
    @Test
    public void theExpensesQuestionnaireFromTheBuilderHandsBackItsAnswers() {
        // The builder gets an array of entities and the index 0. The result below is expected to
        // carry "expenses" as its foreign id.
        QuestionnaireBuilder questionnaire = new QuestionnaireBuilder(new Entity[]{Entity.createEntity(0L, "expenses", "questionnaire")}, 0);
        DynamicQuestionBuilder amount = questionnaire.newQuestion();
        amount.key = "amount";
        amount.label = "Amount";
        amount.type = "decimal";
        DynamicQuestionOptionBuilder amountOptions = new DynamicQuestionOptionBuilder();
        amountOptions.minValue = 0.0f;
        amountOptions.maxValue = 999999.0f;
        // Two decimals are both required and allowed, so "12.50" entered below passes the decimal
        // check.
        amountOptions.decimalsRequired = 2;
        amountOptions.decimals = 2;
        DynamicQuestionAnswerBuilder amountAnswer = new DynamicQuestionAnswerBuilder(null, 3);
        amountAnswer.options = amountOptions.build();
        amount.answers.add(amountAnswer.build());
        // The questions are answered in the order they are added: amount first, then description.
        questionnaire.addQuestion(amount.build());
        DynamicQuestionBuilder description = questionnaire.newQuestion();
        description.key = "description";
        description.label = "Description";
        description.type = "text_area";
        DynamicQuestionAnswerBuilder descriptionAnswer = new DynamicQuestionAnswerBuilder(null, 3);
        descriptionAnswer.options = new DynamicQuestionOptionBuilder().build();
        description.answers.add(descriptionAnswer.build());
        questionnaire.addQuestion(description.build());

        // toIntent supplies the questionnaire JSON and the entity extras the activity reads,
        // instead of questionnaire() building them.
        Intent intent = questionnaire.build().toIntent(RuntimeEnvironment.getApplication());
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("12.50");
        activity.findViewById(R.id.button_next).performClick();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("parking");
        activity.findViewById(R.id.button_next).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The flag is read from the result rather than assumed, so the lookups use exactly the
        // pair the caller would get back.
        String foreignId = shadow.getResultIntent().getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
        String flag = shadow.getResultIntent().getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
        assertEquals("expenses", foreignId);
        assertEquals("12.50", AppSettings.answerDao.getValueFor(foreignId, flag, "amount"));
        assertEquals("parking", AppSettings.answerDao.getValueFor(foreignId, flag, "description"));
    }
}
