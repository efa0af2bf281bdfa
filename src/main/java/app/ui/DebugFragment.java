/*
 * Shows today's log entries in a RecyclerView, either the whole main log or only the Bluetooth
 * category, and offers a menu of debug actions. onCreate reads the EXTRA_TYPE argument to pick the
 * log. onCreateView creates the binding, list and adapter, then calls loadLogs, which builds a
 * MultiFieldState query and hands a BackgroundTask to a new thread pool with a main-looper
 * handler. mainLogSelected is shared by loadLogs, the menu toggle and onPrepareOptionsMenu. The
 * other menu items clear queues, tables or log files, reset preferences, enqueue test messages or
 * open test screens.
 */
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

import app.ralbevan.ClearQueueMessagesCoroutineKt;
import app.ralbevan.LocalStore;
import com.renravik.drivers.util.DriverDataSync;
import app.databinding.DebugFragmentBinding;
import app.log.MessageCategory;
import app.logging.MultiFieldState;
import app.tasks.BackgroundTask;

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

import java.util.Arrays;
import java.util.stream.Collectors;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.filogic.drivers.R;

import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import androidx.appcompat.app.AlertDialog;
import android.widget.ProgressBar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class DebugFragment extends androidx.fragment.app.Fragment
{

	public DebugFragmentBinding binding;

	/**
	 * Backing list handed to logAdapter; a new list is created on every onCreateView, so items
	 * never survive view recreation.
	 */
	public ArrayList logItems;

	/**
	 * true shows the main log and false the Bluetooth log; starts true and is changed by the
	 * arguments in onCreate and by the Bluetooth menu item.
	 */
	public boolean mainLogSelected = true;

	public DriverListAdapter logAdapter;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		Bundle bundle = getArguments();
		// Defaults to 0 when there are no arguments or the key is missing, so the main log is
		// shown. A value other than 0 or 1 also leaves mainLogSelected at true and the menu
		// enabled.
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
			// Type 1 is the Bluetooth-only view, and it contributes no options menu, so the toggle
			// and the other debug actions are not offered there.
			setHasOptionsMenu(false);
		}

	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.fragment_debug, menu);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The binding lives only between view creation and onDestroyView(), which nulls it; loadLogs() must
		// not run outside that window.
		binding = DebugFragmentBinding.inflate(inflater, container);

		logItems = new ArrayList();
		// The adapter keeps a reference to logItems and this fragment.
		logAdapter = new DriverListAdapter(DebugFragment.this, logItems, 2);

		RecyclerView recyclerView = (RecyclerView) binding.recyclerView;

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setHasFixedSize(true);

		recyclerView.setAdapter(logAdapter);

		// Runs while binding is set, since loadLogs touches binding.progressBar first.
		loadLogs();

		return binding.getRoot();
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();

		binding = null;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();

		if (itemId == R.id.menu_bluetooth_log)
		{
			// Toggling flips which log is queried. onPrepareOptionsMenu() reads the same flag for the menu title, so
			// the title always names the log not shown.
			mainLogSelected = !mainLogSelected;
			loadLogs();
		}
		else if (itemId == R.id.menu_empty_queue)
		{
			// The queue is cleared in two places: AppSettings.messageQueue synchronously, and the
			// LocalStore through a coroutine on the store's own scope. The toast is shown right
			// away, before that coroutine has necessarily finished.
			AppSettings.messageQueue.clearQueue(requireContext());

			Context appContext = requireContext();

			LocalStore localStore = LocalStore.factory.getCacheManager(appContext);
			BuildersKt.launch(localStore.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
					(scope, continuation) -> ClearQueueMessagesCoroutineKt.clearQueueMessages(localStore, continuation));

			Toast.makeText(getContext(), R.string.toast_debug_queue_emptied, 0).show();
		}
		else if (itemId == R.id.menu_delete)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

			// The positive button runs deleteLogs; the negative button has an empty listener, so
			// it only closes the dialog.
			builder.setPositiveButton(R.string.delete, (dialog, which) -> deleteLogs());

			builder.setNegativeButton((int) R.string.debug_delete_negative, (dialog, which) -> { });

			builder.setTitle(getString(R.string.menu_debug_delete_logs_title));

			builder.setMessage(getString(R.string.dialog_debug_delete_logs_title));

			builder.create().show();
		}
		else if (itemId == R.id.menu_preferences)
		{
			startActivity(new Intent(getContext(), PrefDebugActivity.class));
		}
		else if (itemId == R.id.menu_empty_checkout_data)
		{
			SQLiteDatabase db = AppSettings.checkoutDao.getDatabase();
			// Removes every checkout row and then clears the active manifest, stop and navigation
			// address preferences together with it.
			db.execSQL("DELETE FROM checkout ");
			AppPreferences.setActiveManifest(requireContext(), null);
			AppPreferences.setActiveStop(requireContext(), null);
			AppPreferences.setActiveNavigationAddress(requireContext(), null);
			Toast.makeText(getContext(), R.string.toast_debug_checkout_deleted, Toast.LENGTH_SHORT).show();

		}
		else if (itemId == R.id.menu_empty_entities_data)
		{
			EntityDao dao = AppSettings.entityDao;

			// Deletes every row of entities and of entity_meta, the latter through the database of
			// the change tracker's dao, then reports the removal to DriverDataSync with a null
			// argument.
			dao.getDatabase().execSQL("DELETE FROM entities");
			((EntityDao) dao.changeTracker.dao).getDatabase().execSQL("DELETE FROM entity_meta ");

			Context context = requireContext();

			DriverDataSync.onEntityRemoved(context, null);

			AppPreferences.setActiveManifest(requireContext(), null);
			AppPreferences.setActiveStop(requireContext(), null);
			AppPreferences.setActiveNavigationAddress(requireContext(), null);
			Toast.makeText(getContext(), R.string.toast_debug_trips_deleted, Toast.LENGTH_SHORT).show();
		}
		else if (itemId == R.id.menu_questionnaire_test)
		{
			Intent intent = new Intent(getContext(), QuestionnaireActivity.class);

			try
			{
				Resources resources = getResources();

				// The demo JSON is read from a raw resource and sent with fixed extras: start id
				// 10, foreign id "123" and flag "flag". The activity is started with request code
				// 45672.
				int resId = R.raw.demo_questionnaire;

				InputStream inputStream = resources.openRawResource(resId);
				// Any failure reading the raw demo file or starting the activity is passed to
				// Crashlytics instead of crashing the debug screen.
				String json = GlobalHelper.readStreamToString(inputStream);

				String value = "123";
				intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_START_ID", 10L);
				intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", value);
				String flag = "flag";
				intent.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", flag);
				intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_JSON", json);
				int requestCode = 45672;
				startActivityForResult(intent, requestCode);
			}
			catch (Exception e)
			{
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
		else if (itemId == R.id.menu_send_command)
		{
			// Builds a multi-line text prompt prefilled with PREF_LAST_COMMAND when that value is
			// not blank; OK passes the same EditText to sendCommand.
			AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
			builder.setTitle("Title");

			EditText input = new EditText(requireContext());
			{
				Context appContext = requireContext();
				DateTimeFormatter dateFormat = AppPreferences.dateTimeFormat;

				String message = PreferencesUtil.getString2(appContext, "PREF_LAST_COMMAND");
				boolean notBlank = !StringsKt.isBlank(message);

				if (notBlank)
				{
					input.setText(message);
				}
			}
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

			builder.setView(input);
			builder.setPositiveButton("OK", (dialog, which) -> sendCommand(input));

			builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

			builder.show();
		}
		else if (itemId == R.id.menu_send_test_message)
		{
			String name = PreferencesUtil.getString2(requireContext(), "PREF_USERNAME");
			// Runs only when PREF_USERNAME is non-blank and contained in
			// DriverConstants.defaultStore; otherwise the item does nothing. The raw test_jrt_data
			// text is wrapped in a TripReturnDataMessage with an empty second argument and queued
			// for the server.
			if (!StringsKt.isBlank(name) && DriverConstants.defaultStore.contains(name))
			{
				InputStream inputStream = getResources().openRawResource(R.raw.test_jrt_data);

				String data = GlobalHelper.readStreamToString(inputStream);

				TripReturnDataMessage message = new TripReturnDataMessage(data, "");
				ServerQueueService.enqueueMessage(requireContext(), message);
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
			Context context = requireContext();
			DateTimeFormatter dateFormat = AppPreferences.dateTimeFormat;

			// The three values come straight from preferences and are passed to enqueueSoldaRaData
			// as they are.
			String driverNr = PreferencesUtil.getString2(requireContext(), "PREF_DRIVER_NR");
			String secDriver = PreferencesUtil.getString2(requireContext(), "PREF_SECONDARY_DRIVER_NR");
			String vehicleId = PreferencesUtil.getString2(requireContext(), "PREF_VEHICLE_ID");

			GlobalHelper.enqueueSoldaRaData(context, driverNr, secDriver, vehicleId);
		}
		else if (itemId == R.id.test_migration)
		{
			Context context = requireContext();
			DateTimeFormatter dateFormat = AppPreferences.dateTimeFormat;

			// Sets pref_using_jwt to false, signs out of FirebaseAuth and sets the
			// client id to 1.
			PreferencesUtil.putBoolean(context, "pref_using_jwt", false);
			FirebaseAuth.getInstance().signOut();

			AppPreferences.setClientId(requireContext(), 1);
		}
		else if (itemId == R.id.menu_eta_test)
		{
			// The activity is named by a class-name string rather than a class literal.
			startActivity(new Intent().setClassName(requireContext(), "com.renravik.drivers.activity.EtaDebugActivity"));
		}

		// false is returned for every item, whether or not one of the branches above handled it.
		return false;
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu)
	{
		// The title names the log that is not currently shown: main log selected gives the
		// Bluetooth title, and the other way round.
		MenuItem item = menu.findItem(R.id.menu_bluetooth_log);

		if (mainLogSelected)
		{
			item.setTitle(R.string.menu_debug_bluetooth_log_title);
		}
		else
		{
			item.setTitle(R.string.menu_debug_main_log_title);
		}
	}

	/**
	 * Needs a live binding, since it shows the progress bar first. The id, type and key sets stay
	 * empty; only the category set can be filled.
	 */
	public final void loadLogs()
	{
		((ProgressBar) binding.progressBar).setVisibility(View.VISIBLE);

		HashSet idSet = new HashSet<>();
		Set categorySet = new HashSet<>();
		HashSet typeSet = new HashSet<>();
		HashSet keySet = new HashSet<>();

		// The window runs from the start of today to the start of tomorrow, both taken through withZone()
		// with UTC. Only today's entries match.
		DateTime startDate = new DateTime().withTimeAtStartOfDay();
		startDate = startDate.withZone(DateTimeZone.UTC);

		DateTime endDate = new DateTime().withTimeAtStartOfDay().plusDays(1);
		endDate = endDate.withZone(DateTimeZone.UTC);

		// The main log sets no category filter. The Bluetooth log restricts categories to
		// BLUETOOTH, mapped to their values.
		if (!mainLogSelected)
		{
			// For the Bluetooth view the category set holds the single value of
			// MessageCategory.BLUETOOTH.
			categorySet.addAll(Arrays.stream(new MessageCategory[]{MessageCategory.BLUETOOTH})
					.map(category -> category.value).collect(Collectors.toSet()));
		}

		// The filters are copied into new collections before being stored. count is 500 and tag is
		// "date DESC".
		MultiFieldState state = new MultiFieldState();
		state.first = startDate;
		state.second = endDate;
		state.fourth = new ArrayList<>(idSet);
		state.third = new HashSet<>(categorySet);
		state.result = new HashSet<>(typeSet);
		state.extra = new ArrayList<>(keySet);
		state.name = null;
		state.count = 500;
		state.tag = "date DESC";

				Handler handler = new Handler(Looper.getMainLooper());
		// Each call creates a fresh cached thread pool, so toggling the log several times uses a
		// separate pool for each load.
		Executor executor = Executors.newCachedThreadPool();

		// BackgroundTask gets the query state and this fragment.
		BackgroundTask task = new BackgroundTask(state, DebugFragment.this);

		try
		{
			// The work is handed to the executor.
			// TaskRunnable receives the main-looper handler.
			executor.execute(new TaskRunnable(handler, task));
		}
		catch (Exception e)
		{
			// Only an exception thrown while handing the runnable to the executor is caught here;
			// it is logged under TASK_RUNNER with the flag true.
			AppLogger.errorWithException("TASK_RUNNER",
					"an exception occurred whilst running executeAsync()", e, true);
		}
	}

	/** Positive button of the delete-logs dialog. */
	public final void deleteLogs()
	{
		// Rows are deleted first, then the log directory is removed recursively. A failure while
		// deleting the directory is logged, and the rows stay deleted.
		AppSettings.logDatabaseHelper.database.execSQL("DELETE FROM logs");
		java.io.File logDirectory = AppLogger.instance.getLogDirectory();
		try
		{
			kotlin.io.FilesKt.deleteRecursively(logDirectory);
		}
		catch (Exception e)
		{
			AppLogger.errorWithException("LOG_HELPER", "failed deleting data directory", e, true);
		}
		// The screen is left in every case, including after a failed directory deletion.
		requireActivity().onBackPressed();
	}

	/** OK button of the send-command dialog. */
	public final void sendCommand(EditText input)
	{
		String text = input.getText().toString();
		// Stored even when blank. Because the prompt only prefills non-blank values, sending a
		// blank command makes the next prompt open empty.
		PreferencesUtil.putString(requireContext(), "PREF_LAST_COMMAND", text);
		if (!StringsKt.isBlank(text))
		{
			// Only non-blank text is queued for processing.
			com.renravik.drivers.service.MessageProcessService.enqueueMessage(requireContext(), text);
		}
	}
}
