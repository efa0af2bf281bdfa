/*
 * Runs Azure Blob Storage downloads on an IntentService worker thread and reports outcomes to a
 * caller's ResultReceiver. startBlobDownload packs a blob name, a fixed container name, an output
 * file name and a receiver into an intent. onHandleIntent reads them back, resolves the blob, and
 * downloadBlob writes it into the app's external Downloads directory only when the server copy is
 * newer than the local file. The GET_BLOB_CONTAINER action mirrors a container: it lists the blobs
 * under the tenant's prefix, downloads each one, then deletes local files that no blob matched.
 * Results return as status codes 200, 400 or 404, with the action name in the bundle.
 */
package com.renravik.drivers.net;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;
import com.microsoft.azure.storage.StorageException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.joda.time.format.DateTimeFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.LocalDateTime;

import org.joda.time.DateTime;

public class AzureBlobService extends IntentService
{
    /**
     * The extra keys set here must match the ones read in onHandleIntent character for character.
     * The container key has no dot after "extra" in both places.
     */
    public static void startBlobDownload(DashboardHost activity, ResultReceiver receiver, String blobReferenceName, String outputFileName)
    {
        // Explicit intent points to the intent service
        Intent intent = new Intent(activity, AzureBlobService.class);
        // The action string selects the branch in onHandleIntent's switch.
        intent.setAction("nl.filogic.drivers.action.DOWNLOAD_BLOB");
        intent.putExtra("nl.filogic.drivers.RECEIVER", receiver);
        intent.putExtra("nl.filogic.drivers.extra.AZURE_BLOB_REFERENCE_NAME", blobReferenceName);
        // The container name is fixed, so this entry point cannot reach any other container.
        intent.putExtra("nl.filogic.drivers.extraAZURE_BLOB_CONTAINER_REFERENCE_NAME", "d2tapplogo");
        intent.putExtra("nl.filogic.drivers.extra.OUTPUT_FILE_NAME", outputFileName);
        intent.putExtra("nl.filogic.drivers.extra.DOWNLOAD_DIRECTORY", "/AppFiles");
        activity.startService(intent);
    }

