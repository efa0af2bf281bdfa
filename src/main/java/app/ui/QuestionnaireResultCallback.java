/*
 * Handles questionnaire results for a StopDetailFragment, with kind choosing the branch: a batch
 * that finishes the stop, a single entity to mark finished, two trip-finishing branches, an
 * arrival confirmation, and a default for orders. Each branch acts only on result code -1,
 * Android's RESULT_OK. The entity is looked up by the fragment's client id and driver number with
 * the result's foreign id and flag. An entity that is not found is logged as a warning, and the
 * branch does nothing more for it.
 */
package app.ui;

import android.content.Context;

import com.renravik.drivers.activity.DialogClickListener;
import com.renravik.drivers.dao.AnswerDao;
import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.QuestionnaireMultipleResult;
import com.renravik.drivers.model.QuestionnaireResult;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;

import java.util.ArrayList;
import java.util.Locale;

import nl.filogic.drivers.R;

public final class QuestionnaireResultCallback implements d.b_2 {
	public final int kind;
	public final StopDetailFragment fragment;

	public QuestionnaireResultCallback(StopDetailFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void o(Object value) {
		int kind = this.kind;
		StopDetailFragment fragment = this.fragment;
		switch (kind) {
			case 0: {
				QuestionnaireMultipleResult multipleResult = (QuestionnaireMultipleResult) value;
				int requestCode = StopDetailFragment.REQUEST_ARRIVAL_CONFIRM;
				fragment.getClass();
				ArrayList<Entity> entities = new ArrayList<>();
				// Only OK results are looked up, and a missing entity is skipped, so the rest of
				// the batch still counts: three OK results with one entity missing leave two to
				// sign off.
				for (QuestionnaireResult result : multipleResult.getResults()) {
					int resultCode = result.getResultCode();
					String foreignId = result.getForeignId();
					String flag = result.getFlag();
					AppLogger.trace("STOP_DETAIL_FRAGMENT", String.format(Locale.getDefault(), "onActivityResult with resultCode %d for entity with foreignId: %s, flag: %s", Integer.valueOf(resultCode), foreignId, flag));
					if (resultCode == -1) {
						EntityDao entityDao = AppSettings.entityDao;
						String driverNumber = fragment.driverNumber;
						Entity entity = entityDao.findByKeys(fragment.clientId, foreignId, flag, driverNumber);
						if (entity == null) {
							String message = String.format("entity with foreignId: %s, flag: %s doesn't exist, can't continue", foreignId, flag);
							AppLogger.warn("STOP_DETAIL_FRAGMENT", message);
							continue;
						}
						entities.add(entity);
					}
				}

				// Each found entity gets a signoff value from el.x_2.E.e applied to a new zk.b_2,
				// code "1" and a fixed code description. finishStop then runs once for the whole
				// batch; with no entities found, nothing is written and the stop is not finished.
				if (!entities.isEmpty()) {
					for (Entity entity : entities) {
						AnswerDao answerDao = AppSettings.answerDao;
						zk.b_2 now = new zk.b_2();
						answerDao.setEntityAnswer(entity, "signoff", el.x_2.E.e(now));
						AppSettings.answerDao.setEntityAnswer(entity, "code", "1");
						AppSettings.answerDao.setEntityAnswer(entity, "code_desc", "Afgehandeld");
					}

					fragment.finishStop(fragment.f0().getApplicationContext(), true);
				}
				return;
			}
			case 1: {
				QuestionnaireResult result = (QuestionnaireResult) value;
				int requestCode = StopDetailFragment.REQUEST_ARRIVAL_CONFIRM;
				fragment.getClass();
				int resultCode = result.getResultCode();
				String foreignId = result.getForeignId();
				String flag = result.getFlag();
				AppLogger.trace("STOP_DETAIL_FRAGMENT", String.format(Locale.getDefault(), "onActivityResult (stop) with resultCode %d for entity with foreignId: %s, flag: %s", Integer.valueOf(resultCode), foreignId, flag));
				if (resultCode == -1) {
					EntityDao entityDao = AppSettings.entityDao;
					String driverNumber = fragment.driverNumber;
					Entity entity = entityDao.findByKeys(fragment.clientId, foreignId, flag, driverNumber);
					if (entity == null) {
						String message = String.format("entity with foreignId: %s, flag: %s doesn't exist, can't continue", foreignId, flag);
						AppLogger.warn("STOP_DETAIL_FRAGMENT", message);
					} else {
						// Single-result counterpart of kind 0: the found entity goes to
						// markFinished instead of having answers written here.
						fragment.markFinished(entity);
					}
				}
				return;
			}
			case 2: {
				QuestionnaireResult result = (QuestionnaireResult) value;
				int requestCode = StopDetailFragment.REQUEST_ARRIVAL_CONFIRM;
				fragment.getClass();
				int resultCode = result.getResultCode();
				String foreignId = result.getForeignId();
				String flag = result.getFlag();
				AppLogger.trace("STOP_DETAIL_FRAGMENT", String.format(Locale.getDefault(), "onActivityResult (trip) with resultCode %d for entity with foreignId: %s, flag: %s", Integer.valueOf(resultCode), foreignId, flag));
				if (resultCode == -1) {
					EntityDao entityDao = AppSettings.entityDao;
					String driverNumber = fragment.driverNumber;
					Entity entity = entityDao.findByKeys(fragment.clientId, foreignId, flag, driverNumber);
					if (entity == null) {
						String message = String.format("entity with foreignId: %s, flag: %s doesn't exist, can't continue", foreignId, flag);
						AppLogger.warn("STOP_DETAIL_FRAGMENT", message);
					} else {
						// Answers are written by foreign id and flag rather than through the
						// entity. The trip is cleared using fragment.s() and the stop and order
						// using fragment.f0(). LocationService then gets event 5 before the grid
						// is rebuilt and onTripFinished runs.
						Context context = fragment.f0();
						AnswerDao answerDao = AppSettings.answerDao;
						String entityForeignId = entity.getForeignId();
						String entityFlag = entity.getFlag();
						zk.b_2 now = new zk.b_2();
						answerDao.setAnswer(entityForeignId, entityFlag, "signoff", el.x_2.E.e(now));
						AppSettings.answerDao.setAnswer(entity.getForeignId(), entity.getFlag(), "code", "1");
						AppSettings.answerDao.setAnswer(entity.getForeignId(), entity.getFlag(), "code_desc", "Afgehandeld");
						AppPreferences.setCurrentTrip(fragment.s(), null);
						AppPreferences.setCurrentStop(context, null);
						AppPreferences.setCurrentOrder(context, null);
						LocationService.sendEvent(context, 5);
						fragment.setupGrid();
						fragment.onTripFinished();
					}
				}
				return;
			}
			case 3: {
				QuestionnaireResult result = (QuestionnaireResult) value;
				int requestCode = StopDetailFragment.REQUEST_ARRIVAL_CONFIRM;
				fragment.getClass();
				int resultCode = result.getResultCode();
				String foreignId = result.getForeignId();
				String flag = result.getFlag();
				AppLogger.trace("STOP_DETAIL_FRAGMENT", String.format(Locale.getDefault(), "onActivityResult (trip) with resultCode %d for entity with foreignId: %s, flag: %s", Integer.valueOf(resultCode), foreignId, flag));
				if (resultCode == -1) {
					EntityDao entityDao = AppSettings.entityDao;
					String driverNumber = fragment.driverNumber;
					Entity entity = entityDao.findByKeys(fragment.clientId, foreignId, flag, driverNumber);
					if (entity == null) {
						String message = String.format("entity with foreignId: %s, flag: %s doesn't exist, can't continue", foreignId, flag);
						AppLogger.warn("STOP_DETAIL_FRAGMENT", message);
					} else {
						// Same answers and clearing as kind 2, but every call uses fragment.s()
						// and the event is 6; setupGrid and onTripFinished are not called here.
						Context context = fragment.s();
						AnswerDao answerDao = AppSettings.answerDao;
						String entityForeignId = entity.getForeignId();
						String entityFlag = entity.getFlag();
						zk.b_2 now = new zk.b_2();
						answerDao.setAnswer(entityForeignId, entityFlag, "signoff", el.x_2.E.e(now));
						AppSettings.answerDao.setAnswer(entity.getForeignId(), entity.getFlag(), "code", "1");
						AppSettings.answerDao.setAnswer(entity.getForeignId(), entity.getFlag(), "code_desc", "Afgehandeld");
						AppPreferences.setCurrentTrip(context, null);
						AppPreferences.setCurrentStop(context, null);
						AppPreferences.setCurrentOrder(context, null);
						LocationService.sendEvent(context, 6);
						Context appContext = fragment.f0();
						// Only trip type 2 shows a dialog. It uses the charter-trip-finished
						// title, a message formatted with the trip name, and
						// DialogClickListener(5, fragment, appContext) on the OK button; other
						// types end here.
						if (AppPreferences.getTripType(appContext) == 2) {
							g.n_2 builder = new g.n_2(fragment.d0());
							builder.s(R.string.dialog_charter_trip_finished_title);
							builder.m(fragment.y(R.string.dialog_charter_trip_finished_message, AppPreferences.getTripName(appContext)));
							builder.j(false);
							builder.q(R.string.ok, new DialogClickListener(5, fragment, appContext));
							builder.e().show();
						}
					}
				}
				return;
			}
			case 4: {
				QuestionnaireResult result = (QuestionnaireResult) value;
				int requestCode = StopDetailFragment.REQUEST_ARRIVAL_CONFIRM;
				fragment.getClass();
				if (result.getResultCode() == -1) {
					// Asks the fragment to record the arrival only on OK; any other code does
					// nothing.
					fragment.onArrivalRequested();
				}
				return;
			}
			default: {
				QuestionnaireResult result = (QuestionnaireResult) value;
				int requestCode = StopDetailFragment.REQUEST_ARRIVAL_CONFIRM;
				fragment.getClass();
				int resultCode = result.getResultCode();
				String foreignId = result.getForeignId();
				String flag = result.getFlag();
				AppLogger.trace("STOP_DETAIL_FRAGMENT", String.format(Locale.getDefault(), "onActivityResult (order) with resultCode %d for entity with foreignId: %s, flag: %s", Integer.valueOf(resultCode), foreignId, flag));
				if (resultCode == -1) {
					EntityDao entityDao = AppSettings.entityDao;
					String driverNumber = fragment.driverNumber;
					// On this path a found entity leads only to a call to fragment.f0(); no
					// answers are written.
					if (entityDao.findByKeys(fragment.clientId, foreignId, flag, driverNumber) == null) {
						String message = String.format("entity with foreignId: %s, flag: %s doesn't exist, can't continue", foreignId, flag);
						AppLogger.warn("STOP_DETAIL_FRAGMENT", message);
					} else {
						fragment.f0();
					}
				}
				return;
			}
		}
	}
}
