/*
 * A predicate whose test behaviour depends on kind. Kind 0 calls a wrapped function that returns a
 * Boolean, and any other kind checks a string key against the entity store using a questionnaire
 * activity's lookup fields. The and, negate and or methods ignore kind and return the interface's
 * default compositions, which call back into test.
 */
package app.permission.fragment;

import com.renravik.drivers.questions.QuestionnaireActivity;
import com.renravik.drivers.util.AppContainer;

import functions.Function1;

import j$.util.function.Predicate;

import support.StringUtils;

public final class QuestionnaireFilter implements j$.util.function.Predicate {
    public final int kind;
    /**
     * Cast in test to Function1 for kind 0 and to QuestionnaireActivity for any other kind, so it
     * must match kind or test throws ClassCastException.
     */
    public final Object target;

    public QuestionnaireFilter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Predicate and(Predicate predicate) {
        int i = this.kind;
        return Predicate.super.and(predicate);
    }

    @Override
    public final Predicate negate() {
        switch (this.kind) {
            case 0:
                return Predicate.super.negate();
            default:
                return Predicate.super.negate();
        }
    }

    @Override
    public final Predicate or(Predicate predicate) {
        int i = this.kind;
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                Function1 function1 = (Function1) obj2;
                int i2 = BasePermissionFragment.DEFAULT_FLAGS;
                StringUtils.checkParameterNotNull(function1, "$tmp0");
                return ((Boolean) function1.invoke(obj)).booleanValue();
            default:
                QuestionnaireActivity questionnaireActivity = (QuestionnaireActivity) obj2;
                String str = (String) obj;
                int i3 = QuestionnaireActivity.DEFAULT_MODE;
                // Dereferences the activity, so a null target fails here with NullPointerException
                // before the lookup runs.
                questionnaireActivity.getClass();
                // Only a result of -1 for this key, combined with the activity's scope,
                // questionnaire flag and owner, passes; any other id yields false.
                if (AppContainer.entityDao.getIdByKeys(questionnaireActivity.lookupScope, str, questionnaireActivity.questionnaire.getFlag(), questionnaireActivity.lookupOwner) == -1L) {
                    return true;
                }
                return false;
        }
    }
}
