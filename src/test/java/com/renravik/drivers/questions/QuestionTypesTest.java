/*
 * Builds questionnaires from JSON fragments, runs QuestionnaireActivity under Robolectric and
 * answers each page through its views. The answers are then read back from the checkout store
 * under the stop-17/stop entity. The setup method and the static helpers start, next, saved and
 * texts are also used by the other questionnaire tests here. start must run after the setup so
 * that answers land in the store saved() reads. Each page is left by clicking next and idling the
 * main looper, so posted page changes have run before the next assertion.
 */
package com.renravik.drivers.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;

import androidx.appcompat.app.AlertDialog;

import com.renravik.drivers.dao.CheckoutDao;
import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.dao.TmsDatabaseHelper;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.ui.SearchableSpinner;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import nl.filogic.drivers.R;

/// The question pages beyond text, number, date, photo, barcode, signature, grid and licence
/// (QuestionnaireActivityTest): each runs in QuestionnaireActivity, is answered as a driver would
/// and its answer is read back from the checkout store.
@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest {

    /// ... and the preferences of this test's application (PreferencesUtil keeps the first it is given).
    @Before
    public void signedInDriverWithAnEmptyStore() throws Exception {
        // The field is nulled through reflection, so the putString below is the first call and
        // binds the preferences to this application.
        java.lang.reflect.Field preferences = PreferencesUtil.class.getDeclaredField("prefs");
        preferences.setAccessible(true);
        preferences.set(null, null);
        // Dropping the cached database and CheckoutDao makes getInstance open a new, empty store
        // for this application. The pages save into this answerDao, and saved reads from it.
        TmsDatabaseHelper.baseDatabase = null;
        CheckoutDao.instance = null;
        AppSettings.answerDao = CheckoutDao.getInstance(RuntimeEnvironment.getApplication());
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "PREF_DRIVER_NR", "1001");
    }

    /// Questions as JSON objects without their braces: {"id":n,"key":..,"type":..,"answers":[..]}.
    static QuestionnaireActivity start(String... questions) {
        // Each fragment is wrapped with a label, with required and enabled set to true. The
        // builder starts as just [, so a comma is added only from the second question on; two
        // fragments give [{...first},{...second}].
        StringBuilder json = new StringBuilder("[");
        for (String question : questions) {
            json.append(json.length() > 1 ? "," : "").append("{\"label\":\"Q\",\"required\":true,\"enabled\":true,").append(question).append('}');
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class);
        intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_JSON", json.append(']').toString());
        // The foreign id and flag name the entity the answers are stored under, and saved reads
        // with the same pair.
        intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", "stop-17");
        intent.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", "stop");
        return Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();
    }

    static String saved(String key) {
        return AppSettings.answerDao.getValueFor("stop-17", "stop", key);
    }

    static void next(QuestionnaireActivity activity) {
        // Idling runs the work the click posts, so the page change or the refusal is visible when
        // this returns.
        activity.findViewById(R.id.button_next).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Two answers with values a and b. Answer a always ends the questionnaire with -1, and answer
     * b leads to the number given to format. Replacing "-1," redirects every -1 at once: format
     * with -1 and then replace with 2, and both answers lead to question 2.
     */
    private static final String TWO_ANSWERS = "\"answers\":[{\"id\":1,\"value\":\"a\",\"label\":\"A\",\"nextQuestionId\":-1,\"options\":{}},"
            + "{\"id\":2,\"value\":\"b\",\"label\":\"B\",\"nextQuestionId\":%d,\"options\":{}}]";

    /// Radio: the checked answer is saved and its own next question follows: the summary, which
    /// shows its label once its rows are inflated (in the background).
    @Test
    public void aCheckedRadioAnswerIsSavedAndLeadsToItsNextQuestion() throws Exception {
        // Answer b of question 1 leads to question 3, so question 2 is never shown. The summary on
        // question 3 lists the answer saved under kind.
        QuestionnaireActivity activity = start("\"id\":1,\"key\":\"kind\",\"type\":\"radio\"," + String.format(TWO_ANSWERS, 3),
                "\"id\":2,\"key\":\"skipped\",\"type\":\"text_box\"," + String.format(TWO_ANSWERS, -1),
                "\"id\":3,\"key\":\"summary\",\"type\":\"summary\",\"answers\":[{\"id\":1,\"nextQuestionId\":-1,"
                        + "\"options\":{\"summaryItems\":[{\"label\":\"Kind\",\"checkoutKey\":\"kind\"}]}}]");

        // Next with nothing checked is refused because start marks every question as required, so
        // the page stays on question 1.
        next(activity);
        assertEquals(1L, activity.currentQuestion.getId());
        ((RadioGroup) activity.findViewById(R.id.radiogroup)).check(2);
        // Radio ids follow the answer order from 1, so checking 2 picks answer b.
        next(activity);

        assertEquals("b", saved("kind"));
        assertEquals(3L, activity.currentQuestion.getId());
        View summary = activity.findViewById(R.id.summaryItems);
        // The summary rows are filled off the main thread. The loop polls up to 100 times, 50 ms
        // apart (about 5 seconds), idling the looper each time until the label B appears.
        for (int i = 0; i < 100 && !texts(summary).contains("B"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(texts(summary).toString(), texts(summary).contains("B"));
    }

    /**
     * Collects the text of every TextView under the view, depth first. EditTexts and Buttons are
     * TextViews too, and other leaves add nothing.
     */
    static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /// Checklist and pull-downs: the checked values are saved as a JSON list; the picked entry by its value;
    /// origin and destination together, the last entry taking the typed place.
    @Test
    public void aChecklistAndAPullDownChoiceAreSaved() {
        // Replacing -1 with 2, and with 3 on the next line, makes both answers of questions 1 and
        // 2 lead on to the next question. Question 3 keeps -1 and ends the questionnaire.
        QuestionnaireActivity activity = start("\"id\":1,\"key\":\"checks\",\"type\":\"checkbox_list\"," + String.format(TWO_ANSWERS, -1).replace("-1,", "2,"),
                "\"id\":2,\"key\":\"pick\",\"type\":\"pull_down\"," + String.format(TWO_ANSWERS, -1).replace("-1,", "3,"),
                "\"id\":3,\"key\":\"trip\",\"type\":\"pull_down_org_dest\"," + String.format(TWO_ANSWERS, -1));
        LinearLayout boxes = activity.findViewById(R.id.checkboxes_wrapper);
        next(activity);
        assertEquals(1L, activity.currentQuestion.getId());
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        ((CheckBox) boxes.getChildAt(1)).setChecked(true);
        next(activity);

        ((SearchableSpinner) activity.findViewById(R.id.spinner)).setSelection(2);
        // Spinner position 2 selected answer b, as the saved pick shows.
        next(activity);
        ((android.widget.Spinner) activity.findViewById(R.id.destination_spinner)).setSelection(1);
        // Destination position 1 is the last entry, which lets a place be typed. Idling lets that
        // input appear before Rotterdam is typed into it.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.destination_input)).setText("Rotterdam");
        next(activity);

        assertEquals("[\"a\",\"b\"]", saved("checks"));
        assertEquals("b", saved("pick"));
        assertEquals("{\"origin\":\"a\",\"destination\":\"Rotterdam\"}", saved("trip"));
        assertTrue(activity.isFinishing());
    }

    /// Draw on image: strokes on the damage drawing, then save: next keeps the drawing (Base64 JPEG) as the answer.
    @Test
    public void aDrawingSavedOnTheImageIsTheAnswer() throws Exception {
        QuestionnaireActivity activity = start("\"id\":1,\"key\":\"damage\",\"type\":\"draw_on_image\"," + String.format(TWO_ANSWERS, -1));
        QuestionDrawOnImageFragment page = (QuestionDrawOnImageFragment) activity.currentFragment;
        View canvas = activity.findViewById(R.id.paint_view);
        // Down, move and up on the paint view make one stroke from (10,10) to (60,40).
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 40, 0));
        // A stroke alone is not an answer: next before the save icon is pressed leaves the page
        // open.
        next(activity);
        assertTrue(!activity.isFinishing());

        page.binding.saveIcon.performClick();
        ShadowLooper.idleMainLooper();
        // The save runs on the bitmap holder's executor. Shutting it down and waiting up to 10
        // seconds lets the JPEG finish before idling delivers it to the page.
        page.bitmapHolder.executor.shutdown();
        page.bitmapHolder.executor.awaitTermination(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        next(activity);

        assertTrue(android.util.Base64.decode(saved("damage"), 0).length > 0);
        assertTrue(activity.isFinishing());
    }

    /// Draw on image: a stroke of two points shows as one line.
    @Test
    public void aTwoPointStrokeIsDrawn() {
        QuestionnaireActivity activity = start("\"id\":1,\"key\":\"damage\",\"type\":\"draw_on_image\"," + String.format(TWO_ANSWERS, -1));
        com.renravik.drivers.ui.DrawOnImageView canvas = activity.findViewById(R.id.paint_view);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 40, 0));
        java.util.List<String> lines = new java.util.ArrayList<>();
        // A bare Canvas subclass records each drawLine call as start and stop coordinates.
        // drawBitmap is overridden to do nothing, so onDraw runs without a real bitmap behind the
        // canvas.
        canvas.onDraw(new android.graphics.Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, android.graphics.Paint paint) {
                lines.add(startX + "," + startY + "-" + stopX + "," + stopY);
            }

            @Override
            public void drawBitmap(android.graphics.Bitmap bitmap, android.graphics.Rect src, android.graphics.Rect dst, android.graphics.Paint paint) {
            }
        });

        // The two touch points become exactly one line, from the down point to the move point.
        assertEquals(java.util.List.of("10.0,10.0-60.0,40.0"), lines);
    }

    /// Quantities: an empty table is refused; each row's count is saved with its value, a comma read as a
    /// point. Entity quantities: one row per order line of the stop, prefilled from its meta.
    @Test
    public void quantitiesAreSavedPerRow() {
        // Clears the cached EntityDao so getInstance opens one on this application's fresh
        // database, and the questionnaire reads the entities inserted here.
        AppSettings.entityDao = EntityDao.instance = null;
        EntityDao entities = AppSettings.entityDao = EntityDao.getInstance(RuntimeEnvironment.getApplication());
        // The stop uses the questionnaire's foreign id and flag, so the entity quantities page
        // finds its order children. The qty meta of each order is its prefilled quantity, 4 and
        // 2.5.
        long stop = entities.insert(new Entity("stop-17", "stop", "Stop 17"), "1001", 0);
        for (String[] line : new String[][]{{"ORD-1", "4"}, {"ORD-2", "2.5"}}) {
            Entity order = new Entity(line[0], "order", "Order " + line[0]);
            order.setParentId(stop);
            order.setMeta(new androidx.collection.ArrayMap<>());
            order.getMeta().put("qty", line[1]);
            entities.insert(order, "1001", 0);
        }
        QuestionnaireActivity activity = start("\"id\":1,\"key\":\"load\",\"type\":\"quantities\"," + String.format(TWO_ANSWERS, 2).replace("-1,", "2,"),
                "\"id\":2,\"key\":\"lines\",\"type\":\"entity_quantities\",\"answers\":[{\"id\":1,\"nextQuestionId\":-1,"
                        + "\"options\":{\"flag\":\"order\",\"quantityField\":\"qty\"}}]");
        TableLayout table = activity.findViewById(R.id.table_quantities);
        next(activity);
        assertTrue(!activity.isFinishing());

        ((EditText) table.getChildAt(1).findViewById(R.id.etxt_quantity_count)).setText("3");
        ((EditText) table.getChildAt(2).findViewById(R.id.etxt_quantity_count)).setText("2,5");
        // The answer rows above are a at index 1 and b at index 2. 2,5 is read as 2.5, as the
        // saved answer shows.
        next(activity);
        ((EditText) ((TableLayout) activity.findViewById(R.id.table_order_lines)).getChildAt(1).findViewById(R.id.etxt_quantity)).setText("3");
        // Only the row for ORD-1 is changed, to 3. ORD-2 keeps its prefilled 2.5, which gives
        // {"ORD-1":3.0,"ORD-2":2.5}.
        next(activity);

        String answer = saved("load");
        assertTrue(answer, answer.contains("\"value\":\"a\"") && answer.contains("\"quantity\":3.0"));
        assertTrue(answer, answer.contains("\"value\":\"b\"") && answer.contains("\"quantity\":2.5"));
        assertEquals("{\"ORD-1\":3.0,\"ORD-2\":2.5}", saved("lines"));
    }

    /// Quantities: an answer without options gets its row like the others.
    @Test
    public void aQuantityAnswerWithoutOptionsGetsItsRow() {
        // The lone answer has no options key at all, yet the row at index 1 must still exist to
        // take the count.
        QuestionnaireActivity activity = start("\"id\":1,\"key\":\"load\",\"type\":\"quantities\",\"answers\":[{\"id\":1,\"value\":\"a\",\"label\":\"A\",\"nextQuestionId\":-1}]");
        TableLayout table = activity.findViewById(R.id.table_quantities);
        ((EditText) table.getChildAt(1).findViewById(R.id.etxt_quantity_count)).setText("3");
        next(activity);
        assertTrue(saved("load"), saved("load").contains("\"quantity\":3.0"));
    }

    /// Emballage: delivered and received per type. Dynamic emballage: a type added from the list gets a row.
    @Test
    public void emballageCountsAreSavedPerType() {
        QuestionnaireActivity activity = start("\"id\":1,\"key\":\"emb\",\"type\":\"emballage\"," + String.format(TWO_ANSWERS, 2).replace("-1,", "2,"),
                "\"id\":2,\"key\":\"packing\",\"type\":\"dynamicEmballage\",\"answers\":[{\"id\":1,\"nextQuestionId\":-1,\"options\":{"
                        + "\"emballageItems\":[{\"value\":\"EUR\",\"label\":\"Euro pallet\"},{\"value\":\"BOX\",\"label\":\"Box\"}],"
                        + "\"visibleItems\":[{\"value\":\"EUR\"}]}}]");
        // Row 1 gets delivered 4 for type a and row 2 gets received 1 for type b. Cells left empty
        // are saved as 0.0.
        TableLayout table = activity.findViewById(R.id.table_emballage);
        ((EditText) table.getChildAt(1).findViewById(R.id.etxt_emb_delivered)).setText("4");
        ((EditText) table.getChildAt(2).findViewById(R.id.etxt_emb_received)).setText("1");
        next(activity);
        String emballage = saved("emb");
        assertTrue(emballage, emballage.contains("{\"delivered\":4.0,\"received\":0.0,\"type\":\"a\"}"));
        assertTrue(emballage, emballage.contains("{\"delivered\":0.0,\"received\":1.0,\"type\":\"b\"}"));

        // Looked up again because after next the id finds the dynamic page's table.
        table = activity.findViewById(R.id.table_emballage);
        activity.findViewById(R.id.btn_add_entry).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first dialog item was added; with EUR already visible it is BOX, as both references
        // in the saved answer show. Here the rows start at index 0: row 0 gets delivered 2 and row
        // 1 gets delivered 3, all with received 0.
        for (int row = 0; row < 2; row++) {
            ((EditText) table.getChildAt(row).findViewById(R.id.etxt_emb_delivered)).setText(String.valueOf(row + 2));
            ((EditText) table.getChildAt(row).findViewById(R.id.etxt_emb_received)).setText("0");
        }
        next(activity);

        String packing = saved("packing");
        assertTrue(packing, packing.contains("\"reference\":\"EUR\"") && packing.contains("\"reference\":\"BOX\""));
        assertTrue(packing, packing.contains("\"delivered\":3.0"));
        assertTrue(activity.isFinishing());
    }

    /// Dynamic emballage in one column with received counts saved before: a type added from the list
    /// takes only its received count.
    @Test
    public void aRowAddedInTheReceivedColumnTakesOnlyItsReceivedCount() {
        // An answer saved before holds EUR with received 2. The table opens with that row, and the
        // type added from the dialog lands at index 1.
        AppSettings.answerDao.insertCheckout("stop-17", "stop", "packing", "[{\"type\":\"Euro pallet\",\"reference\":\"EUR\",\"delivered\":0,\"received\":2}]");
        QuestionnaireActivity activity = start("\"id\":1,\"key\":\"packing\",\"type\":\"dynamicEmballage\",\"answers\":[{\"id\":1,\"nextQuestionId\":-1,\"options\":{"
                + "\"singleColumn\":true,\"emballageItems\":[{\"value\":\"EUR\",\"label\":\"Euro pallet\"},{\"value\":\"BOX\",\"label\":\"Box\"}]}}]");
        TableLayout table = activity.findViewById(R.id.table_emballage);
        activity.findViewById(R.id.btn_add_entry).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((EditText) table.getChildAt(1).findViewById(R.id.etxt_emb_received)).setText("1");
        next(activity);

        String packing = saved("packing");
        assertTrue(packing, packing.contains("\"reference\":\"BOX\"") && packing.contains("\"received\":1.0"));
        assertTrue(activity.isFinishing());
    }

    /// Navigation: the one address is shown and the navigate card opens it in a map app. Navigate: a tapped address opens
    /// the map, is saved and leads on.
    @Test
    public void theNavigationPagesOpenTheAddressInAMapApp() {
        QuestionnaireActivity activity = start("\"id\":1,\"key\":\"route\",\"type\":\"navigation\",\"answers\":[{\"id\":1,\"nextQuestionId\":2,\"options\":{"
                        + "\"addresses\":[{\"name\":\"Depot\",\"street\":\"Kade\",\"houseNumber\":\"5\",\"postCode\":\"1234AB\",\"city\":\"Venlo\","
                        + "\"country\":\"NL\",\"latitude\":51.37,\"longitude\":6.17}]}}]",
                "\"id\":2,\"key\":\"goto\",\"type\":\"navigate\"," + String.format(TWO_ANSWERS, -1));
        // Idles so the address card is filled in before its text is read.
        ShadowLooper.idleMainLooper();
        // The address lines are joined with CRLF: name, then street and house number, then
        // postcode and city.
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.address)).getText().toString().startsWith("Depot\r\nKade 5\r\n1234AB Venlo"));
        activity.findViewById(R.id.navigateButton).performClick();
        // With coordinates given, the map intent is a geo URI of latitude and longitude.
        assertEquals("geo:51.37,6.17", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        next(activity);

        LinearLayout rows = activity.findViewById(R.id.address_layout);
        // Row 1 is answer b. These answers carry no coordinates, so the map is queried by the
        // value instead, giving geo:0,0?q=b.
        rows.getChildAt(1).findViewById(R.id.btn_nav).performClick();

        assertEquals("geo:0,0?q=b", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("b", saved("goto"));
    }
}
