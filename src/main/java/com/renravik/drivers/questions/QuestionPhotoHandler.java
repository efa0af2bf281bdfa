/*
 * Handles the results that reach the photo question fragment: permission answers, gallery picks,
 * the photo detail screen, the scan app and the camera. The kind given at construction picks the
 * branch in onResult. Each branch casts the result to the type it expects, so a handler must be
 * paired with a matching result source. Branches add photos through the fragment, save the answer
 * with text from its view model, and may start coroutines in the fragment's lifecycle scope.
 * onPhotoSaved sits outside the kind switch and opens the detail screen for a saved photo.
 */
package com.renravik.drivers.questions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import com.renravik.drivers.model.Answer;
import com.renravik.drivers.questions.model.SavedPhoto;
import com.renravik.drivers.util.AppLogger;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.IntentCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import app.bootstrap.AppComponents;
import app.photos.PhotoCallback;
import app.logreceiver.LogBroadcastReceiver;
import androidx.activity.result.ActivityResult;
import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import nl.filogic.drivers.R;


public final class QuestionPhotoHandler implements PhotoCallback {

    /**
     * Selects the onResult branch: 0 media permission, 1 multi-picture gallery pick, 2 single pick
     * for the scan app, 3 detail screen result, 4 scan app result, 5 camera capture, and anything
     * else camera permission.
     */
    public final int kind;

    public final QuestionPhotoFragment fragment;

