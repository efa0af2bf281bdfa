/*
 * Base list screen for a trip's stops: subclasses supply the stop groups and bind each row, while
 * this class handles filtering, menus, scroll position, clicks and opening the stop detail screen.
 * The filter is held as stopFilter (1 all, 2 to do, 3 finished) and persisted as index 0 to 2 via
 * filterIndex. getStops uses it to choose which subclass list to return. New data arrives through
 * showStops, which refills entityGroups in place, the same list the StopsAdapter reads; clearStops
 * then makes the adapter redraw.
 */
package app.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.renravik.drivers.model.QuestionnaireResult;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.EntityWithStatus;
import com.renravik.drivers.tms.filogic.talberia.TalbeRiaStopDetailActivity;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import android.widget.ArrayAdapter;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.filogic.drivers.R;

public abstract class StopsListFragment extends StopsFilterFragment {

	/**
	 * Index of the first element, used for the first stop of a group and as the zero start of the
	 * saved scroll values.
	 */
	public static final int INITIAL_INDEX = 0;

	// LISTENERS
	public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the filter action is acted on; deleteAllTrips sends this same broadcast, so the
			// list reloads after trips are removed.
			if ("nl.filogic.drivers.ACTION_FILTER".equals(intent.getAction())) {
				reloadFilters();
			}
		}
	};
	/**
	 * Created in onCreate around entityGroups; the fragment never replaces that list, only edits
	 * it.
	 */
	public StopsAdapter adapter;

	public String driverNumber;
	public int clientId;
	// 1 = all stops, 2 = stops to do, 3 = finished stops
	public int stopFilter = 1;
	/**
	 * Each element is itself a List of EntityWithStatus forming one row; the adapter and the click
	 * handler both read the first element of a group.
	 */
	public ArrayList entityGroups;
	/**
	 * Together with lastClickedPosition, lets onListItemClick drop a repeated tap on the same row.
	 */
	public long lastClickTime = 0L;
	public int lastClickedPosition = -1;
	public ActivityResultLauncher<Intent> startTripLauncher;
	public ActivityResultLauncher<Intent> finishTripLauncher;

	public StopsListFragment() {
		// Two result handlers, indices 0 and 1, are registered during construction because
		// Fragment requires launcher registration before the fragment is created; their launchers
		// are kept to start the questionnaires.
		ActivityResultContract<Intent, QuestionnaireResult> contract = new QuestionnaireContract();
		startTripLauncher = registerForActivityResult(contract, new ActivityResultHandler(this, 0));
		ActivityResultContract<Intent, QuestionnaireResult> contract1 = new QuestionnaireContract();
		finishTripLauncher = registerForActivityResult(contract1, new ActivityResultHandler(this, 1));
	}

	public int getLayoutId() {
		return R.layout.fragment_stops;
	}

	/**
	 * Runs only when the dashboard badge option is on. The stored trip update count is reset to 0,
	 * and an ACTION_UPDATE_TASKS broadcast lets listeners redraw the badge. Called both on create
	 * and on destroy.
	 */
	public final void refreshBadge() {
		if (AppSettings.config.dashboardManifestUpdateBadge()) {
			PreferencesUtil.putInt(0, requireContext(), "PREF_TRIP_UPDATE_COUNT");
			LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_UPDATE_TASKS"));
		}
	}

	/**
	 * The card of the stop last opened, whose foreign id was saved in AppSettings, gets the
	 * last_item colour; all other cards, and those with a null id, get the normal card colour.
	 */
	public final void highlightCard(CardView card, String foreignId) {
		if (foreignId != null && foreignId.equals(AppSettings.lastSelectedForeignId)) {
			card.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.last_item));
		} else {
			card.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.card_view));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Arguments are optional; without them driverNumber stays null and clientId stays 0.
		Bundle args = getArguments();
		if (args != null) {
			driverNumber = args.getString("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", null);
			clientId = getArguments().getInt("nl.filogic.drivers.EXTRA_CLIENT_ID");
		}
		ActivitySwitchFlag = true;

		entityGroups = new ArrayList();

		adapter = new StopsAdapter(this, getActivity(), entityGroups);
		setListAdapter(adapter);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("nl.filogic.drivers.ACTION_FILTER");
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, intentFilter);

		// Maps the stored index 0, 1 or 2 back to filter 1, 2 or 3; any other stored value keeps
		// the default of 1.
		switch (PreferencesUtil.getIntWithDefault(0, getContext(), "PREF_STOP_LIST_FILTER")) {
			case 0:
				stopFilter = 1;
				break;
			case 1:
				stopFilter = 2;
				break;
			case 2:
				stopFilter = 3;
				break;
		}

		// When opened with both a foreign id and an entity flag, the matching entity is opened
		// straight in the detail screen as a one-stop group. If the lookup finds nothing, the list
		// simply shows.
		if (args != null && args.containsKey("nl.filogic.drivers.EXTRA_FOREIGN_ID") && args.containsKey("nl.filogic.drivers.EXTRA_ENTITY_FLAG")) {
			String foreignId = args.getString("nl.filogic.drivers.EXTRA_FOREIGN_ID");
			String flag = args.getString("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
			Entity entity = AppSettings.entityDao.getEntity(foreignId, flag);

			if (entity != null) {
				AppSettings.lastSelectedForeignId = entity.getForeignId();
				FragmentActivity activity = getActivity();
				onStopSelected(entity);
				Intent i = new Intent(activity, TalbeRiaStopDetailActivity.class);
				i.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", entity.getForeignId());
				i.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_IDS", new String[]{entity.getForeignId()});
				i.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", entity.getFlag());
				i.putExtra("nl.filogic.drivers.EXTRA_FILTER", filterIndex(stopFilter));
				i.putExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", driverNumber);
				i.putExtra("nl.filogic.drivers.EXTRA_CLIENT_ID", clientId);
				startActivity(i);
				// Set false only after the detail screen is started here; onCreateView sets it
				// true again.
				ActivitySwitchFlag = false;
			}
		}

		refreshBadge();
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Menu entries are removed according to the app config, so onPrepareOptionsMenu must
		// tolerate findItem returning null for them.
		if (!AppSettings.config.isAllowTripFilter()) {
			menu.removeItem(R.id.menu_filter);
		}

		if (!AppSettings.config.isAgr()) {
			menu.removeItem(R.id.menu_agr_sc);
		}

		if (!AppSettings.config.isDeleteTripsButton()) {
			menu.removeItem(R.id.menu_delete_trips);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);

		ActivitySwitchFlag = true;

		progressBar = view.findViewById(R.id.progress_bar_stops);

		filterItems = new ArrayList();
		return view;
	}

	@Override
	public final void onDestroy() {
		// The receiver registered in onCreate is removed here so it does not outlive the fragment.
		super.onDestroy();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
		refreshBadge();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The three filter entries set stopFilter, reload and redraw the menu. The delete entry
		// only opens a confirmation dialog, whose OK button runs deleteAllTrips.
		final int itemId = item.getItemId();
		if (itemId == R.id.menu_all) {
			stopFilter = 1;
			reloadFilters();
			item.setChecked(true);
			getActivity().invalidateOptionsMenu();
		} else if (itemId == R.id.menu_todo) {
			stopFilter = 2;
			reloadFilters();
			item.setChecked(true);
			getActivity().invalidateOptionsMenu();
		} else if (itemId == R.id.menu_finished) {
			stopFilter = 3;
			reloadFilters();
			item.setChecked(true);
			getActivity().invalidateOptionsMenu();
		} else if (itemId == R.id.menu_agr_sc) {
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_OPEN_AGR_FRAGMENT"));
		} else if (itemId == R.id.menu_delete_trips) {
			final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog.setCancelable(false);
			alertDialog.setTitle(R.string.dialog_trips_delete_all_trips_title);
			alertDialog.setMessage(R.string.dialog_trips_delete_all_trips_message);
			alertDialog.setPositiveButton(R.string.ok, (dialogInterface, which) -> deleteAllTrips());
			alertDialog.setNegativeButton(R.string.cancel, null);
			alertDialog.create().show();
		}
		// Runs for every item, not only filter entries, storing the current filter index so
		// onCreate restores it; the method then returns false whatever was chosen.
		PreferencesUtil.putInt(filterIndex(stopFilter), getContext(), "PREF_STOP_LIST_FILTER");
		super.onOptionsItemSelected(item);
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the first visible row and its top offset so onViewCreated and onResume can scroll
		// back; an empty list keeps top at 0.
		int index = INITIAL_INDEX, top = INITIAL_INDEX;
		index = getListView().getFirstVisiblePosition();
		AppSettings.stopListScrollPosition = index;
		View v = getListView().getChildAt(0);
		if (v != null) {
			top = v.getTop();
		}
		AppSettings.stopListScrollTop = top;
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		final MenuItem filterItem = menu.findItem(R.id.menu_filter);

		// The radio entry matching the filter is checked, and the filter icon is an outline for
		// all stops and filled otherwise. None of this runs if the filter entry was removed from
		// the menu.
		int filter = filterIndex(stopFilter);
		switch (filter) {
			case 0:
				if (getContext() != null && filterItem != null) {
					menu.findItem(R.id.menu_all).setChecked(true);
					IconicsDrawable builder = new IconicsDrawable(getContext(), "cmd-filter_outline");
					IconicsDrawableExtensionsKt.setColorInt(builder, -1);
					IconicsConvertersKt.setSizeDp(builder, 24);
					filterItem.setIcon(builder);
				}
				break;

			case 1:
				if (getContext() != null && filterItem != null) {
					menu.findItem(R.id.menu_todo).setChecked(true);
					IconicsDrawable builder = new IconicsDrawable(getContext(), "cmd-filter");
					IconicsDrawableExtensionsKt.setColorInt(builder, -1);
					IconicsConvertersKt.setSizeDp(builder, 24);
					filterItem.setIcon(builder);
				}
				break;

			case 2:
				if (getContext() != null && filterItem != null) {
					menu.findItem(R.id.menu_finished).setChecked(true);
					IconicsDrawable builder = new IconicsDrawable(getContext(), "cmd-filter");
					IconicsDrawableExtensionsKt.setColorInt(builder, -1);
					IconicsConvertersKt.setSizeDp(builder, 24);
					filterItem.setIcon(builder);
				}
				break;
		}
		MenuItem agrItem = menu.findItem(R.id.menu_agr_sc);
		if (getContext() != null && agrItem != null) {
			IconicsDrawable builder = new IconicsDrawable(getContext(), "cmd-tractor");
			IconicsDrawableExtensionsKt.setColorInt(builder, -1);
			IconicsConvertersKt.setSizeDp(builder, 24);
			agrItem.setIcon(builder);
		}

		MenuItem deleteItem = menu.findItem(R.id.menu_delete_trips);
		if (getContext() != null && deleteItem != null) {
			IconicsDrawable builder = new IconicsDrawable(getContext(), "faw-trash");
			IconicsDrawableExtensionsKt.setColorInt(builder, -1);
			IconicsConvertersKt.setSizeDp(builder, 24);
			deleteItem.setIcon(builder);
		}

		// Custom filters are stored as a JSON object, falling back to "{}", which has no entries.
		// Any entry whose value is boolean true marks a filter active and forces the filled icon,
		// even when all stops is selected.
		String ffs = PreferencesUtil.getStringWithDefault(getContext(), "pref_custom_filters", "{}");
		boolean filterActive = false;

		JsonObject filters = (JsonObject) AppSettings.gson.fromJson(ffs, JsonObject.class);

		Iterator it = filters.entrySet().iterator();
		while (true) {
			if (!it.hasNext()) {
				break;
			} else {
				JsonElement aw = (JsonElement) ((Map.Entry) it.next()).getValue();
				if ((aw instanceof JsonPrimitive) && aw.getAsJsonPrimitive().isBoolean() && aw.getAsBoolean()) {
					filterActive = true;
					break;
				}
			}
		}

		if (filterActive && filterItem != null) {
			IconicsDrawable builder = new IconicsDrawable(getContext(), "cmd-filter");
			IconicsDrawableExtensionsKt.setColorInt(builder, -1);
			IconicsConvertersKt.setSizeDp(builder, 24);
			filterItem.setIcon(builder);
		}
	}

	@Override
	public void onResume() {
		super.onResume();


		// Restores the scroll position saved in onPause before reloading the filters.
		getListView().setSelectionFromTop(AppSettings.stopListScrollPosition, AppSettings.stopListScrollTop);

		reloadFilters();

		// A one-shot flag: it is cleared at once so the toast shows only once. After the 2000 ms
		// delay, the code checks that the fragment still has an activity before showing it.
		if (PreferencesUtil.getBoolean2(requireContext(), "PREF_SHOW_START_STOP_ENABLED_TOAST", false)) {
			PreferencesUtil.putBoolean(requireContext(), "PREF_SHOW_START_STOP_ENABLED_TOAST", false);
			new Handler().postDelayed(() -> {
				if (getActivity() != null) {
					Toast.makeText(requireContext(), getString(R.string.toast_stop_signed_off_start_stop_enabled), Toast.LENGTH_SHORT).show();
				}
			}, 2000L);
		}
		if (getActivity() != null) {
			getActivity().setTitle(getString(R.string.menu_trips));
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setSelectionFromTop(AppSettings.stopListScrollPosition, AppSettings.stopListScrollTop);
		reloadFilters();
	}

	@Override
	public void onListItemClick(ListView l, View v, int pos, long id) {
		// Ignores a second tap on the same row within 1000 ms of the last one. Tapping row 3 at
		// 5000 ms and again at 5600 ms opens it once, while a tap on row 4 at 5600 ms goes
		// through.
		if (pos == lastClickedPosition && SystemClock.elapsedRealtime() - lastClickTime < 1000){
			return;
		}

		lastClickTime = SystemClock.elapsedRealtime();
		lastClickedPosition = pos;

		// The group's first stop is the one opened, but every foreign id in the group is passed
		// along; a group of two stops sends both ids in EXTRA_FOREIGN_IDS.
		if (!entityGroups.isEmpty()) {
			Entity entity = ((EntityWithStatus) ((List) entityGroups.get(pos)).get(INITIAL_INDEX)).getEntity();
			String[] foreignIds = (String[]) ((List<Object>) entityGroups.get(pos)).stream().map(g -> ((EntityWithStatus) g).getEntity().getForeignId()).toArray(String[]::new);
			AppSettings.lastSelectedForeignId = entity.getForeignId();
			FragmentActivity activity = getActivity();
			onStopSelected(entity);
			Intent intent = new Intent(activity, TalbeRiaStopDetailActivity.class);
			intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", entity.getForeignId());
			intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_IDS", foreignIds);
			intent.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", entity.getFlag());
			intent.putExtra("nl.filogic.drivers.EXTRA_FILTER", filterIndex(stopFilter));
			intent.putExtra("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", driverNumber);
			intent.putExtra("nl.filogic.drivers.EXTRA_CLIENT_ID", clientId);
			Log.d("DEBUG", intent.toString());
			startActivity(intent);
		}
	}

	public abstract void reloadData();

	public abstract void onStopSelected(Entity entity);

	public abstract View bindStopView(EntityWithStatus entityWithStatus, View convertView, View skipLayout);

	@Override
	public final List getStops() {
		// Picks the subclass list for the current filter; a filter value outside 1 to 3 returns an
		// empty list.
		List stops = new ArrayList();
		switch (filterIndex(stopFilter)) {
			case 0:
				stops = getAllStops();
				break;

			case 1:
				stops = getTodoStops();
				break;

			case 2:
				stops = getFinishedStops();
				break;
		}

		return stops;
	}

	@Override
	public final void clearStops() {
		// Only notifies the adapter; the data itself was already replaced by showStops.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final synchronized void showStops(List stopGroups) {
		// Refills the shared list in place rather than assigning a new one, because the adapter
		// holds this same list object.
		entityGroups.clear();
		entityGroups.addAll(stopGroups);
	}

	public abstract ArrayList getTodoStops();

	public abstract ArrayList getFinishedStops();

	public abstract ArrayList getAllStops();


	/**
	 * The confirmed "delete all trips": every trip on the device goes; the filter broadcast lets the
	 * listening lists refresh from the now empty table.
	 */
	public final void deleteAllTrips() {
		AppLogger.debug("BaseStopListFragment", "user confirmed to delete all trips from the device");
		AppSettings.tripDao.deleteAll();
		LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_FILTER"));
	}

	/**
	 * Starts a questionnaire for a stop and reads back which entity it was for and how it ended.
	 */
	public static final class QuestionnaireContract extends ActivityResultContract<Intent, QuestionnaireResult> {
		@Override
		public Intent createIntent(Context context, Intent input) {
			// The caller builds the full questionnaire intent, so it is launched unchanged.
			return input;
		}

		@Override
		public QuestionnaireResult parseResult(int resultCode, Intent intent) {
			// A missing intent or extra yields an empty foreign id or flag and Bundle.EMPTY, so
			// QuestionnaireResult never receives null from here.
			String foreignId = intent != null ? intent.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID") : null;
			String flag = intent != null ? intent.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG") : null;
			Bundle extras = intent != null ? intent.getBundleExtra("nl.filogic.drivers.EXTRA_ORIGINAL_EXTRAS") : null;
			return new QuestionnaireResult(resultCode, foreignId != null ? foreignId : "", flag != null ? flag : "", extras != null ? extras : Bundle.EMPTY);
		}
	}

	/** The stored index (0 all, 1 to do, 2 finished) of a stop filter (1, 2, 3). */
	public static int filterIndex(int stopFilter) {
		return stopFilter - 1;
	}

	/**
	 * One row per group of stops; the fragment binds the row of the group's first stop.
	 */
	public static final class StopsAdapter extends ArrayAdapter<Object> {
		public final StopsListFragment fragment;

		public StopsAdapter(StopsListFragment fragment, Context context, List groups) {
			super(context, 0, groups);
			this.fragment = fragment;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row shows only the first stop of its group; the other stops in the group are
			// not bound here.
			EntityWithStatus first = (EntityWithStatus) ((List) getItem(position)).get(INITIAL_INDEX);
			// bindStopView takes a new row view to fill, or the recycled one that holds its views.
			if (convertView == null) {
				return fragment.bindStopView(first, LayoutInflater.from(getContext()).inflate(R.layout.list_item_trip_stop, parent, false), null);
			}
			return fragment.bindStopView(first, null, convertView);
		}
	}
}
