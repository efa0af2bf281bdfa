/*
 * Downloads an APK from a given URL, writes it to a fixed file name in the app's external
 * downloads folder, and then starts the package installer for it. call() does the network and file
 * work and returns a Boolean. onResult() receives that Boolean, so it must run after call() and
 * depends on call() having set apkFile. While reading, progress is pushed into an optional
 * listener's view model, and each milestone or failure is logged and reported through
 * ServerQueueService. The Context is held weakly, so the task does not keep it alive between the
 * two calls.
 */
package app.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import app.log.LogLevel;
import app.logging.Logger2;

import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.ResultCallable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class AppUpdateTask extends ResultCallable {
    /**
     * Held weakly so the task does not pin the Context; both call() and onResult() read it with
     * get() and use the result directly.
     */
    public final WeakReference contextRef;
    public final String url;
    /**
     * Only the third constructor sets this; every use casts it to UpdateAppDialogFragment, so only
     * instances of that class work here.
     */
    public UpdateProgressListener progressListener;
    /**
     * Byte length from the response header, stored by call(); HttpURLConnection reports -1 when
     * the length is unknown, which turns off progress updates in the read loop.
     */
    public int contentLength;
    /**
     * Optional second log destination; when it is null or blank, messages go only to AppLogger.
     */
    public String logTag;
    /**
     * call() sets this before writing the file, and onResult() reads it to build the Uri handed to
     * the installer.
     */
    public File apkFile;

    public AppUpdateTask(Context context, String url) {
        contextRef = new WeakReference(context);
        this.url = url;
    }

    public AppUpdateTask(Context context, String url, String logTag) {
        contextRef = new WeakReference(context);
        this.url = url;
        this.logTag = logTag;
    }

    public AppUpdateTask(Context context, String url, UpdateProgressListener progressListener) {
        this.url = url;
        this.contextRef = new WeakReference(context);
        this.progressListener = progressListener;
    }

    @Override
    public void onResult(Object o) {
        // Unboxes the value returned by call(); this assumes the result is always a Boolean.
        Boolean success = (Boolean) o;
        AppLogger.info("UPDATE_APP", String.format("downloading %s finished with %s", "d2t_update.apk", success));

        Context context = (Context) this.contextRef.get();
        // On failure, only a report is sent and no installer is started; the listener below is
        // still dismissed in both cases.
        if (!success) {
            ServerQueueService.sendCommandoMessage(context, "SOMETHING WENT WRONG, onPostExecute()");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android N onward a file Uri cannot be shared with another app, so the APK is
            // exposed through FileProvider under the package name plus ".provider", and one more
            // flag is added on this path only.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = context.getApplicationContext().getPackageName() + ".provider";
                Uri uri = FileProvider.getUriForFile(context, authority, this.apkFile);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(268435456);
                intent.addFlags(1);
            } else {
                // Before N, the raw file Uri is passed directly.
                intent.setDataAndType(Uri.fromFile(this.apkFile), "application/vnd.android.package-archive");
                intent.setFlags(268435456);
            }

            // The launch report is sent only after startActivity has returned without throwing.
            context.startActivity(intent);
            ServerQueueService.sendCommandoMessage(context, "LAUNCHING INSTALL INTENT");
        }

        // The dialog is dismissed whether or not the download succeeded.
        UpdateProgressListener listener = this.progressListener;
        if (listener != null) {
            success.booleanValue();
            ((UpdateAppDialogFragment) listener).dismiss();
        }

    }

    @Override
    public Object call() {
        // Default result, which stays false when url is null.
        Boolean result = false;
        String url = this.url;
        if (url == null) {
            result = Boolean.valueOf(false);
        } else {
            Context context = (Context) contextRef.get();

            String message;
            try {
                URL apkUrl = new URL(url);
                AppLogger.info("UPDATE_APP", String.format("downloading from url: %s", url));

                // The same message is copied to Logger2 only when logTag has non-whitespace
                // content; every log below repeats this guard.
                if (logTag != null && !StringsKt.isBlank(logTag)) {
                    Logger2.log(logTag, LogLevel.INFO,
                            String.format("downloading from url: %s", url));
                }

                HttpURLConnection connection = (HttpURLConnection) apkUrl.openConnection();
                connection.setRequestMethod("GET");
                // Plain GET with no request body.
                connection.setDoOutput(false);
                connection.connect();

                int responsecode = connection.getResponseCode();
                // Any status other than 200 counts as failure: the status and message are logged
                // and reported, and false is returned without touching the file.
                if (responsecode != HttpURLConnection.HTTP_OK) {
                    AppLogger.errorMessage("UPDATE_APP",
                            String.format(Locale.getDefault(), "server returned HTTP %d %s",
                                    connection.getResponseCode(), connection.getResponseMessage()));

                    ServerQueueService.sendCommandoMessage(context,
                            ("Server returned HTTP " +
                                    connection.getResponseCode() +
                                    " " +
                                    connection.getResponseMessage()));
                    result = false;
                } else {
                    // Example: a response declaring 2500000 bytes stores 2500000 here.
                    this.contentLength = connection.getContentLength();

                    try {
                        UpdateProgressListener listener = this.progressListener;
                        // Sets the expected size on the progress view and resets it to zero before
                        // any byte is read.
                        if (listener != null) {
                            ((UpdateAppDialogFragment) listener).viewModel.setFileSize(contentLength);
                            ((UpdateAppDialogFragment) listener).viewModel.setProgress(0);
                        }

                        AppLogger.info("UPDATE_APP",
                                String.format(Locale.getDefault(),
                                        "length of the incoming file is: %d", this.contentLength));

                        if (logTag != null && !StringsKt.isBlank(logTag)) {
                            Logger2.log(logTag, LogLevel.INFO,
                                    String.format(Locale.getDefault(),
                                            "length of the incoming file is: %d", this.contentLength));
                        }

                        // The APK is always stored under the same name in the app-specific
                        // downloads folder, so each download replaces the previous one.
                        File downloadFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        this.apkFile = new File(downloadFolder, "d2t_update.apk");
                        // A leftover file from an earlier download is deleted first; the debug log
                        // appears only if the delete succeeded.
                        if (this.apkFile.exists() && this.apkFile.delete()) {
                            AppLogger.debug("UPDATE_APP",
                                    String.format("deleted old %s", "d2t_update.apk"));

                            if (logTag != null && !StringsKt.isBlank(logTag)) {
                                Logger2.log(logTag, LogLevel.INFO,
                                        String.format("deleted old %s", "d2t_update.apk"));
                            }
                        }

                        FileOutputStream fos = new FileOutputStream(this.apkFile);
                        InputStream input = connection.getInputStream();
                        // Reads in 1024-byte chunks until read() returns -1 at the end of the
                        // stream; a chunk may hold fewer bytes, so only count bytes are written.
                        byte[] data = new byte[1024];

                        long totalFullBytes = 0L;
                        while (true) {
                            int count = input.read(data);
                            // read here means to receive the incoming bytes
                            if (count == -1) {
                                break;
                            }

                            // Running total; for example, after 3000 full chunks it is 3072000,
                            // and the progress value set below becomes 3072000 / 1000 = 3072.
                            totalFullBytes += (long) count;
                            // Progress is pushed only when the server gave a positive length and a
                            // listener exists.
                            if (this.contentLength > 0 && listener != null) {
                                ((UpdateAppDialogFragment) listener).viewModel.setProgress((int) (totalFullBytes / 1000L));
                            }

                            // write the received bytes to the apk file
                            fos.write(data, 0, count);
                        }

                        // The output is closed before success is reported, so the file is complete
                        // when onResult hands it to the installer.
                        fos.close();
                        input.close();

                        AppLogger.info("UPDATE_APP", "download complete");

                        if (logTag != null && !StringsKt.isBlank(logTag)) {
                            Logger2.log(logTag, LogLevel.INFO, "download complete");
                        }

                        ServerQueueService.sendCommandoMessage(context, "DOWNLOAD COMPLETE");
                        // The only path that returns true, reached after the whole body has been
                        // written.
                        return true;
                    } catch (Exception ex) {
                        // Failures while creating, reading or writing the file are logged with the
                        // exception and reported, and then false is returned.
                        AppLogger.errorWithException("UPDATE_APP",
                                "an error occurred whilst updating the app", ex, true);

                        message = "DOWNLOAD ERROR: " + ex.getMessage();
                        ServerQueueService.sendCommandoMessage(context, message);

                        if (logTag != null && !StringsKt.isBlank(logTag)) {
                            Logger2.log(logTag, LogLevel.ERROR, ex.getMessage());
                        }
                    }
                    return false;
                }
            } catch (Exception ex) {
                // Catches failures before the body is read, such as a malformed URL or a failed
                // connect.
                AppLogger.errorWithException("UPDATE_APP",
                        "an error occurred whilst updating the app", ex, true);

                message = "DOWNLOAD ERROR: " + ex.getMessage();
                ServerQueueService.sendCommandoMessage(context, message);

                if (logTag != null && !StringsKt.isBlank(logTag)) {
                    Logger2.log(logTag, LogLevel.ERROR, ex.getMessage());
                }
                return Boolean.valueOf(false);
            }
        }
        // Reached only for a null url or a non-200 response, both of which give false.
        return result;
    }
}
