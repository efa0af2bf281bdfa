/*
 * Drives the main dashboard status screen. onCreate builds the broadcast filters, onCreateView
 * inflates the data-bound layout and wires tap targets to the host activity, and onResume
 * refreshes every panel. Dashboard data loads on the thread-pool executor, once directly and then
 * once a minute through refreshRunnable, which onResume restarts and onPause stops. Two
 * DriverStatusReceiver instances, one for app-local broadcasts and one for system time and phone
 * events, live as long as the view. What is visible is largely chosen by AppSettings and stored
 * preferences at each resume.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.Toast;

import app.databinding.AbstractDashboardStatusBinding;
import app.databinding.DashboardBindingBase;
import app.databinding.IncludeDashboardStatusBinding;
import app.databinding.DashboardBindingImpl;
import app.overlay.ChronometerTickListener;

import com.renravik.drivers.activity.ActivityLogActivity;
import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.activity.DashboardLoadTask;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.fragment.viewmodel.DashboardStatusViewModel;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.Vehicle;
import com.renravik.drivers.server.ServerService;
import com.renravik.drivers.server.model.ConnectionState;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import java.util.Objects;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.lang.ref.WeakReference;

import nl.filogic.drivers.R;

public class DashboardFragment extends Fragment {
	public static final int INITIAL_FLAGS = 0;
	public int counter = 0;
	public Toast toast = null;
	public IntentFilter actionFilter;
	public IntentFilter systemFilter;
	public DashboardStatusViewModel viewModel;
	public DashboardBindingBase binding;
	public IncludeDashboardStatusBinding contentBinding;
	public AbstractDashboardStatusBinding statusBinding;
	/**
	 * Created on the main thread in onCreate, so refreshRunnable runs there.
	 */
	public Handler handler;
	public AlphaAnimation blinkAnimation;

	/** Reloads the dashboard data and schedules itself again, until onPause removes it. */
	public final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			loadDashboardData();
			// 60000 ms gives a one-minute period, counted from the end of each run.
			handler.postDelayed(this, 60000);
		}
	};

	/**
	 * The two receivers differ only in their second constructor argument, 0 or 1; this one is
	 * registered with actionFilter on the local broadcast manager, systemReceiver with
	 * systemFilter on the activity.
	 */
	public final DriverStatusReceiver updateReceiver = new DriverStatusReceiver(this, 0);
	public final DriverStatusReceiver systemReceiver = new DriverStatusReceiver(this, 1);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// These app actions arrive through LocalBroadcastManager, which delivers only within this
		// process.
		actionFilter = new IntentFilter();
		actionFilter.addAction("nl.filogic.drivers.ACTION_UPDATE_UI");
		actionFilter.addAction("nl.filogic.drivers.ACTION_UPDATE_MESSAGES");
		actionFilter.addAction("nl.filogic.drivers.ACTION_UPDATE_TASKS");
		actionFilter.addAction("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY");
		actionFilter.addAction("nl.filogic.drivers.ACTION_LOCATION_CHANGED");
		actionFilter.addAction("nl.filogic.drivers.ACTION_GPS_ACCURATE");
		actionFilter.addAction("nl.filogic.drivers.ACTION_GPS_INACCURATE");
		actionFilter.addAction("nl.filogic.drivers.ACTION_START_STOP_ENABLED");
		actionFilter.addAction("nl.filogic.drivers.ACTION_START_STOP_DISABLED");
		actionFilter.addAction("nl.filogic.drivers.ACTION_CONNECTION_STATE_CHANGE");
		actionFilter.addAction("nl.filogic.drivers.ACTION_CONNECTION_STATE_CHANGE");
		actionFilter.addAction("nl.filogic.drivers.ACTION_SHOW_GPS_DIALOG");
		actionFilter.addAction("nl.filogic.drivers.ACTION_SHOW_MESSAGE_DIALOG");
		actionFilter.addAction("nl.filogic.drivers.ACTION_TRUCK_TRAILER_UPDATED");
		actionFilter.addAction("nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS");

		// System broadcasts need a real registration, which onCreateView makes on the activity;
		// ACTION_TIME_TICK is sent once a minute.
		systemFilter = new IntentFilter();
		systemFilter.addAction(Intent.ACTION_TIME_TICK);
		systemFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

		handler = new Handler();

	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_dashboard, menu);
	}

	@Override
	public final void onPrepareOptionsMenu(final Menu menu) {
		MenuItem configuration = menu.findItem(R.id.action_settings);
		if (getContext() != null) {
			// The icon is replaced only when a context is attached; otherwise the inflated icon
			// stays. Color -1 is 0xFFFFFFFF, opaque white.
			IconicsDrawable drawable = new IconicsDrawable(getContext(), "cmd-cog");
			IconicsDrawableExtensionsKt.setColorInt(drawable, -1);
			IconicsConvertersKt.setSizeDp(drawable, 24);
			configuration.setIcon(drawable);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = new DashboardBindingImpl(inflater.inflate(R.layout.fragment_dashboard, container, false));

		// Scoped to the fragment, not its view, so the same view model comes back after the view
		// is recreated.
		ViewModelProvider owner = new ViewModelProvider(this);
		viewModel = (DashboardStatusViewModel) owner.get(DashboardStatusViewModel.class);
		binding.setViewModel(viewModel);
		binding.setLifecycleOwner(this);

		contentBinding = binding.statusInclude;
		statusBinding = binding.activityInclude;

		// Taps are forwarded to the host by code: 10 for the queue count and both Bluetooth
		// targets, 1 for the activity icon, edit icon and start-time text.
		contentBinding.queueCount.setOnClickListener(view -> ((DashboardHost) requireActivity()).openButtonByCode(10));

		contentBinding.gpsStatusIcon.setOnClickListener(view -> ((DashboardHost) requireActivity()).showGpsDialog());

		contentBinding.bluetoothStatusIcon.setOnClickListener(view -> ((DashboardHost) requireActivity()).openButtonByCode(10));
		contentBinding.bluetoothLabel.setOnClickListener(view -> ((DashboardHost) requireActivity()).openButtonByCode(10));

		statusBinding.historyButtonIcon.setOnClickListener(view -> startActivity(new Intent(requireContext(), ActivityLogActivity.class)));
		statusBinding.editIcon.setOnClickListener(view -> ((DashboardHost) requireActivity()).openButtonByCode(1));
		statusBinding.activityIcon.setOnClickListener(view -> ((DashboardHost) requireActivity()).openButtonByCode(1));
		statusBinding.startTimeText.setOnClickListener(view -> ((DashboardHost) requireActivity()).openButtonByCode(1));

		// A failed registration is recorded to Crashlytics instead of crashing, and the view then
		// gets no live updates.
		try {

			LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, actionFilter);
			requireActivity().registerReceiver(systemReceiver, systemFilter);

		} catch (Exception e) {

			FirebaseCrashlytics.getInstance().recordException(e);

		}

		return binding.getRoot();

	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		try {

			// Mirrors onCreateView. Unregistering a system receiver that was never registered
			// throws, and that exception is caught and recorded here.
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
			getActivity().unregisterReceiver(systemReceiver);

		} catch (Exception e) {

			FirebaseCrashlytics.getInstance().recordException(e);

		}

		binding = null;
	}

	@Override
	public final void onResume() {
		super.onResume();

		if (getActivity() != null) {
			// The plate font is applied to both licence fields on every resume, and is skipped
			// when no activity is attached.
			Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Kenteken.ttf");
			contentBinding.trailerLicense.setTypeface(font);
			contentBinding.vehicleLicense.setTypeface(font);
		}

		contentBinding.date.setText(DateTimeFormat.mediumDate().print(new DateTime()));
		
		loadDashboardData();
		
		// Removing first keeps a single refresh chain; without it each resume would add another
		// once-a-minute loop. run() then loads data at once and schedules the next run.
		handler.removeCallbacks(refreshRunnable);
		refreshRunnable.run();

		Context context = getContext();
		GlobalHelper.updateGpsStatusIcon(context, contentBinding.gpsStatusIcon, contentBinding.speed);
		updateConnectionIcon();

		statusBinding.durationDescriptionText.setText(AppPreferences.getStartTime(getContext()).toString("HH:mm"));

		// Chronometer bases use elapsedRealtime, so the stored wall-clock start is shifted by the
		// gap between the two clocks. For example, wall 1,000,000 ms and elapsed 400,000 ms give
		// an offset of 600,000; a start of 940,000 becomes base 340,000, and the chronometer shows
		// 400,000 − 340,000 = 60,000 ms, one minute.
		long offset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		statusBinding.durationChronometer.setBase(AppPreferences.getStartTime(getContext()).getMillis() - offset);

		ChronometerTickListener tickListener = new ChronometerTickListener();
		Chronometer chronometer = statusBinding.durationChronometer;
		chronometer.setFormat(ChronometerTickListener.buildFormat(chronometer));
		statusBinding.durationChronometer.setOnChronometerTickListener(tickListener);
		statusBinding.durationChronometer.start();

		updateActivityCode();

		// Code 90 makes the activity icon blink, and the history button then shows only if
		// dashboardEditIrresponsible is set; any other code stops the blinking and hides the
		// button.
		if (AppSettings.getCurrentCode(getContext()).getCode() == 90) {
			startBlinking();
			if (AppSettings.INSTANCE.dashboardEditIrresponsible()) {
				statusBinding.historyButtonIcon.setVisibility(View.VISIBLE);
			}
		} else {
			if (blinkAnimation != null) {
				blinkAnimation.cancel();
			}
			statusBinding.historyButtonIcon.setVisibility(View.INVISIBLE);
		}

		// A new task is created on each resume because an AsyncTask instance can run only once.
		new DashboardLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		if (AppSettings.INSTANCE.isDorretro()) {
			Vehicle vehicle = AppPreferences.getVehicle(getContext());
			// With Dorretro, the weekly bar shows only when the vehicle's Bluetooth address
			// differs from 00:00:00:00:00:00. Without Dorretro it is always hidden.
			boolean noAddress = Objects.equals(vehicle != null ? vehicle.getBluetoothAddress() : null, "00:00:00:00:00:00");
			contentBinding.bluetoothStatusWrapper.setVisibility(noAddress ? View.GONE : View.VISIBLE);
		} else {
			contentBinding.bluetoothStatusWrapper.setVisibility(View.GONE);
		}

		boolean showStatus = AppSettings.INSTANCE.dashboardStartStopStatus();
		contentBinding.startStopStatusWrapper.setVisibility(showStatus ? View.VISIBLE : View.GONE);

		// The CAN row is shown only for AGR setups; its icon reflects the static
		// AgrService.canConnected at resume time.
		if (AppSettings.INSTANCE.isAgr()) {
			contentBinding.rlCan.setVisibility(View.VISIBLE);
			if (AgrService.canConnected) {
				contentBinding.imgCan.setImageResource(R.drawable.ic_true);
			} else {
				contentBinding.imgCan.setImageResource(R.drawable.ic_false);
			}
		}

		boolean standardLayout = AppPreferences.isStandardLayout(getContext());
		binding.activityInclude.getRoot().setVisibility(standardLayout ? View.VISIBLE : View.GONE);
		// This view belongs to the host activity's layout, not the fragment's; a missing view is
		// tolerated.
		View messages = getActivity().findViewById(R.id.ll_activity_dashboard);
		if (messages != null) {
			messages.setVisibility(View.GONE);
		}

		boolean current_manifest = AppSettings.INSTANCE.dashboardActiveTrip();
		if (current_manifest) {
			contentBinding.activeManifestWrapper.setVisibility(View.VISIBLE);

			String current_manifest_id = PreferencesUtil.getString(getContext(), "PREF_ACTIVE_MANIFEST_F");
			// When PREF_ACTIVE_MANIFEST_F is missing, a fixed placeholder text is shown.
			contentBinding.activeManifest.setText(current_manifest_id == null ? "Geen actieve rit" : current_manifest_id);
		} else {
			contentBinding.activeManifestWrapper.setVisibility(View.GONE);
		}

		boolean driver_name = AppSettings.INSTANCE.dashboardDriverName();
		// The driver-name row is only ever hidden here and is never made visible again.
		if (!driver_name) {
			contentBinding.driverNameWrapper.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		handler.removeCallbacks(refreshRunnable);
	}

	public final void startBlinking() {
		// Fades the icon from transparent to opaque in 500 ms and back, endlessly, so one blink
		// lasts 1000 ms. Each call replaces the field with a new animation.
		blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
		blinkAnimation.setDuration(500);
		blinkAnimation.setStartOffset(20);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		statusBinding.activityIcon.startAnimation(blinkAnimation);
	}

	public final void loadDashboardData() {
		DashboardHost dashboardHost = (DashboardHost) getActivity();
		// The task gets weak references, so it does not keep the fragment or activity alive while
		// it runs on the thread pool. The cast fails if the activity is not a DashboardHost.
		FlowEmitter emitter = new FlowEmitter();
		emitter.fragment = new WeakReference<>(this);
		emitter.host = new WeakReference<>(dashboardHost);
		emitter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public final void updateActivityCode() {
		// Read before the activity check. Any exception while building the icon or the description
		// falls back to the start-shift text and icon, shown in the current_status_false color.
		Code activity = AppSettings.getCurrentCode(getContext());

		if (getActivity() == null) {
			return;
		}

		try {
			IconicsDrawable drawableIconBuilder = new IconicsDrawable(getActivity(), GlobalHelper.normalizeIconName(activity.getIcon(getActivity())));

			IconicsDrawableExtensionsKt.setColor(drawableIconBuilder, IconicsColor.colorRes(R.color.icon_image));

			// A color of 0 means none is set, and the current_status_true color is used instead.
			// The icon_image color set just above is always overridden by one of the two branches.
			if (activity.getColor() != 0) {
				IconicsDrawableExtensionsKt.setColorInt(drawableIconBuilder, activity.getColor());
			} else {
				IconicsDrawableExtensionsKt.setColor(drawableIconBuilder, IconicsColor.colorRes(R.color.current_status_true));
			}

			statusBinding.activityIcon.setIcon(drawableIconBuilder);
			statusBinding.startTimeText.setText(activity.getDescription(getActivity()));

		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);

			statusBinding.startTimeText.setText(R.string.activitycode_start);

			IconicsDrawable drawableIconBuilder = new IconicsDrawable(getActivity(), GlobalHelper.normalizeIconName(getString(R.string.icon_start_shift)));
			IconicsDrawableExtensionsKt.setColor(drawableIconBuilder, IconicsColor.colorRes(R.color.current_status_false));

			statusBinding.activityIcon.setIcon(drawableIconBuilder);
		}
	}

	public final void updateConnectionIcon() {
		ConnectionState state = null;
		
		// With the server service enabled, activation type 1 reads ServerService's static state
		// and every other type reads InternetService's; without it, InternetService is always
		// used.
		if (AppSettings.INSTANCE.isServerService()) {
			int activationType = AppPreferences.getActivationType(getContext());
			state = activationType == 1 ? ServerService.connectionState : InternetService.connectionState;
		} else {
			state = InternetService.connectionState;
		}

		// A null state, or any state other than the three handled, leaves the icon as it was.
		if (state == null) {
			return;
		}

		switch (state) {
		case CONNECTED:
			contentBinding.internetStatusIcon.setImageResource(R.drawable.ic_true);
			break;

		case TRYING:
			contentBinding.internetStatusIcon.setImageResource(R.drawable.ic_warning);
			break;

		case NOT_CONNECTED:
			contentBinding.internetStatusIcon.setImageResource(R.drawable.ic_false);
			break;

		default:
			break;
		}
	}
}