    /**
     * Returns the local file's absolute path whether or not a download happened, and null on any
     * exception. A null blob also makes getProperties throw, so the method returns null.
     */
    public final String downloadBlob(CloudBlob blob, String filename)
    {
        try
        {
            // Compare timestamps, server file should be newer to download it
            DateTime serverTimestamp = new DateTime(blob.getProperties().getLastModified());
            // Both timestamps become LocalDateTime in the default zone before the comparison.
            LocalDateTime serverTimestampLocal = serverTimestamp.toLocalDateTime();
            Context applicationContext = getApplicationContext();
            int helperMode = GlobalHelper.mode;
            File file = new File(applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);
            // For a file that does not exist yet, lastModified is 0, so the local timestamp is the
            // epoch and any server timestamp is later, which forces a download.
            DateTime fileTimestamp = new DateTime(file.lastModified());
            LocalDateTime fileTimestampLocal = fileTimestamp.toLocalDateTime();

            // The comparison is strict, so equal times skip the download. For example, a server
            // copy at 10:00 against a local 09:59 downloads, while 10:00 against 10:00 returns the
            // existing path. A freshly written file gets the current time, so later calls skip it
            // until the blob changes again.
            if (serverTimestampLocal.isAfter(fileTimestampLocal))
            {
                // If download throws, the partial file is removed; the exception is caught below
                // and null is returned.
                FileOutputStream outputStream = new FileOutputStream(file);
                try
                {
                    blob.download(outputStream);
                } catch (Exception e)
                {
                    // The stream is closed before the delete so the partial file can be removed.
                    // The rethrow lands in the outer catch, which returns null.
                    outputStream.close();
                    file.delete();
                    throw e;
                }
                outputStream.close();
            }

            // This path is also returned when the download was skipped and the older local file
            // was kept.
            return file.getAbsolutePath();
        } catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            return null;
        }
    }

    /** The blob storage account, at the endpoint that the back-end setting (ApiHosts) gives. */
    static CloudStorageAccount storageAccount() throws Exception
    {
        // Only a BlobEndpoint is given, and parse throws on a malformed string, so every caller
        // wraps this call in a try block.
        return CloudStorageAccount.parse("BlobEndpoint=" + ApiHosts.blobStorage("https://blob-storage.example/"));
    }

    public AzureBlobService()
    {
        // IntentService uses this name for its worker thread.
        super("AzureBlobService");
    }

    @Override
    public final void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            final String action = intent.getAction();
            switch (action)
            {
                case "nl.filogic.drivers.action.DOWNLOAD_BLOB":
                    final String blobReferenceName = intent.getStringExtra("nl.filogic.drivers.extra.AZURE_BLOB_REFERENCE_NAME");
                    final String containerReferenceName = intent.getStringExtra("nl.filogic.drivers.extraAZURE_BLOB_CONTAINER_REFERENCE_NAME");
                    final String outputFileName = intent.getStringExtra("nl.filogic.drivers.extra.OUTPUT_FILE_NAME");
                    final String downloadDirectory = intent.getStringExtra("nl.filogic.drivers.extra.DOWNLOAD_DIRECTORY");
                    final ResultReceiver receiver = intent.getParcelableExtra("nl.filogic.drivers.RECEIVER");
                    Bundle bundle = new Bundle();
                    // The action name is put in the bundle so a receiver shared by both actions
                    // can tell which request answered.
                    bundle.putString("nl.filogic.drivers.apiservice.bundle.ACTION", "nl.filogic.drivers.action.DOWNLOAD_BLOB");

                    try
                    {
                        CloudBlob blob = null;

                        AppLogger.info("AzureBlobService", "Downloading blob: '" + blobReferenceName + "' from container: '" + containerReferenceName + "'");

                        // When either name is missing, blob stays null and downloadBlob returns
                        // null, so the caller gets 400.
                        if (blobReferenceName != null && containerReferenceName != null)
                        {
                            // Get a reference to a container.
                            CloudBlobContainer container = storageAccount().createCloudBlobClient().getContainerReference(containerReferenceName);
                            blob = container.getBlockBlobReference(blobReferenceName);
                            // This call loads the blob's properties, including the last-modified
                            // time that downloadBlob compares. A missing blob throws
                            // StorageException here and becomes 404.
                            blob.downloadAttributes();
                        }

                        String outputFile = downloadBlob(blob, outputFileName);

                        if (receiver != null)
                        {
                            // download failed
                            if (outputFile == null)
                                receiver.send(400, bundle);
                            else
                            {
                                // DATA holds the absolute local path returned by downloadBlob.
                                bundle.putString("nl.filogic.drivers.apiservice.bundle.DATA", outputFile);
                                receiver.send(200, bundle);
                            }
                        }
                    } catch (StorageException se)
                    {
                        FirebaseCrashlytics.getInstance().recordException(se);
                        if (receiver != null)
                        {
                            // Only storage errors raised while resolving the container or reading
                            // attributes reach this catch. downloadBlob catches its own errors and
                            // signals them through a null path, which becomes 400.
                            receiver.send(404, bundle);
                        }
                        se.printStackTrace();
                    } catch (Exception e)
                    {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        if (receiver != null)
                        {
                            // Any other error, such as a failure parsing the storage account, is
                            // answered with 400.
                            receiver.send(400, bundle);
                        }
                        e.printStackTrace();
                    }
                    break;
                case "nl.filogic.drivers.action.GET_BLOB_CONTAINER":
                    // This action reads only the container name and the receiver from the intent.
                    final String containerName = intent.getStringExtra("nl.filogic.drivers.extraAZURE_BLOB_CONTAINER_REFERENCE_NAME");
                    final ResultReceiver statusReceiver = intent.getParcelableExtra("nl.filogic.drivers.RECEIVER");
                    Bundle statusBundle = new Bundle();
                    statusBundle.putString("nl.filogic.drivers.apiservice.bundle.ACTION", "nl.filogic.drivers.action.GET_BLOB_CONTAINER");

                    try
                    {
                        CloudBlobContainer container = null;
                        try
                        {
                            // Get a reference to a container.
                            container = storageAccount().createCloudBlobClient().getContainerReference(containerName);
                        } catch (Exception ex)
                        {
                            // On failure the error is also sent through ServerQueueService, and
                            // container stays null. container.listBlobs then throws
                            // NullPointerException, and the outer catch answers 404.
                            FirebaseCrashlytics.getInstance().recordException(ex);
                            ex.printStackTrace();
                            ServerQueueService.sendCommandoMessage(this, "AZURE: error getting blob container: " + ex.getMessage());
                        }

                        Context applicationContext = getApplicationContext();
                        int helperMode = GlobalHelper.mode;
                        // The sync lists and deletes files in the Downloads directory, where
                        // downloadBlob writes. listFiles returns null if the
                        // directory is unavailable, and Arrays.sort then throws.
                        File path = applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        // This list starts as every top-level local file name and shrinks as blobs
                        // match. Whatever is left at the end is deleted.
                        List<String> localFileNames = new ArrayList<>();
                        File[] localFiles = path.listFiles();
                        Arrays.sort(localFiles);
                        for (File file : localFiles)
                        {
                            // Skip all files in sub-directories
                            if (file.isFile())
                            {
                                localFileNames.add(file.getName());
                            }
                        }

                        DateTimeFormatter dateTimeFormat = AppPreferences.dateTimeFormat;
                        // Download blobs
                        String tenant = PreferencesUtil.getString(this, "PREF_CLIENT_NAME");
                        String prefix = tenant;
                        for (Object item : container.listBlobs(prefix))
                        {
                            CloudBlob blob = (CloudBlob) item;
                            String filename = blob.getName();
                            try
                            {
                                // Keeps only the part after the first slash. For example,
                                // "tenantA/logo.png" becomes "logo.png". A name with no slash
                                // makes index 1 throw, and the full name is kept.
                                filename = filename.split("/")[1];
                            } catch (Exception ex)
                            {
                                FirebaseCrashlytics.getInstance().recordException(ex);
                            }

                            // Remove from list, so there are no obsolete files afterwards
                            localFileNames.remove(filename);
                            // Download blob to local file on device
                            downloadBlob(blob, filename);
                        }

                        // Remove local files that are no longer on server
                        List<File> localFiles2 = new ArrayList<>();
                        // The directory is listed again after the downloads, but only names
                        // gathered before the sync can match. Newly downloaded files are therefore
                        // kept.
                        File[] localFiles3 = path.listFiles();
                        for (File file : localFiles3)
                        {
                            if (file.isFile())
                            {
                                localFiles2.add(file);
                            }
                        }
                        for (File file : localFiles2)
                        {
                            // Deletes only files that existed before the sync and matched no blob.
                            // For example, with local files a.png and b.png and a single blob
                            // tenantA/a.png, b.png is deleted.
                            if (localFileNames.contains(file.getName()))
                            {
                                file.delete();
                            }
                        }

                        if (statusReceiver != null)
                        {
                            // The receiver gets 200 even if single downloads failed, because
                            // downloadBlob never throws.
                            statusReceiver.send(200, statusBundle);
                        }
                    } catch (Exception ex)
                    {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        if (statusReceiver != null)
                        {
                            // Any exception escaping the sync, including a null container or
                            // directory listing, is answered with 404.
                            statusReceiver.send(404, statusBundle);
                        }
                        ex.printStackTrace();
                    }
            }
        }
    }
}
