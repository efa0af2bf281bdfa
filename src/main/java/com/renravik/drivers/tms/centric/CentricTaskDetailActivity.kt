/*
 * Shows one commissioner task in detail and moves it through lock, start and finish, queuing each
 * status change for upload. The activity chooses which commissioner entities to page through and
 * drops those already signed off. It also marks an opened task as read and closes or restarts
 * itself on local stop broadcasts. Its fragment builds the detail layout from the task's meta JSON
 * and a grid of buttons. onArrivalSet stores a lock time, onSignOffSet stores a start time and
 * opens the questionnaire, and the questionnaire result is merged back into the task JSON, with
 * photo and signature uploads sent as child requests. Progress is kept as answers ("locked",
 * "started", "signoff", "code") keyed by foreign id and flag, and the buttons read these to decide
 * what to show.
 */
package com.renravik.drivers.tms.centric

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.RelativeLayout
import androidx.collection.ArrayMap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.centric.RaldaToQueueRepository
import app.model.StatusIcon
import app.ui.StopDetailFragment
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.renravik.drivers.activity.BaseDetailActivity
import com.renravik.drivers.ralbevan.model.QueuedApiRequest
import com.renravik.drivers.dao.EntityDao
import com.renravik.drivers.model.Code
import com.renravik.drivers.model.DetailLayout
import com.renravik.drivers.model.Entity
import com.renravik.drivers.model.QuantityAnswer
import com.renravik.drivers.questions.QuestionnaireActivity
import com.renravik.drivers.service.LocationService
import com.renravik.drivers.util.AppLog
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.util.CodeIconAdapter
import app.ui.GridItemClickListener
import com.google.gson.reflect.TypeToken
import app.databinding.StopDetailBinding
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import java.io.File
import java.util.ArrayList
import java.util.Objects
import nl.filogic.drivers.R

