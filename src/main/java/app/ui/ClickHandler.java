/*
 * Routes clicks from DefectsFragment by kind. Kind 0 creates an Entity with id 0, type "defect"
 * and flag "questionnaire", passes it to i6_2.f, and starts the defect questionnaire for a result
 * with request code 5301. Any other kind builds a builder with the defects share title and
 * message, a yes button wired to DialogClickDispatcher code 9 and a no button with no listener,
 * then shows what its e() returns.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.bootstrap.AppComponents;
import app.activation.DialogClickDispatcher;

import com.renravik.drivers.model.Entity;

import nl.filogic.drivers.R;

import sa.i6_2;

public final class ClickHandler implements View.OnClickListener {

	public final DefectsFragment fragment;
	/**
	 * Fixed when the handler is built; 0 selects the questionnaire path and every other value the
	 * share prompt.
	 */
	public final int kind;

	public ClickHandler(DefectsFragment fragment, int kind) {
		super();

		this.fragment = fragment;
		this.kind = kind;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0:
				Context context = fragment.f0();
				String type = "defect";
				String flag = "questionnaire";
				Entity entity = Entity.createEntity(0L, type, flag);
				i6_2.f(entity);

				int requestCode = 5301;
				fragment.startActivityForResult(AppComponents.buildDefectQuestionnaire(context, entity).toIntent(fragment.f0()), requestCode);
				break;
			default:
				g.n_2 builder = new g.n_2(fragment.d0());
				builder.s(R.string.dialog_defects_share_title);
				builder.k(R.string.dialog_defects_share_message);
				builder.q(R.string.yes, new DialogClickDispatcher(fragment, 9));
				builder.n(R.string.no, null);
				builder.j(false);

				builder.e().show();
		}
	}
}
