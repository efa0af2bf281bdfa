/*
 * Routes the click of many app dialogs through one DialogInterface.OnClickListener. kind selects
 * the action, and target is cast to the type that action needs, so pairing a kind with a target of
 * another type throws ClassCastException. The dialog and which arguments are ignored, so every
 * button given this listener runs the same action. Actions range from opening screens and
 * requesting permissions to deleting stored trips, logs or defects, e-mailing defects through a
 * queued request, and resetting drawing questions. Any kind not listed falls through to the final
 * branch.
 */
package app.activation

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.agr.dashboard.AgrDashboardFragment
import app.agr.model.AgrType
import app.ralbevan.RequestHeader
import app.broadcast.BroadcastSender
import app.json.asJsonArrayOrEmpty
import app.json.optString
import app.json.toJson
import app.ui.ActivityCodesFragment
import app.ui.DebugFragment
import app.ui.DebugPreferenceFragment
import app.ui.DefectsFragment
import app.ui.StopsListFragment
import com.renravik.drivers.activation.fragment.ActivationChooseMethodFragment
import com.renravik.drivers.activation.fragment.ActivationMigrationFragment
import com.renravik.drivers.activity.ActivityCodesActivity
import com.renravik.drivers.activity.ApiResponseCallback
import com.renravik.drivers.activity.DashboardHost
import com.renravik.drivers.activity.MarkDownViewActivity
import com.renravik.drivers.agr.activity.AgrMonitorActivity
import com.renravik.drivers.agr.service.AgrService
import com.renravik.drivers.fragment.LoginRestoreAppStateFragment
import com.renravik.drivers.fragment.permissions.PermissionBluetoothFragment
import com.renravik.drivers.fragment.permissions.PermissionExactAlarmFragment
import com.renravik.drivers.fragment.permissions.PermissionLocationAlwaysFragment
import com.renravik.drivers.fragment.permissions.PermissionLocationFragment
import com.renravik.drivers.fragment.permissions.PermissionNotificationFragment
import com.renravik.drivers.fragment.permissions.PermissionPhoneStateFragment
import com.renravik.drivers.fragment.permissions.PermissionReadCallLogFragment
import com.renravik.drivers.fragment.permissions.PermissionWriteExternalStorageFragment
import com.renravik.drivers.model.Defect
import com.renravik.drivers.net.ApiService
import com.renravik.drivers.questions.PaintQuestion
import com.renravik.drivers.questions.QuestionDrawOnImageFragment
import com.renravik.drivers.server.ServerQueueService
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.D2TBaseApplication
import com.renravik.drivers.util.PreferencesUtil
import java.io.File
import nl.filogic.drivers.R

