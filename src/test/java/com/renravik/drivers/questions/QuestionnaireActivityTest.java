package com.renravik.drivers.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

import nl.filogic.drivers.R;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {

    private static final String QUESTIONS = "["
            + "{\"id\":1,\"key\":\"remark\",\"type\":\"text_box\",\"label\":\"Remark\",\"required\":true,\"enabled\":true,"
            + "\"answers\":[{\"id\":1,\"nextQuestionId\":2}]},"
            + "{\"id\":2,\"key\":\"pallets\",\"type\":\"number\",\"label\":\"Pallets\",\"required\":true,\"enabled\":true,"
            + "\"answers\":[{\"id\":2,\"nextQuestionId\":-1,\"options\":{\"minValue\":0,\"maxValue\":100}}]}]";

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
        TmsDatabaseHelper.baseDatabase = null;
        CheckoutDao.instance = null;
        AppSettings.answerDao = CheckoutDao.getInstance(RuntimeEnvironment.getApplication());
        PreferencesUtil.putString(RuntimeEnvironment.getApplication(), "PREF_DRIVER_NR", "1001");
    }

    @Test
    public void answersAreSavedPerQuestionAndTheQuestionnaireIsHandedBack() {
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class, questionnaire()).setup().get();

        ((EditText) activity.findViewById(R.id.edit_text)).setText("gate 4");
        activity.findViewById(R.id.button_next).performClick();
        assertEquals(Long.valueOf(2L), Long.valueOf(activity.currentQuestion.getId()));

        ((EditText) activity.findViewById(R.id.edit_text)).setText("12");
        activity.findViewById(R.id.button_next).performClick();

        assertEquals("gate 4", AppSettings.answerDao.getValueFor("stop-17", "stop", "remark"));
        assertEquals("12", AppSettings.answerDao.getValueFor("stop-17", "stop", "pallets"));
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("stop-17", shadow.getResultIntent().getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRequiredQuestionWithoutAnAnswerStaysOnScreen() {
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class, questionnaire()).setup().get();

        activity.findViewById(R.id.button_next).performClick();

        assertEquals(Long.valueOf(1L), Long.valueOf(activity.currentQuestion.getId()));
        assertTrue(!activity.isFinishing());
    }

    /// The expenses questionnaire as the dashboard builds it (request 7101): the builder's intent
    /// runs the pages and hands back the entity the dashboard reads the answers of.
    @Test
    public void theExpensesQuestionnaireFromTheBuilderHandsBackItsAnswers() {
        QuestionnaireBuilder questionnaire = new QuestionnaireBuilder(new Entity[]{Entity.createEntity(0L, "expenses", "questionnaire")}, 0);
        DynamicQuestionBuilder amount = questionnaire.newQuestion();
        amount.key = "amount";
        amount.label = "Amount";
        amount.type = "decimal";
        DynamicQuestionOptionBuilder amountOptions = new DynamicQuestionOptionBuilder();
        amountOptions.minValue = 0.0f;
        amountOptions.maxValue = 999999.0f;
        amountOptions.decimalsRequired = 2;
        amountOptions.decimals = 2;
        DynamicQuestionAnswerBuilder amountAnswer = new DynamicQuestionAnswerBuilder(null, 3);
        amountAnswer.options = amountOptions.build();
        amount.answers.add(amountAnswer.build());
        questionnaire.addQuestion(amount.build());
        DynamicQuestionBuilder description = questionnaire.newQuestion();
        description.key = "description";
        description.label = "Description";
        description.type = "text_area";
        DynamicQuestionAnswerBuilder descriptionAnswer = new DynamicQuestionAnswerBuilder(null, 3);
        descriptionAnswer.options = new DynamicQuestionOptionBuilder().build();
        description.answers.add(descriptionAnswer.build());
        questionnaire.addQuestion(description.build());

        Intent intent = questionnaire.build().toIntent(RuntimeEnvironment.getApplication());
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("12.50");
        activity.findViewById(R.id.button_next).performClick();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("parking");
        activity.findViewById(R.id.button_next).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String foreignId = shadow.getResultIntent().getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
        String flag = shadow.getResultIntent().getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
        assertEquals("expenses", foreignId);
        assertEquals("12.50", AppSettings.answerDao.getValueFor(foreignId, flag, "amount"));
        assertEquals("parking", AppSettings.answerDao.getValueFor(foreignId, flag, "description"));
    }
}