class CentricTaskDetailActivity : BaseDetailActivity() {
	/**
	 * Set from the intent in onCreate so the receiver can relaunch the same task screen; it is
	 * null until onCreate runs.
	 */
	var launchIntent: Intent? = null
	/**
	 * Both actions close the screen once the task has a "signoff" answer. A background stop update
	 * also restarts an unsigned task so its screen is rebuilt, while a finished-stop broadcast
	 * leaves an unsigned task open.
	 */
	val stopUpdateReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			when (intent!!.action!!) {
				"nl.filogic.drivers.ACTION_UPDATE_STOPS_BACKGROUND" -> {
					if (AppSettings.answerDao.getValueFor(foreignId, entityFlag, "signoff") != null) {
						finish()
					} else {
						// The activity is restarted from its launch intent only while the task is not signed off.
						finish()
						startActivity(launchIntent)
					}
				}
				"nl.filogic.drivers.ACTION_STOP_FINISHED" -> {
					if (AppSettings.answerDao.getValueFor(foreignId, entityFlag, "signoff") != null) {
						finish()
					}
				}
			}
		}
	}

	/**
	 * Each page of this activity is a SingleStopFragment.
	 */
	override fun newFragment(): StopDetailFragment {
		return SingleStopFragment()
	}

	/**
	 * The local "read" answer is set to "1" before the JSON is built. A later call therefore skips
	 * the status update even if building or queuing it failed here and was only logged.
	 */
	override fun markAsRead(entity: Entity) {
		val readValue = AppSettings.answerDao.getValueFor(entity.foreignId, entity.flag, "read")
		if (readValue == null || readValue != "1") {
			AppSettings.answerDao.insertCheckout(entity.foreignId, entity.flag, "read", "1")
			try {
				// The task's stored JSON gets "Status" set to "Read" and is queued whole as an
				// activity update.
				val json = entity.meta["JSON"] as String?
				val map = AppSettings.gson.fromJson(json, JsonObject::class.java)
				map!!.put("Status", "Read")
				RaldaToQueueRepository.getInstance(this).enqueueActivity(this, map.toString())
			} catch (ex: Exception) {
				AppLog.recordException(ex)
				ex.printStackTrace()
			}
		}
	}

	/**
	 * Mode 0 takes all commissioner entities for this client ordered by id, and mode 1 the
	 * unmatched commissioners. Mode 2 takes the commissioners of the owner resolved from foreignId
	 * that already have a "code" answer, and any other mode keeps the current list. In every mode,
	 * entities with a "signoff" answer are then removed, so finished tasks are not paged through.
	 */
	override fun filterUnsignedEntities() {
		when (mode) {
			DEFAULT_MODE -> entities = AppSettings.entityDao.getByFlagOrdered(clientId, "commissioner", "id", foreignId)
			1 -> entities = AppSettings.entityDao.getUnmatchedCommissioners(clientId, foreignId)
			2 -> {
				val relatedCommissioners = AppSettings.entityDao.getByFlags(EntityDao.resolveOwner(foreignId), clientId, "id", "commissioner")
				val filtered: MutableList<Entity> = ArrayList()
				for (entity in relatedCommissioners) {
					// The code answer is looked up with the resolved owner and client, so only
					// commissioners with a recorded result for that owner pass.
					if (AppSettings.answerDao.queryValue(entity.foreignId, entity.flag, "code", EntityDao.resolveOwner(foreignId), clientId) != null) {
						filtered.add(entity)
					}
				}
				entities = filtered
			}
		}

		val unsignedEntities: MutableList<Entity> = ArrayList()
		for (entity in entities) {
			if (AppSettings.answerDao.getValueFor(entity.foreignId, entity.flag, "signoff") == null) unsignedEntities.add(entity)
		}
		entities = unsignedEntities
	}

	/**
	 * The launch intent is saved before the receiver is registered. The receiver goes through
	 * LocalBroadcastManager, so only in-app broadcasts reach it, and onDestroy unregisters it.
	 */
	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		launchIntent = intent
		val intentFilter_stops = IntentFilter()
		intentFilter_stops.addAction("nl.filogic.drivers.ACTION_UPDATE_STOPS_BACKGROUND")
		intentFilter_stops.addAction("nl.filogic.drivers.ACTION_STOP_FINISHED")
		LocalBroadcastManager.getInstance(this).registerReceiver(stopUpdateReceiver, intentFilter_stops)
	}

	public override fun onDestroy() {
		super.onDestroy()
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stopUpdateReceiver)
	}

	class SingleStopFragment : StopDetailFragment() {
		/**
		 * Created and configured at the end of onCreateView but not shown by this class.
		 */
		var progressDialog: ProgressDialog? = null
		/**
		 * Holds the task JSON as edited by the most recent questionnaire result; each result
		 * overwrites it.
		 */
		var activityJson: JsonObject? = null

		override fun getEntityFlag(): String {
			return "commissioner"
		}

		/**
		 * Rebuilds the buttons from scratch on each call, so calling it again after an answer
		 * changes swaps them: the undo code (present only once locked), the base start-stop code
		 * and the start or next code. The same listener serves click and long click.
		 */
		override fun setupGrid() {
			val gridView = (binding.bodyView as GridView?) ?: return
			codes = ArrayList()
			codes.add(buildArrivalCode())
			codes.add(getStartStopCode())
			codes.add(buildFinishCode())

			gridView.adapter = CodeIconAdapter(activity, codes)
			val gridItemListener = GridItemClickListener(this, 0)
			gridView.onItemClickListener = gridItemListener
			gridView.onItemLongClickListener = gridItemListener

			if (AppSettings.hideGrid) gridView.visibility = View.GONE
		}

		override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
			super.onActivityResult(requestCode, resultCode, data)
			// 45672 is the request code onSignOffSet uses to open the questionnaire.
			if (requestCode == 45672) {
				if (resultCode == Activity.RESULT_OK) {
					val repo = RaldaToQueueRepository.getInstance(requireContext())
					val childRequests = ArrayList<QueuedApiRequest>()
					// These extras are the ones onSignOffSet put on the questionnaire intent; data
					// is force-unwrapped, so an OK result must carry an intent.
					val foreignId = data!!.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID")
					val flag = data.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG")

					// Set the time and persist it to device:
					AppSettings.answerDao.insertCheckout(foreignId, flag, "signoff", ISODateTimeFormat.dateTimeNoMillis().print(DateTime.now(DateTimeZone.forID("Europe/Amsterdam"))))

					val gsonBuilder = GsonBuilder()
					gsonBuilder.setPrettyPrinting()
					val gson = gsonBuilder.create()

					// Set the code for the commissioner:
					AppSettings.answerDao.insertCheckout(foreignId, flag, "code", "1")

					// Loads all answers for this task, now including signoff and code, into one
					// map keyed the way the question loop builds keys, and logs it pretty-printed.
					val dynamicMap = AppSettings.answerDao.queryAllValues(foreignId, flag, false)
					AppLog.errorMessage("Result", gson.toJson(dynamicMap))

					val entity = AppSettings.entityDao.findByKeys(clientId, foreignId, flag, driverNumber)

					// With no matching entity it returns with signoff and code already saved but
					// nothing queued.
					if (entity == null) {
						AppLog.info("ENTITY", "onActivityResult, entity == null")
						return
					}

					val json = entity.meta["JSON"] as String?
					try {
						// Locked and Started come from the answers stored by onArrivalSet and
						// onSignOffSet, and either may be null if that step did not store one.
						activityJson = AppSettings.gson.fromJson(json, JsonObject::class.java)

						// Set date stamps
						activityJson!!.put("Status", "Finished")
						activityJson!!.put("Locked", AppSettings.answerDao.getValueFor(foreignId, flag, "locked"))
						activityJson!!.put("Started", AppSettings.answerDao.getValueFor(foreignId, flag, "started"))
						activityJson!!.put("Finished", AppSettings.answerDao.getValueFor(foreignId, flag, "signoff"))
						activityJson!!.put("Location", locationJson)

						// Retrieve the question answers and write them back into the original Json format
						val questionnaire = activityJson!!.get("SpecificInstructions").asJsonObject
						if (questionnaire.get("Questions") != null) {
							val questions = itemsOf(questionnaire.get("Questions").asJsonObject.get("Question"))

							// Loop over all questions, and insert the answer in 'Value':
							var count = 0
							// Shared by all photo and signature questions, so placeholders
							// "-ATTACHMENT1-", "-ATTACHMENT2-" and so on are unique in the JSON
							// and match the number given to each child request.
							var attachmentCount = 0
							for (item in questions) {
								val question = item.asJsonObject
								val reference = question.get("@sourceReference").asString
								val referenceJsonKey = question.get("@sourceReference").asString
								val referenceKey = referenceJsonKey + "~" + question.get("@sourceType").asString + "~" + count

								// The raw answer string is written first; the media and amount
								// branches below replace it, and other types keep it, or null when
								// unanswered.
								question.put("Value", dynamicMap.get(referenceKey) as String?)

								when (question.get("Type").asString) {
									"Photo" -> {
										// Only the first element of the stored photo array is
										// used: Value becomes {"Photo":[{"URI":"-ATTACHMENTn-"}]},
										// and an empty array sets Value to JSON null.
										val result = dynamicMap.get(referenceKey) as String?
										if (result != null) {
											try {
												val array = AppSettings.gson.fromJson(result, JsonArray::class.java)
												val resultObject = JsonObject()
												question.put("Value", resultObject)

												val attachments = JsonArray()
												resultObject.put("Photo", attachments)

												if (array!!.toList().size != 0) {
													val photo = array.toList()[0].asJsonObject
													attachmentCount++
													val attachment = JsonObject()
													attachment.put("URI", "-ATTACHMENT" + attachmentCount + "-")
													attachments.add(attachment)

													val file = File(photo.get("absolutePath").asString)
													// The placeholder is written even when the file is
													// gone; a child upload request is added only for a
													// file that still exists.
													if (file.exists()) {
														childRequests.add(repo.createFileAttachmentRequest(
																referenceKey, question.get("Type").asString, reference, foreignId, attachmentCount.toString(), file.name, file.absolutePath))
													}
												} else question.put("Value", null as JsonElement?)
											} catch (ex: Exception) {
												// A parse failure is logged here so one bad photo
												// answer does not stop the other questions.
												AppLog.recordException(ex)
												ex.printStackTrace()
											}
										}
									}

									"Photos" -> {
										// Works like "Photo", but every element gets its own
										// placeholder and number. Three photos after one earlier
										// attachment get 2, 3 and 4.
										val result = dynamicMap.get(referenceKey) as String?
										if (result != null) {
											try {
												val array = AppSettings.gson.fromJson(result, JsonArray::class.java)
												val resultObject = JsonObject()
												question.put("Value", resultObject)

												val attachments = JsonArray()
												resultObject.put("Photo", attachments)

												for (photo in array!!.toList()) {
													attachmentCount++
													val attachment = JsonObject()
													attachment.put("URI", "-ATTACHMENT" + attachmentCount + "-")
													attachments.add(attachment)

													val file = File(photo.asJsonObject.get("absolutePath").asString)
													if (file.exists()) {
														childRequests.add(repo.createFileAttachmentRequest(
																referenceKey, question.get("Type").asString, reference, foreignId, attachmentCount.toString(), file.name, file.absolutePath))
													}
												}
											} catch (ex: Exception) {
												AppLog.recordException(ex)
												ex.printStackTrace()
											}
										}
									}

									"SignOnGlass" -> if (!(dynamicMap.get(referenceKey) as CharSequence?).isNullOrBlank()) {
										// The placeholder number is taken from the shared counter,
										// and the child request is created with the same attachment
										// number and a file name of "<reference>.jpg".
										attachmentCount++
										childRequests.add(repo.createUploadAttachmentRequest(
												referenceKey, question.get("Type").asString, reference, foreignId, attachmentCount.toString(), "$reference.jpg", Objects.requireNonNull<String>(dynamicMap.get(referenceKey) as String?)))

										question.put("Value", "-ATTACHMENT$attachmentCount-")
									}

									"AmountTotal" -> {
										// The answer is a JSON list of value/quantity pairs. Each
										// option gets the quantity whose value equals its Label,
										// and the question Value becomes the sum: options "A" and
										// "B" answered 2 and 3.5 give 2.0, 3.5 and a total of 5.5.
										// An option without an answer throws at the unwrap, and
										// the outer handler then removes signoff.
										val options = question.get("Options").asJsonObject.get("Option").asJsonArray
										val answers = Gson().fromJson<List<QuantityAnswer>>(dynamicMap.get(referenceKey) as String?, object : TypeToken<List<QuantityAnswer>>() {}.type)
										val answerMap = ArrayMap<String, Double>()
										for (answer in answers) {
											answerMap[answer.value] = answer.quantity
										}

										var total = 0.0
										for (option in options.toList()) {
											val opt = option.asJsonObject
											val v = answerMap[opt.get("Label").asString]!!
											opt.put("Value", v)
											total += v
										}

										question.put("Value", total)
									}
								}
								// Incremented for every question, matching the index the
								// questionnaire used in its keys.
								count++
							}
						}

						// The screen is finished before queuing. The POST_CONTRACTOR request
						// carries the whole task JSON as a string under "activityJson", with the
						// attachment requests as its children.
						activity?.finish()
						val queueRepo = RaldaToQueueRepository.getInstance(requireContext())
						val request = queueRepo.createRequest("POST_CONTRACTOR", JsonObject().apply { put("activityJson", activityJson.toString()) })
						request.children = childRequests
						queueRepo.enqueue(requireContext(), request)
					} catch (ex: Exception) {
						AppLog.recordException(ex)
						AppLog.info("JSON EXCEPTION", ex.message)
						// A failure while building removes the signoff timestamp so the task is
						// not filtered out as done; the "code" answer stays set.
						AppSettings.answerDao.deleteCheckout(foreignId, flag, "signoff")
					}
				}
				// Uses the fragment's own entity and foreignId. Removing "started" lets
				// onSignOffSet store a fresh start next time, and the status sent goes back to
				// Locked with Started as JSON null.
				if (resultCode == Activity.RESULT_CANCELED) {
					// Reset the started value:
					try {
						val map = AppSettings.gson.fromJson((entity.meta["JSON"] as String?), JsonObject::class.java)
						AppSettings.answerDao.deleteCheckout(foreignId, "commissioner", "started")

						map!!.put("Status", "Locked")
						map.put("Started", null as JsonElement?)
						RaldaToQueueRepository.getInstance(requireContext()).enqueueActivity(requireContext(), map.toString())
					} catch (ex: Exception) {
						AppLog.recordException(ex)
						ex.printStackTrace()
					}
				}
			}
		}

		/**
		 * Only "1", the code stored when a questionnaire finishes, maps to the true icon in green;
		 * any other answer gets no indicator.
		 */
		override fun buildIndicator(answer: String): StatusIcon? {
			return when (answer) {
				"1" -> StatusIcon(getString(R.string.icon_true), R.color.green)
				else -> null
			}
		}

		override fun onActivityCreated(savedInstanceState: Bundle?) {
			super.onActivityCreated(savedInstanceState)
		}

		/**
		 * Without an entity, only the empty root is returned. Without parsable
		 * SpecificInstructions, the activity is also finished. Otherwise rows are added in order:
		 * address, times, memos, client, freight. Each section except the client row has its own
		 * try, so a malformed section is skipped while the rest still show.
		 */
		override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
			binding = StopDetailBinding.inflate(inflater, container)
			if (entity == null) {
				return binding.relativeRoot as RelativeLayout
			}

			val builder = DetailLayout.Builder(context)
			val json = AppSettings.gson.fromJson(meta!!["SpecificInstructions"] as String?, JsonObject::class.java)
			if (json == null) {
				activity?.finish()
				return binding.relativeRoot as RelativeLayout
			}

			if (json.get("ActivityLocation") != null) {
				val location = json.get("ActivityLocation").asJsonObject
				try {
					val lat = location.get("Geo").asJsonObject.get("Latitude").asString
					val lng = location.get("Geo").asJsonObject.get("Longitude").asString
					// The entity title is shown in bold before the first address line; a missing
					// line or Geo field throws, and the whole address row is dropped.
					val address1 = "<b>${entity.title}</b><br/>${location.get("Line1").asString}"
					val address2 = location.get("Line2").asString
					val address3 = location.get("Line3").asString

					builder.viewAddress(R.string.stop_detail_address_data, address1, address2, null, address3, null, null, lat, lng, null)

					builder.row()
				} catch (e: Exception) {
					AppLog.recordException(e)
					Log.e("ActivityLocation Ex", e.message.toString(), e)
				}

			}

			try {
				// Both times are parsed before either row is added, so a bad end time also hides
				// the start; the pattern shows short weekday, day, short month, year and 24-hour
				// time.
				val start = DateTime.parse(meta!!["StartDateTime"] as String?)
				val end = DateTime.parse(meta!!["EndDateTime"] as String?)

				builder.view(R.string.stop_detail_start, start.toString("EE dd MMM yyyy HH:mm"))
				builder.autoLink(false)
				builder.view(R.string.stop_detail_end, end.toString("EE dd MMM yyyy HH:mm"))
				builder.autoLink(false)
				builder.row()
			} catch (ex: Exception) {
				AppLog.recordException(ex)
				Log.e("Time parse Exception", ex.message.toString(), ex)
			}

			if (json.get("Memos") != null) {
				try {
					// One try wraps the whole loop, so an exception in one memo stops all memos
					// after it.
					val memos = itemsOf(json.get("Memos").asJsonObject.get("Memo")).toList()
					for (i in memos.indices) {
						val memo = memos[i].asJsonObject
						var content: String
						var label: String
						var value = ""

						content = ""
						// Lines are joined with "<br/>" and none follows the last, so "a" and "b"
						// become "a<br/>b".
						val lines = itemsOf(memo.get("DescriptionLines").asJsonObject.get("Line"))
						for (lineIndex in lines.indices) {
							content = content + lines[lineIndex].asJsonObject.get("Text").asString
							if (lineIndex < lines.size - 1) {
								content += "<br/>"
							}
						}
						// Only the first memo carries the instructions label, so the memos read as
						// one block.
						label = if (i == 0) {
							getString(R.string.stop_detail_instructions)
						} else {
							""
						}
						if (memo.get("Value") != null && memo.get("Value") is JsonObject &&
								memo.get("Value").asJsonObject.get("Text") != null &&
								memo.get("Value").asJsonObject.get("Text") is JsonPrimitive) {
							value = memo.get("Value").asJsonObject.get("Text").asString
						}
						val code = memo.get("Label").asString
						val type = memo.get("Type").asString
						// A literal "null" text is treated the same as no value.
						if (TextUtils.isEmpty(value) || value == "null") {
							value = ""
						}

						// For example Label "Gate", one line "Use rear" and value "12" give
						// "<b>Gate</b><br/>Use rear<br/>12".
						content = "<b>$code</b><br/>$content<br/>$value"

						when (type) {
							"Geo" -> if (memo.get("Value").asJsonObject.get("Geo") != null) {
								// The navigation intent puts the coordinates in the query with the
								// URI-encoded value as the place label; a Geo memo without a Geo
								// object adds no view but still ends the row.
								val geo = memo.get("Value").asJsonObject.get("Geo").asJsonObject
								val latitude = geo.get("Latitude").asString
								val longitude = geo.get("Longitude").asString

								builder.view(label, content, getString(R.string.icon_navigation),
										Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=$latitude,$longitude(${Uri.encode(value)})")))
							}
							"Tel" -> builder
									.viewContact(label, content, value)

							"Mail" -> builder
									.view(label, content, "gmd_scanner",
											Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", value, null)), "Openen met"))

							"Link" -> {
								if (value.startsWith("www")) {
									value = "http://$value"
								}

								builder.view(label, content, "gmd_language",
										Intent(Intent.ACTION_VIEW, Uri.parse(value)))
							}
							else -> builder.view(label, content)
						}

						builder.autoLink(false)
						builder.row()
					}
				} catch (ex: Exception) {
					AppLog.exception("Memos Exception", foreignId, ex, true)
				}

			}
			// The client row joins name in bold, contact and phone with "<br />" and also passes
			// the phone as the contact number.
			builder.viewContact(R.string.stop_detail_client,
					"<b>" + meta!!["CommissionerName"] as String? + "</b>" +
							"<br />" + meta!!["CommissionerContact"] as String? + "<br />" + meta!!["CommissionerTel"] as String?, meta!!["CommissionerTel"] as String?)
			builder.row()

			if (json.get("FreightDetails") != null) {
				try {
					val freightDetails = itemsOf(json.get("FreightDetails").asJsonObject.get("FreightDetail")).toList()
					var freightDetailText = ""
					// Each entry becomes "<b>Amount Label</b> Description", entries separated by
					// "<br />": Amount "3", Label "pallets", Description "mixed" gives "<b>3
					// pallets</b> mixed".
					for (freight in freightDetails) {
						val freightDetail = freight.asJsonObject
						if (!TextUtils.isEmpty(freightDetailText)) {
							freightDetailText += "<br />"
						}

						freightDetailText = "$freightDetailText<b>" + freightDetail.get("Amount").asString + " " +
								freightDetail.get("Label").asString + "</b> " + freightDetail.get("Description").asString

					}

					builder.view(R.string.stop_detail_cargo, freightDetailText)
					builder.row()
				} catch (e: Exception) {
					AppLog.recordException(e)
					Log.e("FreightDetails Ex", e.message.toString(), e)
				}

			}
			showLayout(builder.build(), false)
			progressDialog = ProgressDialog(activity)
			progressDialog!!.setCancelable(true)
			progressDialog!!.setMessage(getString(R.string.saving_data))
			progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
			return binding.relativeRoot as RelativeLayout
		}

		/**
		 * The lock is stored and sent only on the first call. The meta JSON is parsed before the
		 * lock time is stored, so a parse failure stores no lock. The status sent is Locked with
		 * the lock time (Europe/Amsterdam, ISO without millis) and the current location.
		 */
		override fun onArrivalSet() {
			if (AppSettings.answerDao.getValueFor(foreignId, "commissioner", "locked") == null) {
				try {
					val map = AppSettings.gson.fromJson(meta!!["JSON"] as String?, JsonObject::class.java)
					val now = DateTime.now(DateTimeZone.forID("Europe/Amsterdam"))
					AppSettings.answerDao.insertCheckout(foreignId, "commissioner", "locked", ISODateTimeFormat.dateTimeNoMillis().print(now))

					map!!.put("Status", "Locked")
					map.put("Locked", AppSettings.answerDao.getValueFor(foreignId, "commissioner", "locked"))
					map.put("Location", locationJson)

					RaldaToQueueRepository.getInstance(requireContext()).enqueueActivity(requireContext(), map.toString())
				} catch (e: Exception) {
					AppLog.recordException(e)
					e.printStackTrace()
				}

			}

			// A null title returns here, before setupGrid, so the buttons are not refreshed on
			// that path.
			val title = entity.title ?: return

			// Titles are compared ignoring case and send the load, unload or connect/disconnect
			// code; any other title sends none.
			if (title.equals("laden", ignoreCase = true) || title.equals("laden op depot", ignoreCase = true)) {
				AppSettings.sendCode(context, Code.activityLoad(context), foreignId)
			} else if (title.equals("lossen", ignoreCase = true) || title.equals("lossen op depot", ignoreCase = true)) {
				AppSettings.sendCode(context, Code.activityUnload(context), foreignId)
			} else if (title.equals("koppelen", ignoreCase = true) || title.equals("afkoppelen", ignoreCase = true) || title.equals("aankoppelen", ignoreCase = true)) {
				AppSettings.sendCode(context, Code.activityConnectDisconnect(context), foreignId)
			}

			setupGrid()
		}

		/**
		 * The undo button (code 1003) appears only after a "locked" answer exists.
		 */
		override fun buildArrivalCode(): Code? {
			if (AppSettings.answerDao.getValueFor(foreignId, "commissioner", "locked") == null) {
				return null
			}

			return Code.CodeBuilder(context)
					.icon("faw_undo")
					.description(getString(R.string.btn_cancel_desc))
					.code(1003)
					.build()
		}

		/**
		 * After an "arrival" answer the next button (code 1001) is shown, with a small indicator
		 * when the "code" answer maps to one. Before that, the start button (code 1000) is shown
		 * unless the order check hides it.
		 */
		override fun buildFinishCode(): Code? {
			val answer = AppSettings.answerDao.getValueFor(foreignId, "commissioner", "code")
			val arrivalSet = AppSettings.answerDao.getValueFor(foreignId, "commissioner", "arrival") != null

			// Right after arrival is set, always show the next button.
			return if (arrivalSet) {
				val indicator = if (answer != null) getStatusIndicator(answer) else null
				if (answer != null && indicator != null) {
					Code.CodeBuilder(context)
							.icon(R.string.icon_next)
							.description(getString(R.string.next))
							.code(1001)
							.smallIcon(indicator.icon as String)
							.smallIconColor(indicator.color as Int)
							.build()
				} else {
					Code.CodeBuilder(context)
							.icon(R.string.icon_next)
							.description(getString(R.string.next))
							.code(1001)
							.build()
				}
			} else {
				val startDateTime = meta!!["StartDateTime"] as String?

				// Hide the start button when an unmatched commissioner task starts before this one and the order check is enabled.
				if (startDateTime != null) {
					val startDt = DateTime(startDateTime)
					val relatedEntities = AppSettings.entityDao.getUnmatchedCommissioners(clientId, driverNumber)
					for (relatedEntity in relatedEntities) {
						val prevStartDateTime = relatedEntity.meta["StartDateTime"] as String?
						if (prevStartDateTime == null || prevStartDateTime == "")
							continue

						if (DateTime(prevStartDateTime).isBefore(startDt)) {
							if (AppSettings.config.isCentricOrderCheck()) {
								return null
							}
							break
						}
					}
				}

				Code.CodeBuilder(context)
						.icon("faw_play")
						.description(getString(R.string.start))
						.code(1000)
						.build()

			}
		}

		/**
		 * The start time is stored and the Started status sent only on the first call; the
		 * questionnaire then always opens, reading its questions from meta key "Questions", and
		 * its result returns to onActivityResult under 45672.
		 */
		override fun onSignOffSet() {
			if (AppSettings.answerDao.getValueFor(foreignId, "commissioner", "started") == null) {
				try {
					val map = AppSettings.gson.fromJson(meta!!["JSON"] as String?, JsonObject::class.java)
					val now = DateTime.now(DateTimeZone.forID("Europe/Amsterdam"))
					AppSettings.answerDao.insertCheckout(foreignId, "commissioner", "started", ISODateTimeFormat.dateTimeNoMillis().print(now))

					map!!.put("Status", "Started")
					map.put("Started", AppSettings.answerDao.getValueFor(foreignId, "commissioner", "started"))
					map.put("Location", locationJson)

					RaldaToQueueRepository.getInstance(requireContext()).enqueueActivity(requireContext(), map.toString())
				} catch (e: Exception) {
					AppLog.recordException(e)
					e.printStackTrace()
				}

			}

			val intent = Intent(activity, QuestionnaireActivity::class.java)
			intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_GET_JSON_FROM_META_KEY", "Questions")
			intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", foreignId)
			intent.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", "commissioner")

			startActivityForResult(intent, 45672)
		}

		companion object {
			const val DEFAULT_MODE = 0

			// Current device position as a JSON object, 0.0/0.0 when no location is known
			@JvmStatic
			val locationJson: JsonObject
				get() {

					// A new object is built on each access, with coordinates written as numbers.
					var latitude = 0.0
					var longitude = 0.0
					if (LocationService.lastLocation != null) {
						latitude = LocationService.lastLocation.getLatitude()
						longitude = LocationService.lastLocation.getLongitude()
					}

					val locationJson = JsonObject()
					locationJson.put("Latitude", latitude)
					locationJson.put("Longitude", longitude)
					return locationJson
				}
		}
	}

	companion object {
		const val DEFAULT_MODE = 0
	}
}
