/*
 * Drives the questionnaire from a QuestionnaireState, which onCreate builds from the intent and
 * its question JSON. showQuestion resolves each page: it looks up the type's fragment class name
 * in FRAGMENTS, creates the fragment by reflection in this package, records the id in the state's
 * history and swaps the page in. Questions it can't show are skipped through defaultNextId. The
 * Next button runs submitQuestion, which asks the page for its error and next id, while Previous
 * and Back pop the history. Every exit builds its result through getResultIntent, which also
 * carries the values collected by saveAnswerTo.
 */
package com.renravik.drivers.questions;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.renravik.drivers.activity.BaseActivity;
import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.questionnaire.QuestionnaireState;
import com.renravik.drivers.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import nl.filogic.drivers.R;

/// Shows the questions of a questionnaire one page at a time. The questions come as JSON in the
/// intent (see [DynamicQuestionnaire#toIntent]); each page is the fragment for the question's type,
/// which saves its answer under the entity's foreign id and flag. Next asks the page for the id of
/// the next question; -1 ends the questionnaire with RESULT_OK and the entity's foreign id and flag,
/// from which the caller reads the saved answers. It is a BaseActivity, which hands camera scans
/// (request 8012) and the camera permission to the scan inputs of its pages.
public class QuestionnaireActivity extends BaseActivity implements QuestionHost, QuestionnaireResultListener {

    public static final int REQUEST_CODE = 1337;
    public static final int DEFAULT_MODE = 0;
    public static final int UNUSED_MARKER = 0;
    /**
     * Key of the question JSON that showQuestion puts in each page's arguments.
     */
    public static final String EXTRA_QUESTION = "nl.filogic.drivers.EXTRA_QUESTION";
    /**
     * Marks the end of the questionnaire; firstQuestionId also returns it when there are no
     * questions.
     */
    public static final long END = -1L;

    /// The fragment class for each question type; a type without one is skipped.
    private static final String[][] FRAGMENTS = {
            {Question.TYPE_TEXT_BOX, "TextboxQuestionFragment"},
            {Question.TYPE_TEXT_AREA, "TextQuestionFragment"},
            {Question.TYPE_NUMBER, "NumberQuestionFragment"},
            {Question.TYPE_DECIMAL, "QuestionDecimalFragment"},
            {Question.TYPE_NUMBER_MINIMAL_LENGTH, "MinLengthQuestionFragment"},
            {Question.TYPE_ODOMETER, "MileageQuestionFragment"},
            {Question.TYPE_EMAIL, "EmailQuestionFragment"},
            {Question.TYPE_RADIO, "RadioQuestionFragment"},
            {Question.TYPE_CHECKBOX_LIST, "CheckboxQuestionFragment"},
            {Question.TYPE_PULL_DOWN, "PullDownQuestionFragment"},
            {Question.TYPE_PULL_DOWN_ORIGIN_DESTINATION, "OriginDestinationQuestionFragment"},
            {Question.TYPE_GRID, "QuestionGridFragment"},
            {Question.TYPE_DATE_PICKER, "DateQuestionFragment2"},
            {Question.TYPE_TIME_PICKER, "TimeQuestionFragment"},
            {Question.TYPE_DATE_TIME, "DateTimeQuestionFragment"},
            {Question.TYPE_PHOTO, "QuestionPhotoFragment"},
            {Question.TYPE_BARCODE, "BarcodeQuestionFragment"},
            {Question.TYPE_SCAN, "QuestionScanFragment"},
            {Question.TYPE_SCAN_SNAP, "BelreRioQuestionFragment"},
            {Question.TYPE_SCANGAROO, "ScangarooQuestionFragment"},
            {Question.TYPE_SIGN_ON_GLASS, "PaintQuestion"},
            {Question.TYPE_DRAW_ON_IMAGE, "QuestionDrawOnImageFragment"},
            {Question.TYPE_QUANTITIES, "QuantitiesQuestionFragment"},
            {Question.TYPE_ENTITY_QUANTITIES, "QuestionEntityQuantitiesFragment"},
            {Question.TYPE_EMBALLAGE, "EmballageQuestionFragment"},
            {Question.TYPE_DYNAMIC_EMBALLAGE, "QuestionDynamicEmballageFragment"},
            {Question.TYPE_LICENSE, "LicenseFragment"},
            {Question.TYPE_LICENSE_NL, "DutchLicenseQuestionFragment"},
            {Question.TYPE_LICENSE_DE, "GermanLicenseQuestionFragment"},
            {Question.TYPE_LOCATION, "LocationFragment"},
            {Question.TYPE_NAVIGATE, "NavigateQuestionFragment"},
            {Question.TYPE_NAVIGATION, "NavigationQuestionFragment"},
            {Question.TYPE_SUMMARY, "QuestionSummaryFragment"},
            {Question.TYPE_TRANSFOLLOW, "TransFollowQuestionFragment"},
            {Question.TYPE_CONTAINER_NUMBER, "ContainerNumberQuestionFragment"},
            {Question.TYPE_VEHICLE_API, "VehicleQuestionFragment"},
            {Question.TYPE_TRAILER_API, "TrailerQuestionFragment"},
            {Question.TYPE_EMPLOYEE_API, "SecondDriverSwapFragment"},
    };

