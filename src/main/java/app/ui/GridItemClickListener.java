/*
 * Routes a selected grid position to one of five behaviours chosen by the type given at
 * construction, casting target to the matching owner. Type 0 handles StopDetailFragment codes, 1
 * starts a dial intent from a Fragment, 2 and 3 are two QuestionGridFragment answer paths, and any
 * other type handles QuestionnaireActivity codes. The work happens in onItemSelected(int),
 * inherited from ItemClickDebouncer, which receives the position. Each case reads the owner's
 * public codes list (and answers list, where used) at that index, so those lists must line up with
 * what the grid shows. StopDetailFragment.setupGrid creates it with type 0 and uses one instance
 * for both click and long-click.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.renravik.drivers.activity.ActivityCodesActivity;
import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Code;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renravik.drivers.questions.QuestionGridFragment;
import com.renravik.drivers.questions.QuestionnaireActivity;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.ItemClickDebouncer;


public final class GridItemClickListener extends ItemClickDebouncer {

    /**
     * Selects the branch in onItemSelected; 0 to 3 have their own cases and every other value
     * falls to the QuestionnaireActivity case.
     */
    public final int type;
    /**
     * The owner each branch casts to; if its class does not match type, the first selection throws
     * ClassCastException (except inside the caught blocks).
     */
    public final Object target;

    public GridItemClickListener(Object obj, int i) {
        super();
        this.type = i;
        this.target = obj;
    }

    @Override // com.renravik.drivers.util.ItemClickDebouncer
    public final void onItemSelected(int i) {
        switch (this.type) {
            case 0:
                // Code 1000 is the arrival tile and 1001 the finish tile built by
                // StopDetailFragment.buildArrivalCode and buildFinishCode; any other code, such as
                // the start/stop tile, opens the activity codes screen.
                StopDetailFragment stopDetailFragment = (StopDetailFragment) this.target;
                int code = ((Code) stopDetailFragment.codes.get(i)).getCode();
                if (code != 1000) {
                    if (code != 1001) {
                        stopDetailFragment.openActivityCodes();
                        return;
                    } else {
                        stopDetailFragment.onSignOffRequested();
                        return;
                    }
                } else {
                    stopDetailFragment.onArrivalRequested();
                    return;
                }
            case 1:
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(null);
                    ((androidx.fragment.app.Fragment) this.target).startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    AppLogger.info("ACTION_DAIL", "Dailer is not installed");
                    return;
                }
            case 2:
                QuestionGridFragment questionCodeListFragment = (QuestionGridFragment) this.target;
                // The code and answer are taken at the same position, so codes and answers must be
                // parallel lists; the code is saved for the fragment's foreignId before the
                // fragment is notified and its grid rebuilt.
                Code answerCode = (Code) questionCodeListFragment.codes.get(i);
                questionCodeListFragment.answer = (Answer) questionCodeListFragment.answers.get(i);
                AppSettings.saveSelectedCode(questionCodeListFragment.getContext(), answerCode, questionCodeListFragment.foreignId);
                questionCodeListFragment.onAnswerSelected();
                questionCodeListFragment.setupGrid();
                return;
            case 3:
                QuestionGridFragment questionGridFragment = (QuestionGridFragment) this.target;
                // Single selection: the previous code is cleared before the clicked one is marked,
                // so this path leaves at most one code flagged as selected.
                Code previousCode = questionGridFragment.selectedCode;
                if (previousCode != null) {
                    previousCode.setSelected(false);
                }
                Code clickedCode = (Code) questionGridFragment.codes.get(i);
                clickedCode.setSelected(true);
                questionGridFragment.selectedCode = clickedCode;
                questionGridFragment.answer = (Answer) questionGridFragment.answers.get(i);
                questionGridFragment.onAnswerSelected();
                questionGridFragment.adapter.notifyDataSetChanged();
                // Moves to the answer's next question; any failure here, such as a host that is
                // not a QuestionnaireActivity or a null answer, is recorded and logged instead of
                // thrown.
                try {
                    ((QuestionnaireActivity) ((QuestionGridFragment) this.target).getActivity()).showQuestion(((QuestionGridFragment) this.target).answer.getNextQuestionId());
                    return;
                } catch (Exception e2) {
                    FirebaseCrashlytics.getInstance().recordException(e2);
                    Log.e("QuestionGridFragment", "" + e2.getMessage());
                    return;
                }
            default:
                QuestionnaireActivity activity = (QuestionnaireActivity) this.target;
                Code activityCode = (Code) activity.codes.get(i);
                // A null entry at the position makes the click do nothing.
                if (activityCode != null) {
                    switch (activityCode.getCode()) {
                        case 1000:
                            activity.onArrival();
                            break;
                        // Both 1001 and 1002 lead to sign-off here, whereas case 0 routes only
                        // 1001 to sign-off.
                        case 1001:
                        case 1002:
                            activity.onSignOff();
                            break;
                        default:
                            // Other codes open the activity codes screen, with the questionnaire's
                            // foreign id, only when the questionnaire allows it; otherwise the
                            // click does nothing.
                            if (activity.questionnaire.isAllowActivityClick()) {
                                Intent activityIntent = new Intent(activity, ActivityCodesActivity.class);
                                activityIntent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", activity.questionnaire.getForeignId());
                                activity.startActivity(activityIntent);
                            }
                            break;
                    }
                }
                return;
        }
    }
}
