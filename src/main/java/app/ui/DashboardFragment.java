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
import app.databinding.DashboardStatusBinding3;
import app.db.sessions.RequestQueue;
import app.overlay.ChronometerTickListener;
import app.trips.sync.ViewDataBinding;

import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.activity.DashboardLoadTask;
import com.renravik.drivers.activity.TaskRunner;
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

import broadcast.LocalBroadcastManager;
import dates.DateFormats;
import androidx.fragment.app.Fragment;
import app.ddd.FileNameFactory;
import icons.IconDrawableBuilder;
import iconsets.IconSet;
import reporting.ErrorReporter;
import runnables.DelayedRunnable;
import support.StringUtils;
import time.Timestamp;

import java.lang.ref.WeakReference;

import nl.filogic.drivers.R;

/**
 * Dashboard screen. Both receivers are registered in onCreateView and unregistered in
 * onDestroyView, so they live as long as the view does.
 */
public class DashboardFragment extends Fragment {
	public static final int INITIAL_FLAGS = 0;
	public int counter = 0;
	public Toast toast = null;
	public IntentFilter actionFilter;
	public IntentFilter systemFilter;
	public DashboardStatusViewModel viewModel;
	public DashboardBindingBase binding;
	public DashboardStatusBinding3 contentBinding;
	public AbstractDashboardStatusBinding statusBinding;
	public Handler handler;
	public AlphaAnimation blinkAnimation;

	public final TaskRunner tickerAction = new TaskRunner(this, 7);

	public final DelayedRunnable refreshRunnable = new DelayedRunnable(this, 29);

	public final DashboardReceiver updateReceiver = new DashboardReceiver(this, 0);
	public final DashboardReceiver systemReceiver = new DashboardReceiver(this, 1);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// The filters are built once here and reused each time the view is created.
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

		// Time ticks and phone state are system broadcasts, which LocalBroadcastManager never
		// delivers, so these go to a separate receiver registered on the activity.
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
			IconDrawableBuilder drawable = new IconDrawableBuilder(getContext());
			drawable.setIcon(IconSet.cmd_cog);
			drawable.setBackgroundColor(-1);
			drawable.setSizeDp(24);
			configuration.setIcon(drawable);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = (DashboardBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dashboard, container, false, null);

		RequestQueue owner = new RequestQueue(this);
		viewModel = (DashboardStatusViewModel) owner.get(DashboardStatusViewModel.class);
		binding.setViewModel(viewModel);
		binding.setLifecycleOwner(this);

		contentBinding = binding.statusInclude;
		statusBinding = binding.activityInclude;

		contentBinding.dailyStatusLabel.setOnClickListener(new DashboardClickListener(this, 0));

		contentBinding.cycleStatusIcon.setOnClickListener(new DashboardClickListener(this, 1));

		contentBinding.weeklyStatusIcon.setOnClickListener(new DashboardClickListener(this, 2));
		contentBinding.weeklyStatusLabel.setOnClickListener(new DashboardClickListener(this, 3));

		statusBinding.activityHistoryButtonIcon.setOnClickListener(new DashboardClickListener(this, 4));
		statusBinding.activityEditIcon.setOnClickListener(new DashboardClickListener(this, 5));
		statusBinding.activityIcon.setOnClickListener(new DashboardClickListener(this, 6));
		statusBinding.activityStartTimeText.setOnClickListener(new DashboardClickListener(this, 7));

