/*
 * Walks the defect flow across two activities. MainActivity's defects page starts
 * QuestionnaireActivity for a result, and the questionnaire is built from that started intent and
 * answered. Its result is then handed back to MainActivity by hand. The config comes from the
 * bundled config.json with two categories spliced in, so the category page has something to
 * choose.
 */
package com.renravik.drivers.questions;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.activity.MainActivity;
import com.renravik.drivers.model.Config;
import com.renravik.drivers.model.DashboardButton;
import com.renravik.drivers.model.Defect;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import nl.filogic.drivers.R;

/// From a defect: the defects screen's add button runs the defect questionnaire the builder makes
/// (category by its label, comment, photos); its answers become a stored defect in the list, which shows its comment.
@RunWith(RobolectricTestRunner.class)
public class DefectQuestionnaireTest {

    private ActivityController<MainActivity> main;

    @After
    public void close() {
        // Runs the activity the test built through its remaining lifecycle steps.
        main.pause().stop().destroy();
    }

    @Test
    public void aNewDefectIsAnsweredAndListed() throws Exception {
        // Reuses the setup from QuestionTypesTest: fresh preferences, a fresh checkout store and
        // driver 1001.
        new QuestionTypesTest().signedInDriverWithAnEmptyStore();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("config.json")) {
            // This is a plain text replace, so it only works while the asset holds exactly this
            // empty list with this spacing. Category 3 is Tyres and category 4 is Lights.
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\"defectCategories\": []",
                    "\"defectCategories\": [{\"id\":3,\"icon\":\"faw-wrench\",\"name\":\"Tyres\"},{\"id\":4,\"icon\":\"faw-wrench\",\"name\":\"Lights\"}]");
            AppSettings.setConfig(AppSettings.gson.fromJson(json, Config.class));
        }
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "PREF_IMEI", "356938035643809");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        activity.showFragmentForButton(new DashboardButton(6, "faw-truck", ""));
        // Idles the main looper for 300 ms so the defects page is added and laid out before its
        // add button is looked up.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        activity.findViewById(R.id.addButton).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        QuestionnaireActivity questionnaire = Robolectric.buildActivity(QuestionnaireActivity.class, started.intent).setup().get();
        RadioGroup categories = questionnaire.findViewById(R.id.radiogroup);
        // Radio view ids follow the list order from 1. Id 2 is therefore the second category,
        // Lights, and the stored row must hold its category id, 4.
        assertEquals("Lights", ((RadioButton) categories.findViewById(2)).getText().toString());
        categories.check(2);
        QuestionTypesTest.next(questionnaire);
        ((EditText) questionnaire.findViewById(R.id.edit_text)).setText("Left rear light broken");
        QuestionTypesTest.next(questionnaire);
        // The third page, for photos, is passed without taking a photo; after it, the
        // questionnaire has set its result.
        QuestionTypesTest.next(questionnaire);
        Intent result = Shadows.shadowOf(questionnaire).getResultIntent();
        // The result is handed to MainActivity here with the questionnaire's own result code and
        // intent, and idling then lets the list update.
        shadow.receiveResult(started.intent, Shadows.shadowOf(questionnaire).getResultCode(), result);
        ShadowLooper.idleMainLooper();

        RecyclerView defects = activity.findViewById(R.id.defects);
        assertEquals(1, defects.getAdapter().getItemCount());
        try (android.database.Cursor row = AppSettings.defectDao.getDatabase().query("defect", null, null, null, null, null, null)) {
            row.moveToFirst();
            assertEquals(4, row.getInt(row.getColumnIndexOrThrow("category")));
            assertEquals("Left rear light broken", Defect.fromCursor(row).getComment());
        }
    }
}
