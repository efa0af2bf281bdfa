/*
 * Signs the driver out as an AsyncTask in three phases. onPreExecute runs startLogout on the UI
 * thread, which saves the logout activity and shows a progress dialog. doInBackground runs
 * performLogout, which writes logs, pushes employee info and location, purges expired entities,
 * queues unbind messages and clears stored driver, vehicle and trailer preferences. onPostExecute
 * runs finishLogout, which stops services, dismisses the dialog and picks the next screen. The
 * activity is held only through a WeakReference, so each phase returns early once it is gone. The
 * companion's loggingOut flag and its two lock objects are static and shared with other code.
 */
package com.renravik.drivers.util

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.bind.BindAction
import app.ralbevan.FleetControlRalbeVanRepository
import com.renravik.drivers.activity.DashboardHost
import com.renravik.drivers.activity.FilogicLoginActivity
import com.renravik.drivers.activity.UploadAppStateActivity
import com.renravik.drivers.connectivity.InternetService
import com.renravik.drivers.dao.EntityDao
import com.renravik.drivers.enums.VehicleSource
import com.renravik.drivers.teltalin.service.TeltaLinService
import com.renravik.drivers.model.ActivityLog
import com.renravik.drivers.model.Code
import com.renravik.drivers.model.DataMessage
import com.renravik.drivers.model.EmployeeInfo
import com.renravik.drivers.model.Entity
import com.renravik.drivers.model.GlobalEmployeeInfo
import com.renravik.drivers.model.Vehicle
import com.renravik.drivers.receiver.CallReceiver
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.server.ServerService
import com.renravik.drivers.server.model.BindMessage
import com.renravik.drivers.service.LocationService
import com.renravik.drivers.service.WebFleetChatService
import com.renravik.drivers.dorretro.service.DorretroService
import com.renravik.drivers.enums.DiffType
import com.renravik.drivers.model.MessageType
import app.download.remote.RemoteDownloadRepository
import app.download.remote.DorretroRepository
import com.google.gson.JsonObject
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import java.lang.ref.WeakReference
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import nl.filogic.drivers.R

/**
 * The four disconnect flags and continueShift are fixed at construction from the extras, falling
 * back to config defaults, so later config changes do not affect a running task.
 */
class LogoutTask(activity: DashboardHost, val extras: Bundle) : AsyncTask<Void, Any, Any?>() {
  var progressDialog: ProgressDialog? = null
  val disconnectDriver: Boolean = extras.getBoolean("nl.filogic.drivers.DISCONNECT_DRIVER", AppContainer.config.disconnectDriverOnLogout())
  val disconnectCoDriver: Boolean = extras.getBoolean("nl.filogic.drivers.DISCONNECT_CO_DRIVER", AppContainer.config.disconnectCoDriverOnLogout())
  val disconnectVehicle: Boolean = extras.getBoolean("nl.filogic.drivers.DISCONNECT_VEHICLE", AppContainer.config.disconnectVehicleOnLogout())
  val disconnectTrailer: Boolean = extras.getBoolean("nl.filogic.drivers.DISCONNECT_TRAILER", AppContainer.config.disconnectTrailerOnLogout())
  val continueShift: Boolean = extras.getBoolean("nl.filogic.drivers.CONTINUE_SHIFT", false)
  /**
   * The client id is captured here while the activity is known to be alive; it is later passed to
   * the driver-data sync calls.
   */
  val sourceType: Int = AppPreferences.getClientId(activity)
  val activityReference: WeakReference<DashboardHost> = WeakReference(activity)
  /**
   * Captured before performLogout clears PREF_DRIVER_NR, so the sync calls after the entity purge
   * still get the number that was logged in.
   */
  val driverNr: String? = PreferencesUtil.getString2(activity, "PREF_DRIVER_NR")

  override fun doInBackground(vararg params: Void?): Any? {
    // Callers never need the result; onPostExecute receives null and finishLogout ignores it.
    performLogout(params as Array<Void?>)
    return null
  }

  override fun onPostExecute(o: Any?) {
    finishLogout(o)
  }

  override fun onPreExecute() {
    startLogout()
  }

