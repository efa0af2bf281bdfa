/*
 * Function whose mapping depends on kind. Kind 0 maps a foreign id to the entity found for it with
 * the StopDetailFragment's entity flag. Any other kind maps an entry of id to Question into a new
 * entry whose question keeps only the foreign ids that ListFilterPredicate accepts against the
 * given list.
 */
package app.ui;

import app.util.ListFilterPredicate;

import com.renravik.drivers.activity.StringArrayFactory;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.questions.QuestionnaireActivity;
import com.renravik.drivers.util.AppSettings;

import j$.util.DesugarArrays;
import j$.util.function.Function;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

public final class PairMappingFunction implements Function {
	public final int kind;
	public final Object arg;

	public PairMappingFunction(Object arg, int kind) {
		this.kind = kind;
		this.arg = arg;
	}

	@Override
	public final Function andThen(Function after) {
		int kind = this.kind;
		return Function.super.andThen(after);
	}

	@Override
	public final Object apply(Object input) {
		int kind = this.kind;
		Object arg = this.arg;
		switch (kind) {
			case 0: {
				StopDetailFragment fragment = (StopDetailFragment) arg;
				String foreignId = (String) input;
				int requestCode = StopDetailFragment.REQUEST_ARRIVAL_CONFIRM;
				return AppSettings.entityDao.findByForeignId(foreignId, fragment.entityFlag);
			}
			default: {
				List list = (List) arg;
				Map.Entry entry = (Map.Entry) input;
				int requestCode = QuestionnaireActivity.REQUEST_CODE;
				// The question is changed in place before it is wrapped, so the caller's object
				// sees the filtered ids; a null question passes through with its key.
				Question question = (Question) entry.getValue();
				if (question != null) {
					question.setForeignIds((String[]) DesugarArrays.stream(question.getForeignIds()).filter(new ListFilterPredicate(1, list)).toArray(new StringArrayFactory(2)));
				}

				return new AbstractMap.SimpleEntry<>((Long) entry.getKey(), question);
			}
		}
	}

	@Override
	public final Function compose(Function before) {
		int kind = this.kind;
		return Function.super.compose(before);
	}
}
