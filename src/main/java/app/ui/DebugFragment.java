package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ralbevan.ClearQueueMessagesCoroutine;
import app.ralbevan.LocalStore;
import bootstrap.SessionHelper;
import app.databinding.DebugFragmentBinding;
import app.activation.DialogButtonListener;
import app.activation.DialogClickDispatcher;
import app.events.CallbackAdapter;
import app.log.MessageCategory;
import app.logging.MultiFieldState;
import app.tasks.BackgroundTask;

import com.renravik.drivers.activity.DialogClickListener;
import com.renravik.drivers.activity.EtaDebugActivity;
import com.renravik.drivers.activity.MappingFunction2;
import com.renravik.drivers.activity.PrefDebugActivity;
import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.model.TripReturnDataMessage;
import com.renravik.drivers.questions.QuestionnaireActivity;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.DriverConstants;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;
import com.renravik.drivers.util.TaskRunnable;
import com.google.firebase.auth.FirebaseAuth;

import j$.util.DesugarArrays;
import j$.util.stream.Collectors;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.filogic.drivers.R;

import sa.i6_2;

/**
 * Debug screen listing recent log entries. Its options menu clears the queue, checkout and entity
 * tables and runs test flows.
 */
public class DebugFragment extends androidx.fragment.app.Fragment
{

	public DebugFragmentBinding binding;

	public ArrayList logItems;

	public boolean mainLogSelected = true;

	public DriverListAdapter logAdapter;

	@Override
	public final void K(Bundle savedInstanceState)
	{
		super.K(savedInstanceState);

		k0(true);

		// A missing arguments bundle or an unknown EXTRA_TYPE leaves mainLogSelected at its field
		// default of true.
		Bundle bundle = Y;
		int type = 0;
		if (bundle != null)
		{
			type = bundle.getInt("nl.filogic.drivers.EXTRA_TYPE", 0);
		}

		if (type == 0)
		{
			mainLogSelected = true;
		}
		else if (type == 1)
		{
			mainLogSelected = false;
			// Type 1 opens on the Bluetooth log and turns the options menu back off, so that view
			// cannot switch logs or run debug actions.
			k0(false);
		}

	}