  /**
   * This runs on the background thread and may block for seconds at a time: 3 s for the logout
   * activity log, up to 3 s for the Dorretro buffer and up to 10 s for the server queue. The two
   * EXTRA_ reads discard their results.
   */
  fun performLogout(os: Array<Void?>): Any? {
    extras.getString("nl.filogic.drivers.EXTRA_DATA")
    extras.getString("nl.filogic.drivers.EXTRA_JSON")
    // The reference is read once here; later calls in this method still call
    // activityReference.get() and cast it, relying on this strong local keeping the activity
    // reachable.
    val activity = activityReference.get()
    if (activity == null) {
      AppLog.warn("LOGOUT_TASK", "can't continue because activity is null")
      return null
    }
    // A logout activity-log row is written only when unplanned activities are configured and they
    // are not being sent as events.
    if (AppContainer.config.centricUnplannedActivities.isNotEmpty() && !AppContainer.config.isCentricSendActivitiesAsEvents) {
      val activityLog = ActivityLog()
      activityLog.start = DateTime()
      // DateTime.plus(long) adds milliseconds, so the end is one millisecond after the start.
      activityLog.end = DateTime().plus(1L)
      activityLog.code = "0000"
      activityLog.description = activityReference.get()!!.getString(R.string.activitycode_logout)
      AppSettings.activityLogDao.insertActivityLog(activityLog.description, activityLog.icon, activityLog.start, activityLog.code, activityLog.extra, activityLog.foreignId, PreferencesUtil.getString2(activity, "PREF_DRIVER_NR"), 1)
      try {
        Thread.sleep(3000L)
      } catch (e: InterruptedException) {
        AppLogger.recordException(e)
      }
    }
    // Marked logged out before any queueing below, so other code checking this state sees the
    // logout as underway.
    AppContainer.setLoggedOut(true)
    if (AppContainer.config.isSoldaRaData) {
      try {
        val context = activityReference.get() as Context
        GlobalHelper.enqueueSoldaRaData(context, PreferencesUtil.getString2(activityReference.get() as Context, "PREF_DRIVER_NR"), PreferencesUtil.getString2(activityReference.get() as Context, "PREF_SECONDARY_DRIVER_NR"), PreferencesUtil.getString2(activityReference.get() as Context, "PREF_VEHICLE_ID"))
      } catch (e2: Exception) {
        AppLog.errorWithException("LOGOUT_TASK", "failed enqueueing driving awareness calculations", e2, true)
      }
    }
    if (AppContainer.config.isDorretro) {
      // The wait runs only when sendMessage returns true; it ends after 3 s or earlier if another
      // thread notifies dataLock. Holding the monitor via synchronized is required, or Object.wait
      // throws IllegalMonitorStateException.
      if (DorretroRepository.repositoryHolder.getRepository(activityReference.get() as Context).sendMessage("SetBTbuffer,0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0", 0, false)) {
        try {
          synchronized(dataLock) {
            (dataLock as java.lang.Object).wait(3000L)
          }
        } catch (e3: InterruptedException) {
          AppLog.errorWithException("LOGOUT_TASK", "waiting for SetBTbuffer buffer threw an exception", e3, false)
        }
      }
    }
    SessionState.reset()
    // Both ids are read now because the disconnect steps below clear PREF_EMPLOYEE_ID and
    // PREF_SECONDARY_EMPLOYEE_ID.
    val employeeId: String? = PreferencesUtil.getString2(activityReference.get() as Context, "PREF_EMPLOYEE_ID")
    val secondaryEmployeeId: String? = PreferencesUtil.getString2(activityReference.get() as Context, "PREF_SECONDARY_EMPLOYEE_ID")
    val application = activity.applicationContext as D2TApplication
    // A single JSON object, built from the continue-shift-without-sync preference, is sent for
    // both the driver and the co-driver.
    val globalEmployeeInfo = GlobalEmployeeInfo(PreferencesUtil.getBoolean2(activity, "PREF_CONTINUE_SHIFT_WITHOUT_APP_STATE_SYNC", false))
    val driverInfo = EmployeeInfo(globalEmployeeInfo, null)
    val employeeJson = AppContainer.jsonSerializer.toJsonTree(driverInfo).asJsonObject
    if (!employeeId.isNullOrBlank()) {
      // Integer.parseInt throws NumberFormatException for a non-blank non-numeric id, which is not
      // caught here and ends performLogout.
      FleetControlRalbeVanRepository.getInstance(activity).sendEmployeeInfo(activity, employeeJson, Integer.parseInt(employeeId))
    }
    if (!secondaryEmployeeId.isNullOrBlank()) {
      FleetControlRalbeVanRepository.getInstance(activity).sendEmployeeInfo(activity, employeeJson, Integer.parseInt(secondaryEmployeeId))
    }
    LocationService.requestUpdate(activity, 8)
    val isLooping: Boolean = LocationService.isLooping
    // The last location is queued only when the last speed is under 5.0 or the location service is
    // looping.
    if (LocationService.lastSpeed < 5.0 || isLooping) {
      ServerQueueService.enqueueLocation(activity, LocationService.lastLocation)
    }
    // entities whose ttl has passed are removed
    val entityDao = AppContainer.entityDao
    // Selects rows whose ttl is positive and earlier than now in UTC milliseconds; a ttl of 0
    // never expires. Example: ttl 1000 with now at 2000 is deleted, ttl 3000 is kept.
    val expiredEntities: ArrayList<Entity> = entityDao.readList(entityDao.getDatabase().query("entities", null, String.format("%s > 0 AND %s < ?", "ttl", "ttl"), arrayOf(DateTime().withZone(DateTimeZone.UTC).millis.toString()), null, null, null))
    for (entity in expiredEntities) {
      AppContainer.entityDao.deleteBranch(entity.getClientId(), entity.getForeignId(), entity.getFlag(), entity.getOwner())
      DriverDataSync.onEntityRemoved(activity, entity.getForeignId())
      val message: String = String.format(Locale.getDefault(), "entity with foreignId %s, flag %s and owner %s has expired (ttl %d), and has therefore been deleted", entity.getForeignId(), entity.getFlag(), entity.getOwner(), entity.getTtl())
      AppLog.warn("LOGOUT_TASK", message)
      ServerQueueService.enqueueLog(activity, message)
    }
    // Driver data and details are re-synced only when at least one entity was removed.
    if (expiredEntities.size > 0) {
      DriverDataSync.syncDriverData(activity, driverNr, sourceType)
      DriverDataSync.syncDriverDetails(activity, driverNr, sourceType)
    }
    // Must run before the preferences below are cleared, because it reads the driver, co-driver,
    // vehicle and trailer ids from them.
    unbindDriversAndVehicles(activity)
    RemoteDownloadRepository.Companion.getInstance(activity).enqueueDownloads(activity, null)
    PreferencesUtil.putString(activity, "PREF_USERNAME", null)
    PreferencesUtil.putString(activity, "PREF_PASSWORD", null)
    // Equivalent to !continueShift || !isLoginSyncTripsEnabled(): the shift start time survives
    // only when the shift continues and login trip sync is on.
    if (!continueShift || continueShift && !AppContainer.config.isLoginSyncTripsEnabled()) {
      AppPreferences.setShiftStartTime(activity, null)
    }
    PreferencesUtil.putBoolean(activity, "PREF_AFTER_LOGIN_EXECUTED", false)
    if (disconnectDriver) {
      // The current driver id and number are copied to the LAST_ keys before being cleared.
      PreferencesUtil.putString(activity, "PREF_LAST_DRIVER_ID", PreferencesUtil.getString2(activity, "PREF_DRIVER_ID"))
      PreferencesUtil.putString(activity, "PREF_LAST_DRIVER_NR", PreferencesUtil.getString2(activity, "PREF_DRIVER_NR"))
      PreferencesUtil.putString(activity, "PREF_DRIVER_ID", null)
      PreferencesUtil.putString(activity, "PREF_DRIVER_NR", null)
      PreferencesUtil.putString(activity, "PREF_DRIVER_NAME", null)
      PreferencesUtil.putString(activity, "PREF_EMPLOYEE_TYPE", null)
      PreferencesUtil.putString(activity, "PREF_EMPLOYEE_ID", null)
      PreferencesUtil.putString(activity, "PREF_DRIVER_CARD1_ID", null)
      PreferencesUtil.putString(activity, "PREF_MAIL", null)
      // The charter layout flag becomes true only when the activation type is 2, otherwise false.
      val layout = AppPreferences.getActivationType(activity) == 2
      AppPreferences.setCharterLayout(activity, layout)
      PreferencesUtil.putBoolean(activity, "PREF_HIDE_ACTIVITY_LAYOUT", false)
      val localBroadcastManager = LocalBroadcastManager.getInstance(activity)
      localBroadcastManager.sendBroadcast(Intent("nl.filogic.drivers.ACTION_REDRAW_MENU"))
    }
    if (disconnectCoDriver) {
      // The last co-driver id is taken from PREF_SECONDARY_EMPLOYEE_ID, which is the key cleared a
      // few lines below.
      PreferencesUtil.putString(activity, "PREF_LAST_CO_DRIVER_ID", PreferencesUtil.getString2(activity, "PREF_SECONDARY_EMPLOYEE_ID"))
      PreferencesUtil.putString(activity, "PREF_LAST_CO_DRIVER_NR", PreferencesUtil.getString2(activity, "PREF_SECONDARY_DRIVER_NR"))
      PreferencesUtil.putString(activity, "PREF_SECONDARY_DRIVER_NR", null)
      PreferencesUtil.putString(activity, "PREF_SECONDARY_DRIVER_NAME", null)
      PreferencesUtil.putString(activity, "PREF_SECONDARY_EMPLOYEE_ID", null)
      PreferencesUtil.putString(activity, "PREF_DRIVER_CARD2_ID", null)
    }
    if (disconnectVehicle) {
      // The vehicle id and truck licence are saved as previous values before being cleared.
      PreferencesUtil.putString(activity, "PREF_LAST_VEHICLE_ID", PreferencesUtil.getString2(activity, "PREF_VEHICLE_ID"))
      PreferencesUtil.putString(activity, "pref_previous_license_truck", PreferencesUtil.getString2(activity, "pref_license_truck"))
      PreferencesUtil.putString(activity, "pref_license_truck", null)
      val localBroadcastManager2 = LocalBroadcastManager.getInstance(activity)
      localBroadcastManager2.sendBroadcast(Intent("nl.filogic.drivers.ACTION_TRUCK_TRAILER_UPDATED"))
      PreferencesUtil.putString(activity, "PREF_VEHICLE_NAME", null)
      PreferencesUtil.putString(activity, "PREF_VEHICLE_ID", null)
    }
    if (disconnectTrailer) {
      PreferencesUtil.putString(activity, "PREF_LAST_TRAILER_ID", PreferencesUtil.getString2(activity, "PREF_TRAILER_ID"))
      // PREF_SELECTED_TRAILER_ID is cleared here whenever the trailer is disconnected, regardless
      // of the remember-trailer setting checked later.
      PreferencesUtil.putString(activity, "PREF_SELECTED_TRAILER_ID", null)
      PreferencesUtil.putString(activity, "PREF_TRAILER_ID", null)
      PreferencesUtil.putString(activity, "PREF_TRAILER_NAME", null)
      PreferencesUtil.putString(activity, "pref_license_trailer", null)
      val localBroadcastManager3 = LocalBroadcastManager.getInstance(activity)
      localBroadcastManager3.sendBroadcast(Intent("nl.filogic.drivers.ACTION_TRUCK_TRAILER_UPDATED"))
    }
    // Each remembered selection survives logout only when its loginRemember config option is on.
    if (!AppContainer.config.loginRememberDriver()) {
      PreferencesUtil.putString(activity, "PREF_SELECTED_DRIVER_NR", null)
    }
    if (!AppContainer.config.loginRememberVehicle()) {
      PreferencesUtil.putString(activity, "PREF_SELECTED_VEHICLE_ID", null)
    }
    if (!AppContainer.config.loginRememberTrailer()) {
      PreferencesUtil.putString(activity, "PREF_SELECTED_TRAILER_ID", null)
    }
    PreferencesUtil.putDateTime(activity, "PREF_LOGIN_DATE_TIME", null)
    // Reset to 0 so the next login starts with no record of a previous send.
    PreferencesUtil.putLong(activity, "PREF_SET_TACHO_K_LAST_SENT", 0L)
    PreferencesUtil.putBoolean(activity, "PREF_CONTINUE_SHIFT_WITHOUT_APP_STATE_SYNC", false)
    return null
  }