    public QuestionnaireState state;
    /**
     * Set to the same object as state in onCreate.
     */
    public QuestionnaireState questionnaire;
    public Question currentQuestion;
    public Fragment currentFragment;
    /**
     * Boxed so it can be null; submitQuestion treats null as END.
     */
    public Long nextQuestionId;
    public List<Code> codes = new ArrayList<>();
    public String lookupScope;
    public String lookupOwner;
    /**
     * Values from saveAnswerTo, copied into every result intent, including a cancel.
     */
    private final Bundle answersTo = new Bundle();
    private TextView progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        progress = findViewById(R.id.question_progress);
        Button previousButton = findViewById(R.id.button_previous);
        Button nextButton = findViewById(R.id.button_next);
        previousButton.setOnClickListener(v -> previous());
        nextButton.setOnClickListener(v -> submitQuestion());

        Intent intent = getIntent();
        String json = intent.getStringExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_JSON");
        // A missing JSON extra gives no questions, so firstQuestionId returns END and the activity
        // finishes at once with RESULT_OK.
        List<Question> questions = json == null ? new ArrayList<>()
                : AppSettings.gson.fromJson(json, new TypeToken<List<Question>>() {}.getType());
        state = new QuestionnaireState(intent, questions);
        questionnaire = state;
        lookupScope = intent.getStringExtra("nl.filogic.drivers.EXTRA_CLIENT_ID");
        lookupOwner = intent.getStringExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER");
        long startId = state.currentId;
        // A start id that isn't a question falls back to the lowest id; for example, a start id of
        // 7 when only ids 1 to 5 exist starts at 1.
        if (!state.elements.containsKey(startId)) {
            startId = firstQuestionId();
        }
        showQuestion(startId);
    }

    /**
     * Lowest question id, found by a scan of all keys; for example, ids 5, 2 and 9 give 2, and no
     * ids give END.
     */
    private long firstQuestionId() {
        long first = END;
        for (Long id : state.elements.keySet()) {
            if (first == END || id < first) {
                first = id;
            }
        }
        return first;
    }

    /// Shows the question with the given id, or ends the questionnaire for -1 or an unknown id.
    /// A disabled question, or one whose type has no page, passes on to its first answer's next.
    public void showQuestion(long id) {
        // END and ids with no question both land here and end the questionnaire with RESULT_OK.
        Question question = id == END ? null : state.elements.get(id);
        if (question == null) {
            finishQuestionnaire();
            return;
        }
        String fragmentClass = fragmentClassFor(question.getType());
        if (!question.isEnabled() || fragmentClass == null) {
            // Skipped questions recurse to the default next id and are never pushed on the
            // history; for example, disabled question 4 with no answers goes on to 5.
            showQuestion(defaultNextId(question));
            return;
        }
        Fragment fragment;
        try {
            // The class name is this package plus the FRAGMENTS entry, for example
            // com.renravik.drivers.questions.QuestionGridFragment for a grid question.
            fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getPackageNameOf() + fragmentClass);
        } catch (Exception e) {
            // A class that can't be created is skipped like a type without a page.
            showQuestion(defaultNextId(question));
            return;
        }
        // Pushed only when it differs from the top, so previous(), which pops and then shows the
        // new top, doesn't push that id a second time.
        if (state.history.isEmpty() || state.peekHistory() != id) {
            state.pushHistory(id);
        }
        currentQuestion = question;
        // This default next id holds until the page reports another through setNextQuestionId or
        // submitQuestion.
        nextQuestionId = defaultNextId(question);
        Bundle args = new Bundle();
        args.putString(EXTRA_QUESTION, AppSettings.gson.toJson(question));
        args.putString("nl.filogic.drivers.EXTRA_ENTITY_FOREIGN_ID", state.getForeignId());
        args.putString("nl.filogic.drivers.EXTRA_ENTITY_FLAG", state.getFlag());
        fragment.setArguments(args);
        currentFragment = fragment;
        // commitNow runs the replace at once, so the new page is attached before the progress is
        // updated and before any further navigation.
        getSupportFragmentManager().beginTransaction().replace(R.id.question_container, fragment).commitNow();
        // Skipped questions never enter the history, so the first number can end below the second;
        // for example, the third shown page of 10 questions reads 3 of 10.
        Pair<Integer, Integer> questionProgress = getQuestionProgress();
        progress.setText(getString(R.string.activity_title_questions, questionProgress.getFirst(), questionProgress.getSecond()));
    }

    private static String getPackageNameOf() {
        return QuestionnaireActivity.class.getPackage().getName() + ".";
    }

    /**
     * The first matching entry wins; a null or unknown type gives null, so the question is
     * skipped.
     */
    static String fragmentClassFor(String type) {
        for (String[] entry : FRAGMENTS) {
            if (entry[0].equals(type)) {
                return entry[1];
            }
        }
        return null;
    }

    /// The next id of the question's first answer; a question without answers goes on to id + 1.
    static long defaultNextId(Question question) {
        List<Answer> answers = question.getAnswers();
        // A first answer with no next id also falls back to id + 1.
        if (answers != null && !answers.isEmpty() && answers.get(0).getNextQuestionId() != null) {
            return answers.get(0).getNextQuestionId();
        }
        // If id + 1 is not a question, showQuestion ends the questionnaire.
        return question.getId() + 1;
    }

    /// The number of the question shown and the number of questions.
    public Pair<Integer, Integer> getQuestionProgress() {
        return new Pair<>(state.historySize(), state.elements.size());
    }

    /**
     * Only records the id; the current page stays on screen until Next.
     */
    public void setNextQuestionId(Long id) {
        this.nextQuestionId = id;
    }

    public void setNextQuestion(long id) {
        this.nextQuestionId = id;
        // showQuestion then sets nextQuestionId to the default of the question it shows.
        showQuestion(id);
    }

    public void navigateTo(long id) {
        // Shows the question without submitting the current page, so that page's
        // getNextQuestionId2 is not called.
        showQuestion(id);
    }

    /// Checks the page's answer; a required question with an error stays on screen with the error.
    /// Otherwise the page saves its answer and names the next question.
    public void submitQuestion() {
        // Pages that don't answer keep the next id set by showQuestion or setNextQuestionId.
        if (currentFragment instanceof AnswerableQuestion) {
            AnswerableQuestion page = (AnswerableQuestion) currentFragment;
            String error = page.getErrorMessage();
            // An error on an optional question is ignored, and the questionnaire moves on.
            if (error != null && page.isRequired()) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
                return;
            }
            // Pages save their answer in this call, as QuestionGridFragment does, so the save
            // happens only after the error check.
            nextQuestionId = page.getNextQuestionId2();
        }
        showQuestion(nextQuestionId == null ? END : nextQuestionId);
    }

    public void next() {
        submitQuestion();
    }

    /// Goes back one question; on the first question it cancels when the questionnaire allows it.
    public void previous() {
        // More than one entry means there is an earlier question to return to.
        if (state.historySize() > 1) {
            state.popHistory();
            showQuestion(state.peekHistory());
        } else if (state.isCancelable()) {
            // Only a cancelable questionnaire gets here; otherwise Back on the first question does
            // nothing. A cancel still carries the ids and the saveAnswerTo values.
            setResult(RESULT_CANCELED, getResultIntent());
            finish();
        }
    }

    /// A camera scan (request 8012, started by the barcode page's input) goes to the barcode page.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or a scan while another page is shown, is ignored here.
        if (requestCode == 8012 && resultCode == RESULT_OK && data != null
                && currentFragment instanceof BarcodeQuestionFragment) {
            ((BarcodeQuestionFragment) currentFragment).onCodeScanned(data.getStringExtra("nl.filogic.drivers.EXTRA_SCANNED_VALUE"));
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the activity directly; only previous() can end
        // it.
        previous();
    }

    /// An answer that a question also saves to another field ("saveTo") goes back in the result.
    public void saveAnswerTo(Object value, String saveTo) {
        // A later call with the same saveTo replaces the earlier value; a null value is stored as
        // null.
        answersTo.putString(saveTo, value != null ? value.toString() : null);
    }

    public Intent getResultIntent() {
        Intent result = new Intent();
        // answersTo goes in first, so a saveTo key equal to one of the fixed extras below is
        // overwritten by that extra.
        result.putExtras(answersTo);
        result.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_UUID", state.getUuid());
        result.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", state.getForeignId());
        result.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", state.getFlag());
        result.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_ENTITY_FOREIGN_IDS", state.getForeignIds());
        return result;
    }

    private void finishQuestionnaire() {
        // Reached from showQuestion when there is no next question.
        setResult(RESULT_OK, getResultIntent());
        finish();
    }

    /// Activity code 1000 (arrival) and 1001/1002 (sign off) end the questionnaire with that code.
    public void onArrival() {
        Intent result = getResultIntent();
        // The same result as a normal finish, plus the activity code.
        result.putExtra("nl.filogic.drivers.EXTRA_ACTIVITY_CODE", 1000);
        setResult(RESULT_OK, result);
        finish();
    }

    public void onSignOff() {
        Intent result = getResultIntent();
        result.putExtra("nl.filogic.drivers.EXTRA_ACTIVITY_CODE", 1001);
        setResult(RESULT_OK, result);
        finish();
    }
}