class DialogClickDispatcher(val target: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val fragment = target as ActivationChooseMethodFragment

                // open the system settings page of this app
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:nl.filogic.drivers"))
                intent.addCategory("android.intent.category.DEFAULT")
                fragment.o0(intent)
            }
            1 -> {
                val fragment = target as ActivationMigrationFragment
                // Clears the stored activation type first, then passes the
                // activationChooseMethodFragment destination id with an empty Bundle.
                AppPreferences.setActivationType(fragment.f0(), null)
                val bundle = Bundle()
                y3.b0_2.C(fragment).h(R.id.activationChooseMethodFragment, bundle)
            }
            2 -> {
                val host = target as DashboardHost
                // Asks the server to clear the install id. The reply goes to an
                // ApiResponseCallback built for the host with code 1.
                ApiService.deviceServiceApi.clearInstallId().B(ApiResponseCallback(host, 1))
            }
            3 -> {
                val activity = (target as g.c0_2).b as AgrMonitorActivity
                val intent = Intent(activity.applicationContext, MarkDownViewActivity::class.java)
                // The extras give MarkDownViewActivity a bundled Markdown path and the
                // notification title resource id. The intent is built from the application context
                // but started from the activity.
                intent.putExtra("nl.filogic.drivers.EXTRA_FILE", "agr/los_proces_geannuleerd.md")
                intent.putExtra("nl.filogic.drivers.EXTRA_TITLE", R.string.notification)
                activity.startActivity(intent)
            }
            4 -> {
                val fragment = target as AgrDashboardFragment
                AppLogger.info("AGR_DASHBOARD_FRAGMENT", "Active process was cancelled, stopping existing session")
                // Event 994 is queued with the session id read before stop is called. The country
                // is then set back to NETHERLANDS before the service stops.
                ServerQueueService.addEvent(fragment.s(), 994.toString(), AgrService.getSessionId())
                AgrService.setCountry(AgrType.NETHERLANDS, fragment.s())
                AgrService.stop(fragment.s())
                fragment.p0()
            }
            5 -> {
                val fragment = target as ActivityCodesFragment
                // The static activeDialog reference is cleared first, so the fragment no longer
                // points at this finished dialog.
                ActivityCodesFragment.activeDialog = null
                fragment.p0()

                // reopen the activity codes for editing when the current activity has code 90
                if (D2TBaseApplication.getCurrentActivity(fragment.s()).code == 90) {
                    val intent = Intent(fragment.s(), ActivityCodesActivity::class.java)
                    intent.putExtra("nl.filogic.drivers.EDIT_ACTIVITY", true)
                    intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", fragment.foreignId)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    fragment.o0(intent)
                }
            }
            6 -> {
                val fragment = target as DebugPreferenceFragment
                // Writing null to pref_locked_webfleet_vehicle drops the locked vehicle, and the
                // long toast confirms it.
                PreferencesUtil.setString(fragment.f0(), "pref_locked_webfleet_vehicle", null)
                Toast.makeText(fragment.f0(), R.string.preference_debug_remove_locked_webfleet_vehicle_toast, Toast.LENGTH_LONG).show()
            }
            7 -> {
                val fragment = target as StopsListFragment
                AppLogger.debug("BaseStopListFragment", "user confirmed to delete all trips from the device")
                // Every trip is deleted first, and only then is ACTION_FILTER broadcast.
                D2TBaseApplication.tripDao.deleteAll()
                BroadcastSender.send("nl.filogic.drivers.ACTION_FILTER", r2.b_2.a(fragment.s()))
            }
            8 -> {
                val debugFragment = target as DebugFragment
                debugFragment.f0()
                // The logs table is emptied with raw SQL before the log directory is handled.
                D2TBaseApplication.logDatabaseHelper.database.execSQL("DELETE FROM logs")
                val logDirectory = AppLogger.getLogDirectory()
                // A failure here is logged and swallowed, so p0 still runs afterwards.
                try {
                    nk.a_2.a(logDirectory)
                } catch (e: Exception) {
                    AppLogger.error("LOG_HELPER", "failed deleting data directory", e, true)
                }
                debugFragment.p0()
            }
            9 -> {
                val defectsFragment = target as DefectsFragment

                // get all stored defects
                val defects = D2TBaseApplication.defectDao.getAll()
                // Each defect becomes one list item. For example, defectId 7 with text "Lekke
                // band" gives "<li>7 - Lekke band</li>", and no defects leave an empty list.
                val mailBody = """
            <p>Defecten:</p>
            <ul>
                ${defects.joinToString("\n") { defect -> "<li>${defect.defectId} - ${defect.text}</li>" }}
            </ul>
        """.trimIndent()

                // Photos come from each defect's "photos" JSON array, read as empty when absent.
                // An entry whose absolutePath is missing or points at no file is logged and
                // dropped, so only existing files become attachments, each named by its file name.
                val attachments = defects.flatMap { defect ->
                    defect.data.D("photos").asJsonArrayOrEmpty().map { o ->
                        val path = o.v().optString("absolutePath", "")
                        val file = File(path)
                        if (!file.exists()) {
                            AppLogger.warn("DefectsFragment", "photo at path $path doesn't exist")
                            return@map null
                        }

                        RequestHeader(o.v().optString("absolutePath", ""), file.name)
                    }.filterNotNull()
                }

                val recipient = D2TBaseApplication.config.defectsModuleRecipient()
                // Without a recipient, the user only gets an explanatory dialog and the stored
                // defects stay untouched.
                if (recipient == null) {
                    AppLogger.warn("DefectsFragment", "no recipient configured")

                    val builder = g.n_2(defectsFragment.d0())
                    builder.t("Geen e-mailadres ingesteld")
                    builder.m("Het e-mailadres van de werkplaats is nog niet ingesteld in de app. Het is hierdoor niet mogelijk om de defecten te delen.")
                    builder.q(R.string.ok, null)
                    builder.j(false)
                    builder.e().show()
                } else {
                    val repository = defectsFragment.fleetControlRalbeVanRepository
                    val context = defectsFragment.f0()
                    val recipients = listOf(recipient)
                    // For example, mobile id number 1234 gives the subject "Defecten App ID 1234".
                    val subject = "Defecten App ID ${AppPreferences.getMobileIdNumber(defectsFragment.f0())}"

                    // create the payload and push to the ralbevan
                    val payload = t2.v_2("noreply@mail.example", recipients, subject, mailBody, attachments)
                    // The payload is serialized to JSON as a "SendMail" request and handed to the
                    // repository queue with the fragment's context.
                    val request = repository.createRequest("SendMail", payload.toJson())
                    repository.enqueue(context, request)

                    // clear the defects table
                    D2TBaseApplication.defectDao.database.delete("defect", null, null)

                    // clear the defectAdapter
                    defectsFragment.defectAdapter.q(emptyList())
                    defectsFragment.defectAdapter.d()
                }
            }
            10 -> {
                val defect = target as Defect
                val id = defect.id
                val database = D2TBaseApplication.defectDao.database
                // Only the row whose id matches this defect is removed, with the id passed as a
                // bound argument.
                database.delete("defect", "id=?", arrayOf(id.toString()))
            }
            // Kinds 11 to 19 each delegate to a single call on their target.
            11 -> LoginRestoreAppStateFragment.requestInfoBecauseProcessIsCancelled(target as LoginRestoreAppStateFragment, true)
            12 -> (target as PermissionBluetoothFragment).requestPermission()
            13 -> (target as PermissionExactAlarmFragment).requestPermission()
            14 -> (target as PermissionLocationAlwaysFragment).requestPermission()
            15 -> (target as PermissionLocationFragment).requestPermission()
            16 -> (target as PermissionNotificationFragment).requestPermission()
            17 -> (target as PermissionPhoneStateFragment).requestPermission()
            18 -> (target as PermissionReadCallLogFragment).requestPermission()
            19 -> (target as PermissionWriteExternalStorageFragment).requestPermission()
            20 -> {
                val fragment = target as QuestionDrawOnImageFragment
                // Restoring originalImage and resetting drawPath together clear both the shown
                // picture and the stroke data.
                fragment.updateImage(null, fragment.originalImage)
                fragment.drawPath.reset()
            }
            21 -> {
                val paintQuestion = target as PaintQuestion
                // The drawing is cleared and the original image restored, leaving only the edit
                // button visible while clear and save are hidden.
                paintQuestion.clearDrawing()
                paintQuestion.updateImage(null, paintQuestion.originalImage)
                paintQuestion.editButton.visibility = View.VISIBLE
                paintQuestion.clearButton.visibility = View.GONE
                paintQuestion.saveButton.visibility = View.GONE
            }
            else -> (target as vg.h_2).a.finish()
        }
    }
}