  /**
   * Builds one BND message that unbinds the disconnected driver, co-driver, vehicle and trailer,
   * queues it unless empty, then waits for the server queue to drain while connected and finally
   * queues a device sign-off when configured. It reads the stored preferences, so it must run
   * before performLogout clears them.
   */
  fun unbindDriversAndVehicles(activity: DashboardHost) {
    val driverEntries: ArrayList<BindMessage.BindEmployeeEntry> = ArrayList()
    val vehicleEntries: ArrayList<BindMessage.BindVehicleEntry> = ArrayList()
    val trailerEntries: ArrayList<BindMessage.BindTrailerEntry> = ArrayList()
    val activityWeakReference: WeakReference<DashboardHost> = WeakReference(activity)
    val shouldDisconnectDriver: Boolean = disconnectDriver
    val shouldDisconnectCoDriver: Boolean = disconnectCoDriver
    val shouldDisconnectVehicle: Boolean = disconnectVehicle
    val shouldDisconnectTrailer: Boolean = disconnectTrailer
    val shouldContinueShift: Boolean = continueShift
    var context: Context = activityWeakReference.get() as Context
    if (shouldDisconnectDriver) {
      val employeeNumber: String? = PreferencesUtil.getString2(context, "PREF_DRIVER_NR")
      if (!TextUtils.isEmpty(employeeNumber)) {
        val employeeId: String? = PreferencesUtil.getString2(context, "PREF_DRIVER_ID")
        // A blank or non-numeric employee id gives a null driver id; the entry is still added with
        // the employee number.
        val driverId: Long? = if (!TextUtils.isEmpty(employeeId)) employeeId?.toLongOrNull() else null
        val unbind: BindAction = BindAction.UNBIND
        // Entries are added only for a non-empty driver number.
        driverEntries.add(BindMessage.BindEmployeeEntry(driverId, employeeNumber, unbind, 1, null, shouldContinueShift))
      }
    }
    if (shouldDisconnectCoDriver) {
      val coEmployeeNumber: String? = PreferencesUtil.getString2(context, "PREF_SECONDARY_DRIVER_NR")
      if (!TextUtils.isEmpty(coEmployeeNumber)) {
        val coEmployeeId: String? = PreferencesUtil.getString2(context, "PREF_SECONDARY_EMPLOYEE_ID")
        val coDriverId: Long? = if (!TextUtils.isEmpty(coEmployeeId)) coEmployeeId?.toLongOrNull() else null
        val unbind: BindAction = BindAction.UNBIND
        driverEntries.add(BindMessage.BindEmployeeEntry(coDriverId, coEmployeeNumber, unbind, 2, null, shouldContinueShift))
      }
    }
    val action: BindAction = BindAction.UNBIND
    if (shouldDisconnectVehicle) {
      val vehicle: Vehicle? = AppPreferences.getVehicle(context)
      // Only vehicles whose source is FLEET_CONTROL get an unbind entry; other sources are
      // skipped.
      if (vehicle != null && vehicle.getSource() == VehicleSource.FLEET_CONTROL) {
        val licensePlate: String? = PreferencesUtil.getString2(context, "pref_license_truck")
        val vehicleId: Long = vehicle.getVehicleId().toString().toLong()
        vehicleEntries.add(BindMessage.BindVehicleEntry(vehicleId, licensePlate, action, null))
      }
    }
    if (shouldDisconnectTrailer) {
      val trailerId: String? = PreferencesUtil.getString2(context, "PREF_TRAILER_ID")
      if (!TextUtils.isEmpty(trailerId)) {
        // A non-numeric trailer id makes toLong throw NumberFormatException, which is not caught
        // here.
        val trailerIdLong: Long = trailerId!!.toLong()
        trailerEntries.add(BindMessage.BindTrailerEntry(trailerIdLong, action, null))
      }
    }
    val bindMessage = BindMessage(driverEntries, vehicleEntries, trailerEntries, null)
    val loginDiff: DiffType = AppContainer.config.loginDiffType()
    val dataMessage = DataMessage(MessageType.BND, bindMessage.toString(), "", loginDiff.value)
    // With all three lists empty no BND message is queued and the message is only logged.
    if (bindMessage.isEmpty()) {
      AppLog.warn("SERVER_QUEUE_SERVICE", "not enqueueing #BND message, because it is empty ($dataMessage)")
    } else {
      ServerQueueService.enqueue(activity, dataMessage)
    }
    // The count is taken after the BND enqueue, so a queued unbind message is included in it.
    val messageCount: Int = ServerQueueService.getQueueSize()
    AppLog.info("LOGOUT_TASK", String.format(Locale.getDefault(), "found %d messages in queue", messageCount))
    val isConnected: Boolean = ServerService.connected.get()
    // The wait happens only with pending messages and a live connection; it lasts up to 10 s or
    // until queueLock is notified.
    if (messageCount != 0) {
      if (!isConnected) {
        AppLog.debug("LOGOUT_TASK", "Can't empty queue, because not connected to server")
      } else {
        AppLog.info("LOGOUT_TASK", "Waiting for app to empty queue")
        try {
          synchronized(ServerService.queueLock) {
            (ServerService.queueLock as java.lang.Object).wait(10000L)
          }
        } catch (e: InterruptedException) {
          AppLog.errorWithException("LOGOUT_TASK", "interruptedException", e, true)
        }
      }
    }
    // The second count is only logged; logout continues whether or not the queue emptied.
    if (isConnected && messageCount != 0) {
      val messageCountAfter: Int = ServerQueueService.getQueueSize()
      if (messageCountAfter == 0) {
        AppLog.info("LOGOUT_TASK", "no more messages in queue")
      } else {
        AppLog.info("LOGOUT_TASK", String.format(Locale.getDefault(), "%d messages still remain in queue", messageCountAfter))
      }
    }
    context = activity
    val deviceToken: String? = PreferencesUtil.getString2(context, "PREF_FILOGIC_DEVICE_TOKEN")
    // The device sign-off is sent only for the TalbeRia configuration with a stored device token.
    // The token is cleared right after it is queued.
    if (AppContainer.config.isFiLogicTalbeRia && !TextUtils.isEmpty(deviceToken)) {
      val builder: FleetControlRalbeVanRepository = FleetControlRalbeVanRepository.getInstance(activity)
      builder.enqueue(activity, builder.createRequest("SignOffDevice", JsonObject().apply { addProperty("device_token", deviceToken) }))
      PreferencesUtil.putString(activity, "PREF_FILOGIC_DEVICE_TOKEN", null)
    }
  }