		// A failed registration is reported instead of thrown, so the view is still returned.
		try {

			LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, actionFilter);
			requireActivity().registerReceiver(systemReceiver, systemFilter);

		} catch (Exception e) {

			ErrorReporter.getInstance().report(e);

		}

		return binding.root;

	}

	@Override
	public final void onDestroyView() {
		called = true;

		// Unregistering a receiver that was never registered throws; the catch reports it and the
		// binding is still cleared.
		try {

			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
			getActivity().unregisterReceiver(systemReceiver);

		} catch (Exception e) {

			ErrorReporter.getInstance().report(e);

		}

		binding = null;
	}

	@Override
	public final void onResume() {
		called = true;

		if (getActivity() != null) {
			Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Kenteken.ttf");
			contentBinding.extraStatusLabel.setTypeface(font);
			contentBinding.footerStatusLabel.setTypeface(font);
		}

		contentBinding.dailyStatusValue.setText(DateFormats.of(2, 4).format(new Timestamp()));
		
		loadDashboardData();
		
		// Any pending post of the refresh is dropped before it runs now, so repeated resumes do
		// not leave an older scheduled run next to the new one.
		handler.removeCallbacks(refreshRunnable);
		refreshRunnable.run();

		Context context = getContext();
		GlobalHelper.updateGpsStatusIcon(context, contentBinding.cycleStatusIcon, contentBinding.alertStatusLabel);
		updateConnectionIcon();

		statusBinding.durationDescriptionText.setText(AppPreferences.getStartTime(getContext()).format("HH:mm"));

		// Chronometer bases use the elapsedRealtime clock, so the wall-clock start time is shifted
		// by the gap between the two clocks. With wall 1,000,000 ms and elapsed 400,000 ms the
		// offset is 600,000; a start at 940,000 gives base 340,000, and the display reads 60 s.
		long offset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		statusBinding.durationChronometer.setBase(AppPreferences.getStartTime(getContext()).millis - offset);

		ChronometerTickListener tickListener = new ChronometerTickListener();
		Chronometer chronometer = statusBinding.durationChronometer;
		chronometer.setFormat(ChronometerTickListener.buildFormat(chronometer));
		statusBinding.durationChronometer.setOnChronometerTickListener(tickListener);
		statusBinding.durationChronometer.start();

		updateActivityCode();

		// Code 90 makes the activity icon blink and may show the history button. Any other code
		// stops the blink and hides the button while keeping its space (INVISIBLE).
		if (AppSettings.getCurrentCode(getContext()).getCode() == 90) {
			startBlinking();
			if (AppSettings.INSTANCE.dashboardEditIrresponsible()) {
				statusBinding.activityHistoryButtonIcon.setVisibility(View.VISIBLE);
			}
		} else {
			// blinkAnimation stays null until startBlinking has run once.
			if (blinkAnimation != null) {
				blinkAnimation.cancel();
			}
			statusBinding.activityHistoryButtonIcon.setVisibility(View.INVISIBLE);
		}

		new DashboardLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		if (AppSettings.INSTANCE.isDorretro()) {
			Vehicle vehicle = AppPreferences.getVehicle(getContext());
			// With Dorretro, the weekly bar shows only when the vehicle's Bluetooth address
			// differs from 00:00:00:00:00:00. Without Dorretro it is always hidden.
			boolean noAddress = StringUtils.sameValue(vehicle != null ? vehicle.getBluetoothAddress() : null, "00:00:00:00:00:00");
			contentBinding.weeklyStatusBar.setVisibility(noAddress ? View.GONE : View.VISIBLE);
		} else {
			contentBinding.weeklyStatusBar.setVisibility(View.GONE);
		}

		boolean showStatus = AppSettings.INSTANCE.dashboardStartStopStatus();
		contentBinding.ferryStatusBar.setVisibility(showStatus ? View.VISIBLE : View.GONE);

		if (AppSettings.INSTANCE.isAgr()) {
			contentBinding.fuelStatusBar.setVisibility(View.VISIBLE);
			// The CAN icon reflects AgrService.canConnected as read at resume time.
			if (AgrService.canConnected) {
				contentBinding.cycleStatusImageStart.setImageResource(R.drawable.ic_true);
			} else {
				contentBinding.cycleStatusImageStart.setImageResource(R.drawable.ic_false);
			}
		}

		AppPreferences.isStandardLayout(getContext());
		binding.activityInclude.root.setVisibility(View.GONE);
		// The host activity may not contain this view, hence the null check.
		View messages = getActivity().findViewById(R.id.ll_activity_dashboard);
		if (messages != null) {
			messages.setVisibility(View.GONE);
		}

		boolean current_manifest = AppSettings.INSTANCE.dashboardActiveTrip();
		if (current_manifest) {
			contentBinding.driveStatusBar.setVisibility(View.VISIBLE);

			String current_manifest_id = PreferencesUtil.getString(getContext(), "PREF_ACTIVE_MANIFEST_F");
			// Falls back to fixed text when no active manifest is stored.
			contentBinding.driveStatusLabel.setText(current_manifest_id == null ? "Geen actieve rit" : current_manifest_id);
		} else {
			contentBinding.driveStatusBar.setVisibility(View.GONE);
		}

		boolean driver_name = AppSettings.INSTANCE.dashboardDriverName();
		if (!driver_name) {
			contentBinding.breakStatusBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPause() {
		// Stops the refresh chain; onResume starts it again.
		called = true;
		handler.removeCallbacks(refreshRunnable);
	}

	public final void startBlinking() {
		// Fades from 0 to 1 over 500 ms, then back, forever, so one full on/off cycle takes about
		// a second.
		blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
		blinkAnimation.setDuration(500);
		blinkAnimation.setStartOffset(20);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		statusBinding.activityIcon.startAnimation(blinkAnimation);
	}

	public final void loadDashboardData() {
		// The host must be a DashboardHost; any other activity throws ClassCastException here.
		DashboardHost dashboardHost = (DashboardHost) getActivity();
		FlowEmitter emitter = new FlowEmitter();
		// Weak references keep the background task from holding the fragment or activity alive
		// after they are gone.
		emitter.fragment = new WeakReference<>(this);
		emitter.host = new WeakReference<>(dashboardHost);
		emitter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public final void updateActivityCode() {
		Code activity = AppSettings.getCurrentCode(getContext());

		// Without an activity nothing is drawn.
		if (getActivity() == null) {
			return;
		}

		try {
			IconDrawableBuilder drawableIconBuilder = new IconDrawableBuilder(getActivity());

			drawableIconBuilder.setColor(R.color.icon_image);
			drawableIconBuilder.setIconName(FileNameFactory.normalizeIconName(activity.getIcon(getActivity())));

			// Colour 0 means the code has none, so the default "true" status colour is used.
			if (activity.getColor() != 0) {
				drawableIconBuilder.setColor(activity.getColor());
			} else {
				drawableIconBuilder.setColor(R.color.current_status_true);
			}

			statusBinding.activityIcon.setIcon(drawableIconBuilder);
			statusBinding.activityStartTimeText.setText(activity.getDescription(getActivity()));

		} catch (Exception e) {
			ErrorReporter.getInstance().report(e);

			statusBinding.activityStartTimeText.setText(R.string.activitycode_start);

			IconDrawableBuilder drawableIconBuilder = new IconDrawableBuilder(getActivity());
			drawableIconBuilder.setColor(R.color.current_status_false);
			drawableIconBuilder.setIconName(FileNameFactory.normalizeIconName(getString(R.string.icon_start_shift)));

			statusBinding.activityIcon.setIcon(drawableIconBuilder);
		}
	}

	public final void updateConnectionIcon() {
		ConnectionState state = null;
		
		// With the server service enabled, activation type 1 reads ServerService's state; every
		// other type reads InternetService's.
		if (AppSettings.INSTANCE.isServerService()) {
			int activationType = AppPreferences.getActivationType(getContext());
			state = activationType == 1 ? ServerService.connectionState : InternetService.connectionState;
		} else {
			state = InternetService.connectionState;
		}

		// A null state, or one not listed below, leaves the icon as it was.
		if (state == null) {
			return;
		}

		switch (state) {
		case CONNECTED:
			contentBinding.cycleStatusImageEnd.setImageResource(R.drawable.ic_true);
			break;

		case TRYING:
			contentBinding.cycleStatusImageEnd.setImageResource(R.drawable.ic_warning);
			break;

		case NOT_CONNECTED:
			contentBinding.cycleStatusImageEnd.setImageResource(R.drawable.ic_false);
			break;

		default:
			break;
		}
	}
}
