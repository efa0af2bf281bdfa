/*
 * Shows a photo question inside a questionnaire and builds its answer from a list of saved photos
 * held by QuestionPhotoViewModel. Photos come from three routes: the system photo picker (a single
 * image for documents, several otherwise), a direct TakePicture capture into a new MediaStore
 * entry, or an external scan app started with an intent that carries the question's context and
 * limits. Each activity result is passed to a new QuestionPhotoHandler together with a fixed code
 * for its launcher, and the public launchers, flags and addPhoto are left open to such
 * collaborators. The view model serializes the answer, which is saved on every addPhoto and again
 * in getNextQuestionId2, while getErrorMessage enforces the minimum photo count.
 */
package com.renravik.drivers.questions

import android.Manifest
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.ralbevan.FleetControlRalbeVanRepository
import app.bootstrap.AppComponents
import com.renravik.drivers.model.Answer
import com.renravik.drivers.questions.model.SavedPhoto
import com.renravik.drivers.questions.viewmodel.QuestionPhotoViewModel
import com.renravik.drivers.util.AppLogger
import com.renravik.drivers.util.AppPreferences
import com.renravik.drivers.util.AppSettings
import com.renravik.drivers.questions.viewmodel.jsonObject
import com.renravik.drivers.util.PreferencesUtil
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial
import app.databinding.AbstractQuestionPhotoBinding
import app.databinding.QuestionPhotoFragmentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.log.MessageCategory
import app.logreceiver.LogBroadcastReceiver
import nl.filogic.drivers.R
import app.drivers.AppNotifications
import java.util.UUID
import app.ui.MultiTypeAdapter
import java.util.Locale

class QuestionPhotoFragment : BaseQuestionFragment(), AnswerableQuestion, MenuProvider {
    companion object {
       const val NO_REQUEST: Int = 0
    }

    val viewModel by viewModels<QuestionPhotoViewModel>()

    /**
     * Nullable so onDestroyView can release the views, and set again in createQuestionView. It
     * must not be touched outside that window.
     */
    private var binding: AbstractQuestionPhotoBinding? = null
    /**
     * Serializes launchScanApp, so a call from onResume and one from startCapture cannot
     * interleave. The second caller waits for the first to finish and then runs its own checks.
     */
    private val mutex = Mutex()

    /**
     * Every launcher is registered at construction time, as the Activity Result API requires. Each
     * forwards its raw result to a fresh QuestionPhotoHandler with its own fixed code.
     */
    private val mediaPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { QuestionPhotoHandler(this, 0).onResult(it) }
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { QuestionPhotoHandler(this, 1).onResult(it) }
    private val documentLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { QuestionPhotoHandler(this, 2).onResult(it) }
    @JvmField val captureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { QuestionPhotoHandler(this, 3).onResult(it) }
    private val scanAppLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { QuestionPhotoHandler(this, 4).onResult(it) }
    @JvmField val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { QuestionPhotoHandler(this, 5).onResult(it) }
    @JvmField val cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { QuestionPhotoHandler(this, 6).onResult(it) }

    /**
     * Reassigned on every scan-app launch, before the scan intent is sent.
     */
    lateinit var scanAppLogReceiver: LogBroadcastReceiver
    /**
     * Set in onCreate from the first entry of answers. The stored answer text and the next
     * question id are taken from it.
     */
    lateinit var currentAnswer: Answer

    private lateinit var adapter: MultiTypeAdapter
    /**
     * When set, the next onResume clears it and retries the scan app, or falls back to the camera
     * permission request.
     */
    @JvmField var resumeCheckPending = false
    /**
     * While true, getErrorMessage reports no error, so the question can be left without any
     * photos.
     */
    @JvmField var skipPhotoCheck = false
    @JvmField var pendingScanRetry = false
    /**
     * Only ever set in onResume, when no scan app is installed. It then makes launchScanApp skip
     * the not-installed dialog and use the plain camera instead.
     */
    private var cameraPermissionMissing = false