  fun startLogout() {
    // Set before the null checks and cleared only at the end of finishLogout.
    loggingOut = true
    AppLog.debug("LOGOUT_TASK", "logoutTask onPreExecute()")
    if (activityReference.get() == null) {
      AppLog.warn("LOGOUT_TASK", "can't continue because activityReference is null")
      return
    }
    val context: Context? = activityReference.get()
    if (context == null) {
      AppLog.warn("LOGOUT_TASK", "can't continue because activity is null")
      return
    }
    // Skipped when the shift continues. The 5 s wait happens only if saveActivity returns true,
    // and since this runs on the UI thread it holds that thread until endShiftActivityLock is
    // notified or the timeout passes.
    if (!continueShift && AppContainer.saveActivity(activityReference.get() as Context, Code.activityLogout(activityReference.get() as Context), DateTime())) {
      synchronized(endShiftActivityLock) {
        try {
          (endShiftActivityLock as java.lang.Object).wait(5000L)
        } catch (e: InterruptedException) {
          AppLog.errorWithException("LOGOUT_TASK", "waiting for save end shift activity lock threw an exception", e, true)
        }
      }
    }
    progressDialog = ProgressDialog(context)
    // Not cancelable, so the user cannot dismiss it while performLogout runs; finishLogout
    // dismisses it.
    progressDialog!!.setCancelable(false)
    progressDialog!!.setMessage(context.getString(R.string.dialog_main_signing_out_message))
    // Style 0 is ProgressDialog.STYLE_SPINNER.
    progressDialog!!.setProgressStyle(0)
    progressDialog!!.show()
    (context.applicationContext as D2TApplication).applicationScope.launch(Dispatchers.IO) {
    }
  }