    public QuestionPhotoHandler(QuestionPhotoFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onPhotoSaved(SavedPhoto photo) {
        QuestionPhotoFragment this$0 = fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNull(photo);
        // Opens the detail screen with a file uri for the photo as data and its raw path as the
        // PHOTOPATH extra, the same key the detail result branch reads back. The fragment's
        // pendingScanRetry flag is passed on as SCAN_APP_ALLOWED.
        Intent intent = new Intent(this$0.requireActivity(), QuestionPhotoDetailActivity.class);
        intent.setData(PhotoFiles.uriForFile(this$0.getContext(), new File(photo.getPath())));
        intent.putExtra("PHOTOPATH", photo.getPath());
        intent.putExtra("SCAN_APP_ALLOWED", this$0.pendingScanRetry);
        intent.putExtra("EXTRA_IS_DOCUMENT", this$0.getViewModel().isDocument());
        this$0.captureLauncher.launch(intent);
    }

    public final void onResult(Object result) {
        Intent data2;
        switch (this.kind) {
            case 0:
                // media permission result
                boolean granted = ((Boolean) result).booleanValue();
                QuestionPhotoFragment this$0 = fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Granted goes straight on to picking. Refused shows a dialog that closes only
                // through its buttons, and its OK button hands over to the fragment's dialog
                // listener of kind 2.
                if (granted) {
                    this$0.pickPhoto();
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this$0.requireActivity());
                    dialogBuilder.setTitle(R.string.dialog_permission_read_media_image_title);
                    dialogBuilder.setMessage(R.string.dialog_permission_read_media_image_description);
                    dialogBuilder.setNegativeButton(android.R.string.cancel, null);
                    dialogBuilder.setPositiveButton(android.R.string.ok, new QuestionDialogClickListener(this$0, 2));
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.create().show();
                }
                return;
            case 1:
                // pictures picked from the gallery
                List picks = (List) result;
                QuestionPhotoFragment this$02 = fragment;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(picks, "result");
                String format = String.format(Locale.getDefault(), "user selected %d picture(s) from gallery", Arrays.copyOf(new Object[]{Integer.valueOf(picks.size())}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                AppLogger.debug("QuestionPhotoFragment", format);
                // The remaining picture budget; it goes down only when a pick is actually added.
                int max = this$02.getViewModel().getCurrentMaxPictures();
                Iterator iterator = picks.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        Uri uri = (Uri) iterator.next();
                        try {
                            // Flag 1 is the read grant, taken as persistable so the picture stays
                            // readable later; a failure is logged and the pick is still used.
                            this$02.requireContext().getContentResolver().takePersistableUriPermission(uri, 1);
                        } catch (Exception e) {
                            AppLogger.errorWithException("QuestionPhotoFragment", "failed taking persistable uri permission, continue without", e, true);
                        }
                        String format2 = String.format("photo %s picked from gallery", Arrays.copyOf(new Object[]{uri}, 1));
                        Intrinsics.checkNotNullExpressionValue(format2, "format(...)");
                        AppLogger.debug("QuestionPhotoFragment", format2);
                        // The budget is checked after the permission step, so a pick that is
                        // refused still gets its grant. At zero, a toast naming the overall
                        // maximum is shown once and the rest of the picks are dropped. Example:
                        // with a budget of 2 and three resolvable picks, two photos are added,
                        // then the third shows the toast and ends the loop.
                        if (max <= 0) {
                            String message = this$02.getResources().getQuantityString(R.plurals.question_photo_max_reached, this$02.getViewModel().getMaxPictures(), Integer.valueOf(this$02.getViewModel().getMaxPictures()));
                            Intrinsics.checkNotNullExpressionValue(message, "getQuantityString(...)");
                            Toast.makeText(this$02.getActivity(), message, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        String path = PhotoFiles.pathFromUri(this$02.requireContext(), uri);
                        // A uri with no resolvable file path is skipped without using up the
                        // budget.
                        if (path != null) {
                            this$02.addPhoto(new SavedPhoto(path, uri));
                            max--;
                        }
                    } else {
                        break;
                    }
                }
                return;
            case 2:
                // single picture picked from the gallery for the scan app
                Uri uri2 = (Uri) result;
                QuestionPhotoFragment this$03 = fragment;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                AppLogger.debug("QuestionPhotoFragment", "pick from gallery result: " + uri2);
                PackageInfo packageInfo = AppComponents.getScanPackageInfo(this$03.requireContext());
                Integer versionCode = packageInfo != null ? Integer.valueOf(packageInfo.versionCode) : null;
                // A missing scan package gives a null version code and so counts as the old flow;
                // only version code 8 or higher selects the new flow.
                boolean scanAppHasNewFlow = versionCode != null && versionCode.intValue() >= 8;
                try {
                    // A null uri leads straight to the return with no action.
                    if (uri2 != null) {
                        // The scan package gets flag 64 (persistable) and flag 1 (read) on the
                        // picked uri before either flow uses it.
                        this$03.requireActivity().grantUriPermission("com.renravik.scan", uri2, 64);
                        this$03.requireActivity().grantUriPermission("com.renravik.scan", uri2, 1);
                        try {
                            this$03.requireContext().getContentResolver().takePersistableUriPermission(uri2, 1);
                        } catch (Exception e2) {
                            AppLogger.errorWithException("QuestionPhotoFragment", "failed taking persistable uri permission, continue without", e2, true);
                        }
                        // Old flow: the user is told a newer scan app is needed, and the picture
                        // is still added directly as a plain photo when its path resolves.
                        if (!scanAppHasNewFlow) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this$03.requireActivity());
                            dialogBuilder.setTitle(this$03.getString(R.string.dialog_question_scan_app_new_version_required_title));
                            dialogBuilder.setMessage(this$03.getString(R.string.dialog_question_scan_app_new_version_required_message));
                            dialogBuilder.setPositiveButton(this$03.getString(R.string.ok), (dialog, which) -> { });
                            dialogBuilder.show();
                            String path2 = PhotoFiles.pathFromUri(this$03.requireContext(), uri2);
                            if (path2 != null) {
                                this$03.addPhoto(new SavedPhoto(path2, uri2));
                            }
                        }
                        if (scanAppHasNewFlow) {
                            // New flow: the uri is handed as a string to launchScanApp inside a
                            // coroutine bound to the fragment's lifecycle, so the coroutine is
                            // cancelled if that lifecycle ends.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$03), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> this$03.launchScanApp(uri2.toString(), continuation));
                        }
                    }
                    return;
                } catch (Exception e3) {
                    AppLogger.errorWithException("QuestionPhotoFragment", "failed picking from gallery", e3, true);
                    return;
                }
            case 3:
                // result of the photo detail screen
                ActivityResult p = (ActivityResult) result;
                QuestionPhotoFragment this$04 = fragment;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullParameter(p, "result");
                // Result code -1 is Activity.RESULT_OK; a cancelled screen or missing data leaves
                // the photos as they are.
                if (p.getResultCode() == -1 && (data2 = p.getData()) != null) {
                    String path3 = data2.getStringExtra("PHOTOPATH");
                    // The content uri is looked up from the path before the optional delete, and
                    // it is this uri that the scan hand-off below receives.
                    Uri uri3 = this$04.getViewModel().getContentUriFromSavedPicture(path3);
                    if (data2.getBooleanExtra("DELETE", false)) {
                        this$04.getViewModel().deleteSavedPhoto(new SavedPhoto(path3));
                    }
                    // The answer text is read from the view model after the optional delete, and
                    // the previews are redrawn right after saving.
                    String saveAnswerTitle = this$04.getViewModel().getStringAnswer();
                    Answer answer = this$04.currentAnswer;
                    if (answer != null) {
                        this$04.saveAnswer(saveAnswerTitle, answer);
                        this$04.showPhotoPreviews();
                        if (data2.getBooleanExtra("EXTRA_OPEN_SCAN_APP_WITH_PICTURE", false)) {
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$04), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PictureScanGrantJobKt.grantPictureScan(this$04, path3, uri3, continuation));
                            return;
                        }
                        return;
                    }
                    // currentAnswer must be set before this result arrives; otherwise the
                    // uninitialized-property error is raised.
                    Intrinsics.throwUninitializedPropertyAccessException("currentAnswer");
                    throw null;
                }
                return;
            case 4:
                // result of the scan app
                ActivityResult p2 = (ActivityResult) result;
                QuestionPhotoFragment this$05 = fragment;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                Intrinsics.checkNotNullParameter(p2, "result");
                // The scan app log receiver is unregistered first, for every result code, so it
                // must have been registered before the scan app was started. An unset field throws
                // here, and Android throws when unregistering a receiver that is not registered.
                Context context = this$05.requireContext();
                LogBroadcastReceiver receiver = this$05.scanAppLogReceiver;
                if (receiver == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scanAppLogReceiver");
                    throw null;
                }
                context.unregisterReceiver(receiver);
                if (p2.getResultCode() == -1 && (data2 = p2.getData()) != null) {
                    // From API 33 the typed extra getter is used, and older versions use the
                    // untyped call. A missing list is treated as empty, and the delete-previous
                    // flag is true when absent.
                    Iterable list = Build.VERSION.SDK_INT >= 33 ? IntentCompat.getParcelableArrayListExtra(data2, "com.renravik.drivers.ResultingPicturesAsUri", Uri.class) : data2.getParcelableArrayListExtra("com.renravik.drivers.ResultingPicturesAsUri");
                    if (list == null) {
                        list = new ArrayList();
                    }
                    String actionAfterSaving = data2.getStringExtra("com.renravik.drivers.ActionAfterSaving");
                    boolean deletePreviousLoadedPicture = data2.getBooleanExtra("com.renravik.drivers.ActionDeletePreviousLoadedPicture", true);
                    // When no picture was open in the scan app, skipPhotoCheck is set on the
                    // fragment.
                    if (this$05.getViewModel().getPictureCurrentlyOpenedInScanApp() == null) {
                        this$05.skipPhotoCheck = true;
                    }
                    // The current photos are copied before the list is cleared. Every returned uri
                    // is then added again, and the copy lets the loop reuse content uris of photos
                    // that were already known.
                    List picList = CollectionsKt.toMutableList((Collection) this$05.getViewModel().getSavedPhotos().getValue());
                    this$05.getViewModel().clearPhotoList();
                    int index = 0;
                    for (Object item : list) {
                        int nextIndex = index + 1;
                        // Guards against the index counter wrapping past Integer.MAX_VALUE; the
                        // index also appears in the delete warning.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        Uri uri4 = (Uri) item;
                        String uriString = uri4.toString();
                        Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
                        // A uri string ending in lowercase .jpg (the check is case-sensitive) is
                        // treated as an already saved photo. The string becomes its path, and its
                        // content uri comes from the snapshot entry whose path equals that string,
                        // or is null when none matches.
                        if (StringsKt.endsWith(uriString, ".jpg", false)) {
                            Iterator photoIterator = picList.iterator();
                            Object data;
                            while (true) {
                                if (!photoIterator.hasNext()) {
                                    data = null;
                                    break;
                                }
                                data = photoIterator.next();
                                if (Intrinsics.areEqual(((SavedPhoto) data).getPath(), uri4.toString())) {
                                    break;
                                }
                            }
                            SavedPhoto photo = (SavedPhoto) data;
                            Uri content = photo != null ? photo.getContentUri() : null;
                            this$05.addPhoto(new SavedPhoto(uri4.toString(), content));
                        } else {
                            // Any other uri is copied into a new image uri that the scan app is
                            // also granted, and the copy is added when its path resolves.
                            Uri outUri = this$05.createImageUri();
                            this$05.grantScanAppUriPermission(outUri);
                            PhotoFiles.copy(this$05.requireContext(), uri4, outUri);
                            String pathToDelete = PhotoFiles.pathFromUri(this$05.requireContext(), uri4);
                            String copiedPath = PhotoFiles.pathFromUri(this$05.requireContext(), outUri);
                            if (copiedPath != null) {
                                this$05.addPhoto(new SavedPhoto(copiedPath, outUri));
                            }
                            // With the delete flag set, the picture that was open in the scan app
                            // is deleted and the answer saved again. This happens for each copied
                            // uri, not once per result, and a null pair yields a SavedPhoto with a
                            // null path.
                            if (deletePreviousLoadedPicture) {
                                Pair pictureCurrentlyOpenedInScanApp = this$05.getViewModel().getPictureCurrentlyOpenedInScanApp();
                                this$05.getViewModel().deleteSavedPhoto(new SavedPhoto(pictureCurrentlyOpenedInScanApp != null ? (String) pictureCurrentlyOpenedInScanApp.getFirst() : null));
                                String saveAnswerTitle2 = this$05.getViewModel().getStringAnswer();
                                Answer answer2 = this$05.currentAnswer;
                                if (answer2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("currentAnswer");
                                    throw null;
                                }
                                this$05.saveAnswer(saveAnswerTitle2, answer2);
                            }
                            // The source file is removed after copying. A false result only logs a
                            // warning, and an exception (a null path makes the File constructor
                            // throw) is logged while the loop goes on.
                            try {
                                if (!new File(pathToDelete).delete()) {
                                    AppLogger.warn("QuestionPhotoFragment", "Photo received from scan app at " + index + " was not deleted");
                                }
                            } catch (Exception e5) {
                                AppLogger.errorWithException("QuestionPhotoFragment", "failed deleting file at path " + pathToDelete, e5, true);
                            }
                        }
                        index = nextIndex;
                    }
                    // The host activity must be a QuestionnaireActivity, or this cast fails.
                    QuestionnaireActivity questionnaireActivity = (QuestionnaireActivity) this$05.requireActivity();
                    if (actionAfterSaving != null) {
                        // Switches on the hash and then checks equals, so only the exact action
                        // strings act; a null, unknown or Nothing action leaves the screen as it
                        // is.
                        switch (actionAfterSaving.hashCode()) {
                            case -2016358774:
                                if (!actionAfterSaving.equals("com.renravik.drivers.ActionNext")) {
                                    return;
                                }
                                questionnaireActivity.next();
                                return;
                            case -1009457071:
                                if (!actionAfterSaving.equals("com.renravik.drivers.ActionCancel")) {
                                    return;
                                }
                                // Result code 0 is Activity.RESULT_CANCELED, sent with the
                                // activity's result intent before the activity closes.
                                questionnaireActivity.setResult(0, questionnaireActivity.getResultIntent());
                                questionnaireActivity.finish();
                                return;
                            case -609729152:
                                if (!actionAfterSaving.equals("com.renravik.drivers.ActionOpenRegularCamera")) {
                                    return;
                                }
                                // Tells the user the scan app is outdated; OK hands over to the
                                // fragment's dialog listener of kind 3.
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this$05.requireActivity());
                                dialogBuilder.setTitle(R.string.dialog_question_scan_app_scan_app_outdated);
                                dialogBuilder.setMessage(R.string.dialog_question_scan_app_scan_app_outdated_message);
                                dialogBuilder.setPositiveButton(R.string.ok, new QuestionDialogClickListener(this$05, 3));
                                dialogBuilder.show();
                                return;
                            case -576234738:
                                if (!actionAfterSaving.equals("com.renravik.drivers.ActionPrevious")) {
                                    return;
                                }
                                questionnaireActivity.previous();
                                return;
                            case 350709974:
                                actionAfterSaving.equals("com.renravik.drivers.ActionNothing");
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                }
                return;
            case 5:
                // picture taken without the scan app
                boolean success = ((Boolean) result).booleanValue();
                QuestionPhotoFragment this$06 = fragment;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                // The target uri is read back from the view model, where the camera permission
                // branch stores it before launching; without a uri nothing happens.
                Uri tempUri = this$06.getViewModel().getPictureWithoutScanApp();
                if (tempUri != null) {
                    // The scan app is granted access to the target uri even when the capture
                    // failed.
                    this$06.grantScanAppUriPermission(tempUri);
                    String absolutePath = PhotoFiles.pathFromUri(this$06.requireContext(), tempUri);
                    Object[] formatArgs = new Object[3];
                    formatArgs[0] = Boolean.valueOf(success);
                    formatArgs[1] = tempUri;
                    formatArgs[2] = absolutePath;
                    String format3 = String.format("take picture success: %s, uri: %s, path: %s", Arrays.copyOf(formatArgs, 3));
                    Intrinsics.checkNotNullExpressionValue(format3, "format(...)");
                    AppLogger.debug("QuestionPhotoFragment", format3);
                    // Only a successful capture with a non-empty resolved path is added.
                    if (success && !TextUtils.isEmpty(absolutePath)) {
                        this$06.addPhoto(new SavedPhoto(absolutePath, tempUri));
                        return;
                    }
                    return;
                }
                return;
            default:
                // camera permission result
                Boolean bool = (Boolean) result;
                QuestionPhotoFragment this$07 = fragment;
                Intrinsics.checkNotNullParameter(this$07, "this$0");
                Intrinsics.checkNotNull(bool);
                if (bool.booleanValue()) {
                    // A new image uri is created, stored in the view model and then read back to
                    // launch the camera, so the capture branch later finds the same uri.
                    this$07.getViewModel().setPictureWithoutScanApp(this$07.createImageUri());
                    Uri pictureWithoutScanApp = this$07.getViewModel().getPictureWithoutScanApp();
                    this$07.takePictureLauncher.launch(pictureWithoutScanApp);
                    return;
                }
                // A fragment without an activity is treated like "no rationale", so
                // showCameraPermissionDialog(false) is used.
                if (this$07.getActivity() == null || !ActivityCompat.shouldShowRequestPermissionRationale(this$07.getActivity(), "android.permission.CAMERA")) {
                    this$07.showCameraPermissionDialog(false);
                    return;
                } else {
                    this$07.showCameraPermissionDialog(true);
                    return;
                }
        }
    }
}