    /**
     * Read and write permissions are granted in two separate calls to the fixed scan-app package,
     * and a null uri grants nothing.
     */
    fun grantScanAppUriPermission(uri: Uri?) {
        if (uri != null) {
            requireActivity().grantUriPermission("com.renravik.scan", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            requireActivity().grantUriPermission("com.renravik.scan", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    }

    fun pickPhoto() {
        // On API 33 and later, a missing READ_MEDIA_IMAGES permission is requested first and this
        // call ends there. The picker is not opened until pickPhoto runs again.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            mediaPermissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
            return
        }

        if (isPhotoLimitReached())
            return

        // Documents take exactly one image through PickVisualMedia, while other questions allow
        // several through PickMultipleVisualMedia.
        if (viewModel.isDocument()) {
            documentLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        } else {
            galleryLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    /**
     * Inserts an empty JPEG row into MediaStore for the camera to write into, and returns its
     * content uri. The result is null if the resolver refuses the insert.
     */
    fun createImageUri(): Uri? {
        // The display name is "IMG-" followed by the current epoch milliseconds, so two captures
        // in the same millisecond would share a name.
        val imageFilename = String.format(Locale.getDefault(), "IMG-%d", System.currentTimeMillis())
        val externalUri = if (Build.VERSION.SDK_INT >= 29) {
            MediaStore.Images.Media.getContentUri("external_primary")
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val resolver = requireActivity().contentResolver
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageFilename)
        contentValues.put(MediaStore.Images.Media.TITLE, imageFilename)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, "foto gemaakt in de Routewise Mobile")
        // DATE_ADDED is stored in seconds, so the millisecond clock is divided by 1000.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        // RELATIVE_PATH and OWNER_PACKAGE_NAME exist only from API 29. On older versions the image
        // goes to the default external images location.
        if (Build.VERSION.SDK_INT >= 29) {
            val relativeLocation = String.format("%s/Routewise", Environment.DIRECTORY_PICTURES)
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation)
            contentValues.put(MediaStore.Images.Media.OWNER_PACKAGE_NAME, "nl.filogic.drivers")
        }
        return resolver.insert(externalUri, contentValues)
    }

    /**
     * The dialog cannot be dismissed by tapping outside. OK passes pickDocument on to
     * PermissionDialogClickListener, and Cancel just closes it.
     */
    fun showCameraPermissionDialog(pickDocument: Boolean) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(R.string.permission_camera_required_title)
        builder.setMessage(getString(R.string.permission_camera_description, getString(android.R.string.ok)))
        builder.setNegativeButton(android.R.string.cancel, null)
        builder.setPositiveButton(android.R.string.ok, PermissionDialogClickListener(this, pickDocument))
        builder.setCancelable(false)
        builder.create().show()
    }

    /**
     * Either starts the scan app with the question's context or falls back to launchCameraCapture.
     * uriForPictureAnalysis is forwarded as an extra only when it is non-null.
     */
    suspend fun launchScanApp(uriForPictureAnalysis: String?) {
        mutex.withLock {
            val scanApplicationPackageInfo = AppComponents.getScanAppPackageInfo(requireContext())
            // Falls back to the plain camera when the scan app cannot be used
            if (!(scanApplicationPackageInfo == null && cameraPermissionMissing) && (scanApplicationPackageInfo != null && AppPreferences.getBoolean2Allowed(requireContext()) || AppSettings.config.isScanAppPopUp())) {
                if (scanApplicationPackageInfo != null) {
                    val scanVersionName = scanApplicationPackageInfo.versionName
                    val scanPackageName = scanApplicationPackageInfo.versionCode
                    AppLogger.debug("QuestionPhotoFragment", "Scan App version $scanVersionName ($scanPackageName) is installed")
                    // The license is re-checked on the IO dispatcher behind a progress dialog. The
                    // preference is then read again below, so a successful check continues
                    // straight to the launch.
                    if (!AppPreferences.getBoolean2Allowed(requireContext())) {
                        val progressDialog = ProgressDialog(requireActivity())
                        progressDialog.setTitle(R.string.dialog_question_scan_app_validating_license_title)
                        progressDialog.setMessage(getString(R.string.dialog_question_scan_app_validating_license_message))
                        progressDialog.show()
                        withContext(Dispatchers.IO) {
                            viewModel.validateScanAppLicense(requireContext())
                        }
                        progressDialog.cancel()
                    }
                } else {
                    AppLogger.warn("QuestionPhotoFragment", "Scan App is not installed")
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setTitle(getString(R.string.dialog_main_d2t_scan_not_installed))
                    builder.setMessage(getString(R.string.dialog_main_install_explanation_short))
                    builder.setPositiveButton(getString(R.string.ok), QuestionDialogClickListener(this, 0))
                    builder.show()
                    return
                }

                // If the license is still not allowed after validation, a dialog is shown and the
                // scan app is not started.
                if (!AppPreferences.getBoolean2Allowed(requireContext())) {
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setTitle(R.string.dialog_question_scan_app_no_license_title)
                    builder.setMessage(R.string.dialog_question_scan_app_no_license_message)
                    builder.setPositiveButton(R.string.ok, QuestionDialogClickListener(this, 1))
                    builder.show()
                    return
                }

                // getQuestionProgress gives the current index and the total. They fill the
                // localized heading, for example question 2 of 5.
                val activityTitle = (requireActivity() as QuestionnaireActivity).getQuestionProgress()
                val currentQuestionIndex = activityTitle.first
                val numberOfQuestions = activityTitle.second
                val format = getString(R.string.activity_title_questions)
                val questionnaireHeading = String.format(format, currentQuestionIndex, numberOfQuestions)

                val questionHeading = question.getLabel(requireContext())
                var questionDescription = question.getDescription(requireContext())
                // An absent description is sent as an empty string so the extra is never null.
                if (questionDescription == null) questionDescription = ""

                // The index may be null, hence the explicit null check. isLastQuestion is simply
                // index equals total.
                val isFirstQuestion = currentQuestionIndex != null && currentQuestionIndex == 1
                val isLastQuestion = currentQuestionIndex == numberOfQuestions
                // The same random token goes to the log receiver and into the EXTRA_TOKEN extra
                // for this launch.
                val token = UUID.randomUUID().toString()
                val userId = AppPreferences.getMobileIdNumber(requireContext())
                val languageOverride = PreferencesUtil.getStringWithDefault(requireContext(), "language_override", "system")
                val category = MessageCategory.SCAN_APP
                scanAppLogReceiver = LogBroadcastReceiver(token, category)
                val logFilter = IntentFilter()
                logFilter.addAction("com.renravik.drivers.ACTION_LOG")
                // From API 26 registration goes through AppNotifications.registerReceiverCompat,
                // and older versions register directly on the context.
                if (Build.VERSION.SDK_INT >= 26) {
                    AppNotifications.registerReceiverCompat(requireContext(), scanAppLogReceiver, logFilter)
                } else {
                    requireContext().registerReceiver(scanAppLogReceiver, logFilter)
                }

                val isNightMode = PreferencesUtil.getBoolean2(requireContext(), "pref_nightmode", resources.getBoolean(R.bool.nightmode))
                val imageUris = viewModel.alreadyTakenPhotos()

                // Each photo already taken is passed to the media scanner before its uri is handed
                // to the scan app.
                for (fileUri in imageUris) {
                    MediaScannerConnection.scanFile(requireContext(), arrayOf(fileUri.toString()), null, MediaScanCompletedListener(this))
                }

                // Two separate requests are queued on the same repository instance, one reporting
                // scan-app usage and one asking for a license check.
                val usageQueue = FleetControlRalbeVanRepository.getInstance(requireContext())
                usageQueue.enqueue(requireContext(), usageQueue.createRequest("SendScanAppUsage", jsonObject {}))

                val licenseQueue = FleetControlRalbeVanRepository.getInstance(requireContext())
                licenseQueue.enqueue(requireContext(), licenseQueue.createRequest("ScanAppLicenseCheck", jsonObject {}))

                // The minimum and maximum counts and the gallery flag come from the view model.
                // The photos already taken are included so the scan app sees the current state.
                val intent = Intent("com.renravik.scan.ACTION_SCAN")
                intent.putExtra("com.renravik.drivers.EXTRA_TOKEN", token)
                intent.putExtra("com.renravik.drivers.QuestionnaireHeading", questionnaireHeading)
                intent.putExtra("com.renravik.drivers.QuestionHeading", questionHeading)
                intent.putExtra("com.renravik.drivers.IsLastQuestion", isLastQuestion)
                intent.putExtra("com.renravik.drivers.IsFirstQuestion", isFirstQuestion)
                intent.putExtra("com.renravik.drivers.MinimumNumberOfPictures", viewModel.getMinPictures())
                intent.putExtra("com.renravik.drivers.MaximumNumberOfPictures", viewModel.getMaxPictures())
                intent.putExtra("com.renravik.drivers.GalleryAllowed", viewModel.getAllowPickFromGallery())
                intent.putExtra("com.renravik.drivers.NightModeEnabled", isNightMode)
                intent.putExtra("com.renravik.drivers.userID", userId)
                intent.putExtra("com.renravik.drivers.LanguageOverride", languageOverride)
                intent.putExtra("com.renravik.drivers.QuestionnaireDescription", questionDescription)
                intent.putExtra("com.renravik.drivers.EXTRA_PREDEFINED_IMAGE_EFFECT", viewModel.getPredefinedImageEffect())
                intent.putParcelableArrayListExtra("com.renravik.drivers.PhotosAlreadyTaken", viewModel.alreadyTakenPhotos())

                uriForPictureAnalysis?.let {
                    intent.putExtra("com.renravik.drivers.UriForPictureAnalysis", it)
                }

                scanAppLauncher.launch(intent)
            } else {
                launchCameraCapture()
            }
        }
    }

    /**
     * Stops early at the photo limit. Documents go through the scan app in a coroutine, while
     * other photos start with the camera permission request.
     */
    fun startCapture() {
        if (isPhotoLimitReached())
            return

        if (viewModel.isDocument()) {
            lifecycleScope.launch {
                launchScanApp(null)
            }
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * The uri is kept on the view model so it is still available when the TakePicture result
     * arrives, even if the fragment was recreated meanwhile.
     */
    fun launchCameraCapture() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            return
        }

        viewModel.pictureWithoutScanApp = createImageUri()
        takePictureLauncher.launch(viewModel.pictureWithoutScanApp)
    }

    /**
     * Loads and displays previews of saved photos
     */
    fun showPhotoPreviews() {
        // Only parsing runs inside this try. Loading happens in a launched coroutine, so errors
        // there are not caught here, and a null or empty saved answer leaves the list untouched.
        try {
            val jsonString = loadSavedAnswer()
            if (!jsonString.isNullOrEmpty()) {
                val answer = Gson().fromJson(jsonString, JsonArray::class.java)
                lifecycleScope.launch {
                    viewModel.loadSavedPhotos(answer)
                }
            }
        } catch (ex: Exception) {
            AppLogger.errorWithException("QuestionPhotoFragment", "failed showing previews task", ex, true)
        }
    }

    /**
     * Saves straight after adding, so the stored answer always matches the photo list.
     */
    fun addPhoto(photo: SavedPhoto) {
        viewModel.addSavedPhoto(photo)
        saveAnswer(viewModel.getStringAnswer(), currentAnswer)
    }

    /**
     * A maximum of 0 or less means no limit. With a maximum of 3 and 3 photos, a toast is shown
     * and true is returned.
     */
    fun isPhotoLimitReached(): Boolean {
        if (viewModel.getMaxPictures() > 0 && viewModel.getPhotoCount() >= viewModel.getMaxPictures()) {
            Toast.makeText(requireContext(), resources.getQuantityString(R.plurals.question_photo_max_reached, viewModel.getMaxPictures(), viewModel.getMaxPictures()), Toast.LENGTH_SHORT).show()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the first answer option is used for this question type.
        currentAnswer = answers[0]
        // Previews are reloaded here only after recreation. onResume also reloads them on every
        // resume.
        savedInstanceState?.let {
            showPhotoPreviews()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        // The flag is cleared before acting, so a single resume handles one pending retry.
        if (resumeCheckPending) {
            resumeCheckPending = false
            if (AppComponents.getScanAppPackageInfo(requireContext()) != null) {
              lifecycleScope.launch {
                    launchScanApp(null)
                }
            } else {
                // Marks the camera-only fallback before asking for the camera permission.
                cameraPermissionMissing = true
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
        hideKeyboard()
        showPhotoPreviews()
        super.onResume()
    }

    override fun getErrorMessage(): String? {
        if (skipPhotoCheck) {
            return null
        }

        // With a minimum of 2 and 1 photo, the plural minimum message is returned. With a minimum
        // of 0 and no photos, the generic take-picture reason is returned.
        if ( viewModel.getMinPictures() > 0 && viewModel.getPhotoCount() < viewModel.getMinPictures() )
            return resources.getQuantityString(R.plurals.question_photo_min_not_reached, viewModel.getMinPictures(), viewModel.getMinPictures())
        if ( viewModel.getSavedPhotos().value!!.isNotEmpty() )
            return null
        else
            return getString(R.string.question_deny_reason_take_picture)
    }

    /**
     * Saves the current answer as a side effect before the next question id is returned.
     */
    override fun getNextQuestionId2(): Long {
        saveAnswer(viewModel.getStringAnswer(), currentAnswer)
        return currentAnswer.nextQuestionId.toLong()
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // The ids 30 and 20 match the items added in onCreateMenu for picking and taking a
            // picture.
            30 -> {
                pickPhoto()
                return true
            }
            20 -> {
                startCapture()
                return true
            }
            else -> return false
        }

    }

    override fun onPrepareMenu(menu: Menu) {

    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The gallery item is only added when the question allows gallery picks. The camera item
        // is always present.
        if (viewModel.getAllowPickFromGallery()) {
            val menuItem1: MenuItem = menu.add(Menu.NONE, 30, 2, R.string.menu_question_photo_pick_picture)
            menuItem1.icon = AppComponents.getIconDrawable(requireContext(), GoogleMaterial.Icon.gmd_camera_roll)
            menuItem1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        val menuItem: MenuItem = menu.add(Menu.NONE, 20, 3, getString(R.string.menu_question_photo_take_picture))
        menuItem.icon = AppComponents.getIconDrawable(requireContext(), GoogleMaterial.Icon.gmd_camera_alt)
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onMenuClosed(menu: Menu) {
    }

    /**
     * The question must be set on the view model before binding, because the layout binds to
     * viewModel.
     */
    override fun createQuestionView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = QuestionPhotoFragmentBinding(inflater.inflate(R.layout.fragment_question_photo, parent, false))
        var requiredAnswer = question.isRequired()

        viewModel.required = requiredAnswer
        viewModel.setQuestion(question)
        binding!!.viewModel = viewModel
        binding!!.lifecycleOwner = viewLifecycleOwner

        val photoPickerHandler = QuestionPhotoHandler(this, 7)
        binding!!.emptyText.text = question.getLabel(requireContext())
        binding!!.photoIcon.setOnClickListener(DispatchingClickListener(this, 0))
        binding!!.addIcon.setOnClickListener(DispatchingClickListener(this, 1))

        adapter = MultiTypeAdapter(photoPickerHandler)
        binding!!.photoList.setAdapter(adapter)
        binding!!.photoList.setLayoutManager(GridLayoutManager(context, 3))

        // The license is only re-validated here if a scan-app license result has been stored in
        // preferences before.
        val isScanAllowedLicenseChecked = PreferencesUtil.getPreferences(requireContext()).contains("PREF_SCAN_APP_ALLOWED")
        if (isScanAllowedLicenseChecked) {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    viewModel.validateScanAppLicense(requireContext())
                }
            }
        }

        // Collecting in the view lifecycle scope stops updates when the view is destroyed, so the
        // adapter is never fed after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getSavedPhotos().collect { photos ->
                adapter.submitList(photos)
            }
        }
        // The menu provider is tied to the view lifecycle at RESUMED, so the photo actions appear
        // only while this question is resumed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        return binding!!.root
    }
}