  fun finishLogout(o: Any?) {
    // Runs on the UI thread after performLogout, and returns early if the activity has been
    // collected.
    super.onPostExecute(o)
    val activity = activityReference.get()
    if (activity == null) {
      AppLog.warn("LOGOUT_TASK", "can't continue because activity is null")
      return
    }
    val componentName = ComponentName(activity, CallReceiver::class.java)
    // State 2 with flag 1 are PackageManager's COMPONENT_ENABLED_STATE_DISABLED and DONT_KILL_APP,
    // so the call receiver is disabled without killing the app.
    activity.packageManager.setComponentEnabledSetting(componentName, 2, 1)
    // InternetService keeps running when services are configured to start at the login screen.
    if (!AppContainer.config.startServicesAtLoginScreen(activity.applicationContext)) {
      activity.stopService(Intent(activity, InternetService::class.java))
    }
    // LocationService stops only when neither login trip sync nor services at the login screen are
    // enabled.
    if (!AppContainer.config.isLoginSyncTripsEnabled() && !AppContainer.config.startServicesAtLoginScreen(activity.applicationContext)) {
      activity.stopService(Intent(activity.applicationContext, LocationService::class.java))
    }
    // DorretroService is stopped only when tacho auto-login is off.
    if (!AppContainer.config.loginTachoAutoLogin()) {
      val context: Context = activity.applicationContext
      DorretroService.Companion.stop(context)
    }
    // TeltaLinService and WebFleetChatService are stopped on every logout that reaches this point.
    activity.stopService(Intent(activity, TeltaLinService::class.java))
    val context2: Context = activity.applicationContext
    context2.stopService(Intent(context2, WebFleetChatService::class.java))
    try {
      if (progressDialog != null && progressDialog!!.isShowing) {
        progressDialog!!.dismiss()
      }
    } catch (e: Exception) {
      AppLog.errorWithException("LOGOUT_TASK", "failed closing dialog", e, false)
    } finally {
      // Cleared in finally so a failed dismiss still drops the dialog reference.
      progressDialog = null
    }
    // Activation type 2 resets its flags, deletes all entities and closes the task; otherwise trip
    // sync opens the app-state upload screen, tacho auto-login or the config option reopens login,
    // and any other case closes the task.
    val type: Int = AppPreferences.getActivationType(activity)
    if (2 == type) {
      PreferencesUtil.putBoolean(activity, "PREF_CHARTER_SDP_SENT", false)
      PreferencesUtil.putBoolean(activity, "pref_using_jwt", false)
      AppContainer.entityDao.deleteAll()
      activity.finishAndRemoveTask()
    } else {
      if (AppContainer.config.isLoginSyncTripsEnabled()) {
        val intent = Intent(activity, UploadAppStateActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
      } else {
        if (AppContainer.config.loginTachoAutoLogin() || AppContainer.config.shouldOpenLoginActivityAfterLogout()) {
          val container: AppContainer = activity.application as AppContainer
          val loginIntent = Intent(activity, FilogicLoginActivity::class.java)
          activity.startActivity(loginIntent)
          activity.finish()
        } else {
          activity.finishAndRemoveTask()
        }
      }
    }
    // Cleared only here, so an early return above leaves loggingOut true.
    loggingOut = false
  }

  companion object {
    /**
     * Static and mutable, exposed to Java callers as a plain field; set by startLogout and cleared
     * by finishLogout.
     */
    @JvmField
    var loggingOut: Boolean = false
    /**
     * Monitor performLogout waits on for up to 3 s after a successful SetBTbuffer send.
     */
    @JvmField
    val dataLock: Any = Any()
    /**
     * Monitor startLogout waits on for up to 5 s after the logout activity is saved.
     */
    @JvmField
    val endShiftActivityLock: Any = Any()
  }
}
