/*
 * Dispatches taps for many screens through one listener: the action code picks a branch, and each
 * branch casts target to the type it needs. A target of the wrong type for its code throws a
 * ClassCastException. The branches validate input with toasts, start activities or launchers,
 * toggle camera and permission flows, queue a debug ETA message and edit question forms. Codes 0
 * to 21 each have their own branch. Any other code falls to the scan-button branch.
 */
package app.activation

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.bootstrap.LnvJson
import app.dialogs.DefectsModuleInfoDialog
import app.feed.DataFeedType
import app.ui.ChatFragment
import app.ui.ConnectToFlexboxFragment
import app.ui.RestoreAppStateCoroutine
import app.ui.StopDetailFragment
import app.permission.fragment.BasePermissionFragment
import com.bumptech.glide.CountryNameResolver
import com.renravik.drivers.activation.fragment.ActivationSelectAppIdFragment
import com.renravik.drivers.activity.Case0Continuation
import com.renravik.drivers.activity.DashboardHost
import com.renravik.drivers.activity.EtaDebugActivity
import com.renravik.drivers.activity.ScanUsingCameraActivity
import com.renravik.drivers.activity.TextConfirmListener
import com.renravik.drivers.activity.TransFollowLoginActivity
import com.renravik.drivers.agr.activity.AgrAdminPrefActivity
import com.renravik.drivers.agr.activity.AgrDeviceDetailActivity
import com.renravik.drivers.agr.activity.AgrDevicesDayCodeActivity
import com.renravik.drivers.agr.activity.AgrSwapActivity
import com.renravik.drivers.eventhub.EventHubQueueService
import com.renravik.drivers.eventhub.model.EventHubMessage
import com.renravik.drivers.fragment.RestoreAppStateFailureFragment
import com.renravik.drivers.model.EtaMessage
import com.renravik.drivers.net.model.GetAppIdsResponse
import com.renravik.drivers.questions.NumberQuestionFragment
import com.renravik.drivers.questions.DateQuestionFragment
import com.renravik.drivers.questions.TextboxQuestionFragment
import com.renravik.drivers.questions.TransFollowQuestionFragment
import com.renravik.drivers.questions.QuestionScanFragment
import com.renravik.drivers.questions.ScangarooQuestionFragment
import com.renravik.drivers.questions.TableQuestionFragment
import com.renravik.drivers.tms.centric.CentricLoginActivity
import com.renravik.drivers.ui.InputWithScanButton
import com.renravik.drivers.ui.SearchableSpinner
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.GlobalHelper
import dateformat.DateFormats
import datetime.ClockMode
import datetime.Timestamp
import java.util.Collections
import java.util.LinkedList
import kotlinx.coroutines.launch
import nl.filogic.drivers.R