	@Override
	public final void L(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.fragment_debug, menu);
	}

	@Override
	public final View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The binding lives only between view creation and O(), which nulls it; loadLogs() must
		// not run outside that window.
		binding = DebugFragmentBinding.inflate(inflater, container);

		logItems = new ArrayList();
		// logItems is handed to the adapter here, so results must go into this list, not into a
		// replacement list.
		logAdapter = new DriverListAdapter(DebugFragment.this, logItems, 2);

		RecyclerView recyclerView = (RecyclerView) binding.recyclerView;

		q();

		LinearLayoutManager layoutManager = new LinearLayoutManager(1);

		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setHasFixedSize(true);

		recyclerView.setAdapter(logAdapter);

		loadLogs();

		return binding.getRoot();
	}

	@Override
	public final void O()
	{
		H0 = true;

		// Dropping the binding releases the destroyed view hierarchy. Later binding use throws
		// NullPointerException.
		binding = null;
	}

	@Override
	public final boolean S(MenuItem item)
	{
		int itemId = item.getItemId();

		if (itemId == R.id.menu_bluetooth_log)
		{
			// Toggling flips which log is queried. U() reads the same flag for the menu title, so
			// the title always names the log not shown.
			mainLogSelected = !mainLogSelected;
			loadLogs();
		}
		else if (itemId == R.id.menu_empty_queue)
		{
			// The in-memory queue is cleared synchronously. The LocalStore copy is cleared by a
			// coroutine launched on its scope, so the toast can show before that finishes.
			AppSettings.messageQueue.clear(s());

			Context appContext = f0();

			LocalStore localStore = LocalStore.factory.getInstance(appContext);
			ClearQueueMessagesCoroutine task = new ClearQueueMessagesCoroutine(localStore, null);

			fb.a_2.o(localStore.scope, null, 0, task, 3);

			Toast.makeText(q(), R.string.toast_debug_queue_emptied, 0).show();
		}
		else if (itemId == R.id.menu_delete)
		{
			g.n_2 builder = new g.n_2(q());

			builder.q(R.string.delete, new DialogClickDispatcher(DebugFragment.this, 8));

			builder.n((int) R.string.debug_delete_negative, new DialogButtonListener(9));

			builder.t(x(R.string.menu_debug_delete_logs_title));

			builder.m(x(R.string.dialog_debug_delete_logs_title));

			builder.e().show();
		}
		else if (itemId == R.id.menu_preferences)
		{
			o0(new Intent(q(), PrefDebugActivity.class));
		}
		else if (itemId == R.id.menu_empty_checkout_data)
		{
			SQLiteDatabase db = AppSettings.checkoutDao.getDatabase();
			// Only the checkout rows are removed. The three active-trip preferences are reset with
			// them so nothing points at deleted data.
			db.execSQL("DELETE FROM checkout ");
			AppPreferences.setActiveManifest(s(), null);
			AppPreferences.setActiveStop(s(), null);
			AppPreferences.setActiveNavigationAddress(s(), null);
			Toast.makeText(q(), R.string.toast_debug_checkout_deleted, Toast.LENGTH_SHORT).show();

		}
		else if (itemId == R.id.menu_empty_entities_data)
		{
			EntityDao dao = AppSettings.entityDao;

			// Entities and their entity_meta rows are deleted in two separate statements with no
			// transaction, so a failure between them leaves meta rows behind.
			dao.getDatabase().execSQL("DELETE FROM entities");
			((EntityDao) dao.changeTracker.owner).getDatabase().execSQL("DELETE FROM entity_meta ");

			Context context = f0();

			SessionHelper.clearEntityState(context);

			AppPreferences.setActiveManifest(s(), null);
			AppPreferences.setActiveStop(s(), null);
			AppPreferences.setActiveNavigationAddress(s(), null);
			Toast.makeText(q(), R.string.toast_debug_trips_deleted, Toast.LENGTH_SHORT).show();
		}
		else if (itemId == R.id.menu_questionnaire_test)
		{
			Intent intent = new Intent(q(), QuestionnaireActivity.class);

			try
			{
				Resources resources = w();

				int resId = R.raw.demo_questionnaire;

				InputStream inputStream = resources.openRawResource(resId);
				// Any failure reading the raw demo file or starting the activity is passed to
				// uc.d_2 instead of crashing the debug screen.
				String json = GlobalHelper.readStreamToString(inputStream);

				String value = "123";
				intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_START_ID", 10L);
				intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", value);
				String flag = "flag";
				intent.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", flag);
				intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_JSON", json);
				// The result comes back to this fragment under request code 45672.
				int requestCode = 45672;
				startActivityForResult(intent, requestCode);
			}
			catch (Exception e)
			{
				uc.d_2.a().b(e);
			}
		}
		else if (itemId == R.id.menu_send_command)
		{
			g.n_2 builder = new g.n_2(s());
			builder.t("Title");

			EditText input = new EditText(s());
			{
				Context appContext = s();
				el.d_2 dateFormat = AppPreferences.dateTimeFormat;

				// The text field is prefilled with the last stored command, but only when it is
				// not blank.
				String message = PreferencesUtil.getString2(appContext, "PREF_LAST_COMMAND");
				boolean notBlank = i6_2.C(message);

				if (notBlank)
				{
					input.setText(message);
				}
			}
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

			builder.u(input);
			builder.r("OK", new DialogClickListener(8, DebugFragment.this, input));

			builder.o("Cancel", new DialogButtonListener(10));

			builder.v();
		}
		else if (itemId == R.id.menu_send_test_message)
		{
			String name = SessionHelper.getAccountName(s());
			// The test message is queued only for a non-blank account name listed in
			// DriverConstants.defaultStore. Other accounts get no feedback.
			if (i6_2.C(name) && DriverConstants.defaultStore.contains(name))
			{
				InputStream inputStream = w().openRawResource(R.raw.test_jrt_data);

				String data = GlobalHelper.readStreamToString(inputStream);

				TripReturnDataMessage message = new TripReturnDataMessage(data, "");
				ServerQueueService.enqueueMessage(s(), message);
			}
		}
		else if (itemId == R.id.menu_driver_awareness_calculations)
		{

			boolean useDas = AppSettings.config.isSoldaRaData();
		}
		else if (itemId == R.id.menu_insert_driver_awareness_fms)
		{
			// this item has no action
		}
		else if (itemId == R.id.menu_test_driver_awareness_calculation)
		{
			Context context = s();
			el.d_2 dateFormat = AppPreferences.dateTimeFormat;

			String driverNr = PreferencesUtil.getString2(s(), "PREF_DRIVER_NR");
			String secDriver = PreferencesUtil.getString2(s(), "PREF_SECONDARY_DRIVER_NR");
			String vehicleId = PreferencesUtil.getString2(s(), "PREF_VEHICLE_ID");

			GlobalHelper.enqueueSoldaRaData(context, driverNr, secDriver, vehicleId);
		}
		else if (itemId == R.id.test_migration)
		{
			Context context = f0();
			el.d_2 dateFormat = AppPreferences.dateTimeFormat;

			// Sets pref_using_jwt to false, calls d() on the FirebaseAuth instance and sets the
			// client id to 1.
			PreferencesUtil.putBoolean(context, "pref_using_jwt", false);
			FirebaseAuth.getInstance().d();

			AppPreferences.setClientId(f0(), 1);
		}
		else if (itemId == R.id.menu_eta_test)
		{
			o0(new Intent(q(), EtaDebugActivity.class));
		}

		// Returning false for every item, including handled ones, lets other menu handlers still
		// see the selection.
		return false;
	}

	@Override
	public final void U(Menu menu)
	{
		MenuItem item = menu.findItem(R.id.menu_bluetooth_log);

		// The title names the log that selecting it will switch to, the opposite of the one
		// currently shown.
		if (mainLogSelected)
		{
			item.setTitle(R.string.menu_debug_bluetooth_log_title);
		}
		else
		{
			item.setTitle(R.string.menu_debug_main_log_title);
		}
	}

	public final void loadLogs()
	{
		// The progress bar is shown before the query starts. Hiding it is left to the completion
		// callback.
		binding.progressBar.setVisibility(View.VISIBLE);

		HashSet idSet = new HashSet<>();
		Set categorySet = new HashSet<>();
		HashSet typeSet = new HashSet<>();
		HashSet keySet = new HashSet<>();

		// The window runs from the start of today to the start of tomorrow, both taken through P()
		// with zk.h_2.b. Only today's entries match.
		zk.b_2 startDate = new zk.b_2().O();
		startDate = startDate.P(zk.h_2.b);

		zk.b_2 endDate = new zk.b_2().O().I(1);
		endDate = endDate.P(zk.h_2.b);

		// The main log sets no category filter. The Bluetooth log restricts categories to
		// BLUETOOTH, mapped through MappingFunction2.
		if (!mainLogSelected)
		{
			categorySet.addAll(DesugarArrays.stream(new MessageCategory[]{MessageCategory.BLUETOOTH})
					.map(new MappingFunction2(6)).collect(Collectors.toSet()));
		}

		MultiFieldState state = new MultiFieldState();
		state.startDate = startDate;
		state.endDate = endDate;
		state.ids = new ArrayList<>(idSet);
		state.categories = new HashSet<>(categorySet);
		state.types = new HashSet<>(typeSet);
		state.keys = new ArrayList<>(keySet);
		state.search = null;
		// At most the 500 newest entries are loaded, newest first.
		state.limit = 500;
		state.orderBy = "date DESC";

		CallbackAdapter adapter = new CallbackAdapter(DebugFragment.this, 18);

		Handler handler = new Handler(Looper.getMainLooper());
		// Every call creates a new cached thread pool that is never shut down. Its idle threads
		// end after the pool's keep-alive time.
		Executor executor = Executors.newCachedThreadPool();

		BackgroundTask task = new BackgroundTask(state, adapter);

		try
		{
			// onPreExecute runs on the calling thread before the work is handed to the executor.
			// TaskRunnable receives the main-looper handler.
			task.onPreExecute();
			executor.execute(new TaskRunnable(handler, task));
		}
		catch (Exception e)
		{
			AppLogger.errorWithException("TASK_RUNNER",
					"an exception occurred whilst running executeAsync()", e, true);
		}
	}
}