class ClickListener(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {

            0 -> {
                // Action 0 activates with the app id chosen in the spinner, the token and company
                // id from the fragment's arguments, and the device IMEI.
                val fragment = target as ActivationSelectAppIdFragment
                val INITIAL_VALUE = ActivationSelectAppIdFragment.INITIAL_VALUE
                val spinner = fragment.binding.secondaryView as SearchableSpinner
                val selectedItem = spinner.selectedItem as GetAppIdsResponse.AppId
                // Only a positive id counts as a real selection. For example, an item with id 0
                // shows the error dialog and does not activate.
                if (selectedItem.id > 0) {
                    // The progress dialog is shown before activate is called, so it is already
                    // visible while activation is in progress.
                    fragment.showProgressDialog(
                        R.string.dialog_activation_progress_activating_title,
                        R.string.dialog_activation_progress_activating_message,
                        10
                    )
                    val imei = LnvJson.getDeviceImei(fragment.context, false)
                    val apiToken = fragment.args.token
                    val companyId = fragment.args.companyId
                    fragment.activate(
                        apiToken,
                        companyId,
                        null,
                        selectedItem.id,
                        imei,
                        false,
                        false
                    )
                } else {
                    fragment.showErrorDialog(
                        R.string.activation_error_invalid_app_id_title,
                        R.string.activation_error_invalid_app_id_title,
                        false
                    )
                }
            }
            1 -> {
                val activity = target as DashboardHost
                val INITIAL_VALUE = DashboardHost.INITIAL_VALUE
                // The string passed with the call identifies the calling screen; action 8 makes
                // the same call with its own tag.
                GlobalHelper.sendStartStopBtnEnabled(activity, "BASEMAINACTIVITY")
            }
            2 -> {
                val activity = target as EtaDebugActivity
                val DEFAULT_FLAG = EtaDebugActivity.DEFAULT_FLAG
                // The four fields are checked in this order: distance, destination, date, time.
                // The first null or empty one gets its own toast, and nothing is sent.
                if (activity.binding().distanceInput.text == null || activity.binding().distanceInput.text!!.isEmpty()) {
                    Toast.makeText(
                        activity,
                        "Afstand in meters is leeg",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (activity.binding().destinationInput.text == null || activity.binding().destinationInput.text!!.isEmpty()) {
                    Toast.makeText(
                        activity,
                        "Bestemming is leeg",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (activity.binding().dateInput.text == null || activity.binding().dateInput.text!!
                        .isEmpty()
                ) {
                    Toast.makeText(
                        activity,
                        "ETA datum is leeg",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (activity.binding().timeInput.text == null || activity.binding().timeInput.text!!
                        .isEmpty()
                ) {
                    Toast.makeText(
                        activity,
                        "ETA tijd is leeg",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // At this point all four fields are non-empty. The distance text is then
                    // converted to a Long.
                    val distance = activity.binding().distanceInput.text.toString().toLong()
                    val destination = activity.binding().destinationInput.text.toString()
                    val date = activity.binding().dateInput.text.toString()
                    val time = activity.binding().timeInput.text.toString()
                    var datetime: Timestamp? = null

                    try {
                        // Date and time are joined with one space and must match the pattern as a
                        // whole. For example, a time without seconds fails to parse.
                        datetime = DateFormats.forPattern("dd-MM-yyyy HH:mm:ss")
                            .parse("$date $time")
                    } catch (ignored: Exception) {
                        // On a parse failure datetime stays null, so the send block below is
                        // skipped after this toast.
                        Toast.makeText(
                            activity,
                            "ETA voldoet niet aan het juiste formaat: dd-MM-yyyy HH:mm:ss",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }

                    if (datetime != null) {
                        // The epoch millis and the zone offset both come from
                        // ClockMode.DEFAULT_MODE, so the time and offset sent use the same clock
                        // mode.
                        val millis = datetime.toMillis(ClockMode.DEFAULT_MODE)
                        val offset = Timestamp.toZoneOffset(ClockMode.DEFAULT_MODE)
                        val etaMessage =
                            EtaMessage(millis, offset, distance, 0.0, 0.0, destination, false)
                        val DEFAULT_FLAGS = EventHubQueueService.DEFAULT_FLAGS
                        // The ETA object is turned into a Gson JSON tree and converted by
                        // toAnswerOptions before it is wrapped as an ETA-type message.
                        val message = EventHubMessage(
                            activity,
                            DataFeedType.ETA,
                            AppSettings.gson.toJsonTree(etaMessage).toAnswerOptions()
                        )
                        EventHubQueueService.enqueue(
                            activity,
                            message
                        )
                        // The toast appears as soon as enqueue returns, after the message is
                        // handed to the queue service.
                        Toast.makeText(
                            activity,
                            "ETA verzonden",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            3 -> {
                val activity = target as ScanUsingCameraActivity
                // The torch is switched to the opposite of isTorchEnabled. When cameraHolder is
                // null, the tap does nothing.
                if (activity.isTorchEnabled) {
                    if (activity.cameraHolder != null) {
                        // enableTorch returns a future. Its listener runs on the main executor
                        // with code 1 after switching off and code 2 after switching on; this
                        // branch does not change isTorchEnabled itself.
                        activity.cameraHolder!!.camera.cameraControl.enableTorch(false)
                            .addListener(
                                Case0Continuation(activity, 1),
                                ContextCompat.getMainExecutor(activity)
                            )
                    }
                } else {
                    if (activity.cameraHolder != null) {
                        activity.cameraHolder!!.camera.cameraControl.enableTorch(true)
                            .addListener(
                                Case0Continuation(activity, 2),
                                ContextCompat.getMainExecutor(activity)
                            )
                    }
                }
            }
            4 -> {
                val activity = target as TransFollowLoginActivity
                val username = activity.binding.emailInput.text.toString()
                val password = activity.binding.passwordInput.text.toString()
                var transFollowIntent: Intent? = null
                // The username is checked before the password, so only one missing-field toast
                // shows at a time.
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(activity, R.string.toast_centric_email_required, Toast.LENGTH_LONG)
                        .show()
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(
                        activity,
                        R.string.toast_centric_password_required,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // A null intent from buildLoginIntent means no activity is started and no
                    // message is shown.
                    val thinkIntent = CountryNameResolver.buildLoginIntent(activity)
                    if (thinkIntent != null) {
                        thinkIntent.action = "com.transfollow.tf.intent.action.LOGIN"
                        // Both length checks always pass here, because empty values were already
                        // rejected above.
                        if (username.length > 0) {
                            thinkIntent.putExtra(
                                "com.transfollow.tf.intent.extras.USERNAME",
                                username
                            )
                        }
                        if (password.length > 0) {
                            thinkIntent.putExtra(
                                "com.transfollow.tf.intent.extras.PASSWORD",
                                password
                            )
                        }
                        transFollowIntent = thinkIntent
                    }
                    if (transFollowIntent != null) {
                        // Action 20 uses the same request code 2899, so its result comes back
                        // under that code as well.
                        activity.startActivityForResult(transFollowIntent, 2899)
                    }
                }
            }
            5 -> {
                val activity = target as AgrDevicesDayCodeActivity
                var openIntent: Intent? = null
                // The entered code must equal GlobalHelper.buildDatePinCode(). A mismatch toasts
                // and returns before any navigation. A null text skips the check.
                if (activity.binding.codeInput.text != null && !activity.binding.codeInput.text.toString()
                        .equals(GlobalHelper.buildDatePinCode())
                ) {
                    Toast.makeText(activity, R.string.agr_given_code_is_wrong, Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                // sourceActivity decides which screen opens. Any other value leaves openIntent
                // null, so nothing opens and this activity stays open.
                when (activity.sourceActivity) {
                    "ACTIVITY_ADMIN_PREFS" -> openIntent =
                        Intent(activity.applicationContext, AgrAdminPrefActivity::class.java)
                    "ACTIVITY_DEVICE_DETAIL" -> {
                        openIntent =
                            Intent(activity.applicationContext, AgrDeviceDetailActivity::class.java)
                        // The device detail screen gets the device id as the "deviceId" extra.
                        openIntent.putExtra("deviceId", activity.deviceId)
                    }
                }

                if (openIntent != null) {
                    activity.startActivity(openIntent)
                    // The code screen finishes after navigation, so pressing back does not return
                    // to it.
                    activity.finish()
                }
            }
            6 -> {
                val activity = target as AgrSwapActivity
                val NO_RESULT = AgrSwapActivity.NO_RESULT
                activity.finish()
            }
            7 -> {
                val fragment = target as DefectsModuleInfoDialog
                val NO_REQUEST = DefectsModuleInfoDialog.NO_REQUEST
                fragment.dismiss()
            }
            8 -> {
                val fragment = target as StopDetailFragment
                val REQUEST_ARRIVAL_CONFIRM = StopDetailFragment.REQUEST_ARRIVAL_CONFIRM
                GlobalHelper.sendStartStopBtnEnabled(fragment.context, "STOP_DETAIL_FRAGMENT")
            }
            9 -> {
                val fragment = target as ChatFragment
                val fullDateFormat = ChatFragment.fullDateFormat
                val binding = fragment.binding!!
                val adapter = fragment.adapter

                // This scrolls to the newest item; for example, with 10 items it scrolls to
                // position 9.
                val lastPosition = adapter.itemCount - 1
                binding.messageList.scrollToPosition(lastPosition)
            }
            10 -> {
                val fragment = target as ConnectToFlexboxFragment
                val DEFAULT_FLAG = ConnectToFlexboxFragment.DEFAULT_FLAG
                val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                // The request goes through the fragment's registered launcher, so the user's
                // answer comes back to that launcher's callback.
                fragment.enableBluetoothLauncher.launch(enableIntent)
            }
            11 -> {
                val fragment = target as RestoreAppStateFailureFragment
                val DEFAULT_VALUE = RestoreAppStateFailureFragment.DEFAULT_VALUE
                // The restore coroutine runs in the fragment's lifecycleScope and is cancelled
                // with that lifecycle.
                fragment.lifecycleScope.launch { RestoreAppStateCoroutine(fragment) }
            }
            12 -> {
                val fragment = target as BasePermissionFragment
                val DEFAULT_FLAGS = BasePermissionFragment.DEFAULT_FLAGS
                fragment.requestMissingPermissions()
            }
            13 -> {
                // Offers the packaging types that are not yet in the table, sorted by label
                val fragment = target as TableQuestionFragment
                val table = fragment.packagingTable

                val builder = AlertDialog.Builder(fragment.requireActivity())
                builder.setTitle(fragment.getString(R.string.question_emballage_label_add))

                val values: MutableList<String> = ArrayList()

                val childCount = table.childCount

                // Each existing row's visible title is mapped back to its key through
                // findValueForLabel, so keys are compared rather than display text.
                for (index in 0 until childCount) {
                    val row = table.getChildAt(index)
                    val currentValue =
                        row.findViewById<TextView>(R.id.emb_title).text.toString()
                    val currentKey = fragment.findValueForLabel(currentValue)
                    values.add(currentKey)
                }

                // The map is copied so that removing the used keys does not change labelsByValue.
                val original = fragment.labelsByValue.toMutableMap()
                for (value in values) {
                    original.remove(value)
                }

                val unsortedMap = LinkedHashMap<String, String>()

                val linkedList: LinkedList<Map.Entry<String, String>> = LinkedList(original.entries)
                // Entries are sorted by label, and the LinkedHashMap below keeps that order. For
                // example, {a: Pallet, b: Box, c: Crate} with a Pallet row already present offers
                // Box and then Crate.
                Collections.sort(linkedList, java.util.Map.Entry.comparingByValue())

                for ((k, v) in linkedList) {
                    unsortedMap[k] = v
                }

                val labels = ArrayList(unsortedMap.values).toTypedArray()

                // The listener gets the same labels array and the table, so it can add the picked
                // label as a row.
                val listener = TextConfirmListener(fragment, labels, table, 3)
                builder.setItems(labels, listener)
                builder.show()
            }
            14 -> {
                val table = target as TableLayout
                val INDEX = TableQuestionFragment.FIRST_INDEX
                // Action 14 removes the clicked view's parent from the table. This requires the
                // button to sit directly inside the row it deletes.
                table.removeView(view.parent as ViewGroup)
            }
            15 -> {
                val fragment = target as NumberQuestionFragment
                val DEFAULT_ID = NumberQuestionFragment.DEFAULT_ID
                // The stored value is looked up with the fragment's globalVarName. Action 19 uses
                // the same lookup for a text answer.
                val lastValue = AppSettings.preferenceStore.getString(
                    "savedVariable",
                    "savedVariable",
                    fragment.globalVarName
                )
                // An empty or missing stored value leaves the field as it is. Otherwise the value
                // is filled in and the cursor moves to its end.
                if (!TextUtils.isEmpty(lastValue)) {
                    fragment.inputField.setText(lastValue)
                    fragment.inputField.setSelection(fragment.inputField.length())
                }
            }
            16 -> {
                val fragment = target as DateQuestionFragment
                val DEFAULT_FLAG = DateQuestionFragment.DEFAULT_FLAG
                fragment.clearSelection()
            }
            17 -> {
                val fragment = target as QuestionScanFragment
                (fragment.binding.scanInput as EditText).setText("")
                (fragment.binding.scanInput as EditText).setSelection((fragment.binding.scanInput as EditText).length())
                (fragment.binding.scanInput as EditText).isEnabled = true
                (fragment.binding.clearButton as Button).visibility = View.GONE
                // Clearing the field, enabling it and hiding the clear button go together with
                // resetting savedValue, so the form returns to a blank state.
                fragment.savedValue = ""
            }
            18 -> {
                val fragment = target as ScangarooQuestionFragment
                val UNUSED_MARKER = ScangarooQuestionFragment.UNUSED_MARKER
                fragment.launchScanner()
            }
            19 -> {
                val fragment = target as TextboxQuestionFragment
                val DEFAULT_FLAG = TextboxQuestionFragment.DEFAULT_FLAG
                val lastValue = AppSettings.preferenceStore.getString(
                    "savedVariable",
                    "savedVariable",
                    fragment.globalVarName
                )
                if (!TextUtils.isEmpty(lastValue)) {
                    fragment.binding.answerInput.setText(lastValue)
                    fragment.binding.answerInput.setSelection(fragment.binding.answerInput.length())
                }
            }
            20 -> {
                val fragment = target as TransFollowQuestionFragment
                val NO_RESULT = TransFollowQuestionFragment.NO_RESULT
                // The intent carries the fragment's freightDocumentId. A null intent means nothing
                // starts.
                val thinkIntent =
                    CountryNameResolver.buildTransFollowIntent(fragment.activity, fragment.freightDocumentId)
                if (thinkIntent != null) {
                    fragment.startActivityForResult(thinkIntent, 2899)
                }
            }
            21 -> {
                val activity = target as CentricLoginActivity
                val email = activity.binding.emailInput.text.toString()
                val password = activity.binding.passwordInput.text.toString()
                // Email is checked before password, and login runs only when both are non-empty.
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(activity, R.string.toast_centric_email_required, Toast.LENGTH_LONG)
                        .show()
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(
                        activity,
                        R.string.toast_centric_password_required,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    activity.login(email, password)
                }
            }
            else -> {
                // Every code not matched above lands here, including negative ones, and is treated
                // as a scan button.
                val button = target as InputWithScanButton
                val activityRef = button.activityRef
                val activity = activityRef.get()
                // Without an activity no permission check is possible, so the tap only logs a
                // warning.
                if (activity != null) {
                    val hasCameraPermission =
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

                    // There are three outcomes. With permission granted, scanning starts. When the
                    // system says a rationale should be shown, the rationale appears. Otherwise,
                    // the camera permission is requested.
                    if (hasCameraPermission) {
                        button.startScanActivity2()
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.CAMERA
                        )
                    ) {
                        button.showPermissionRationale(true)
                    } else {
                        button.requestCameraPermission2()
                    }
                } else {
                    AppLogger.warn("InputWithScanButton", "activity is null inside checkCameraPermission()")
                }
            }
        }
    }
}
