/*
 * Uploads a batch of DatabaseFms messages to storage as one plain-text file and then attaches
 * listeners to the upload. call joins each message's raw text with a trailing newline and builds
 * metadata with a text/plain content type plus appId, date, driverNumber and vehicleId. It then
 * creates an r_2 task at a path built from those three strings, schedules it if h(2) allows, and
 * returns it. onResult casts that result back and registers a ResultDispatchListener and an
 * UploadFailureListener, both built from the context in the ContextHolder.
 */
package app.tasks;

import android.content.Context;

import app.activation.ResultDispatchListener;

import com.renravik.drivers.activity.TaskRunner;
import com.renravik.drivers.model.DatabaseFms;
import com.renravik.drivers.util.ResultCallable;
import com.renravik.drivers.util.AppPreferences;
import com.google.firebase.storage.m_2;
import com.google.firebase.storage.r_2;

import app.receivers.MetadataBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.holder.ContextHolder;

import app.common.StringUtils;

import app.upload.EventJsonBuilder;
import app.upload.UploadFailureListener;

import app.checks.CameraLogger;

import app.scheduling.TaskExecutors;

public final class FmsUploadTask extends ResultCallable {

    public final WeakReference contextRef;
    public final List messages;
    public final String date;
    public final String driverNumber;
    public final String vehicleId;
    public final ContextHolder appContext;

    /**
     * Argument order differs from field order: the second string becomes vehicleId and the third
     * driverNumber. The context is held only weakly.
     */
    public FmsUploadTask(Context context, ArrayList arrayList, String str, String str2, String str3, ContextHolder contextHolder2) {
        this.contextRef = new WeakReference(context);
        this.messages = arrayList;
        this.date = str;
        this.driverNumber = str3;
        this.vehicleId = str2;
        this.appContext = contextHolder2;
    }

    @Override // com.renravik.drivers.util.ResultCallable
    public final void onResult(Object obj) {
        m_2 task = (r_2) obj;
        Context context = this.appContext.context;
        StringUtils.requireParameter(context, "$context");
        StringUtils.requireParameter(task, "uploadTask");
        EventJsonBuilder eventJsonBuilder = new EventJsonBuilder(context, 1);
        ResultDispatchListener listener = new ResultDispatchListener(3, eventJsonBuilder);
        task.b.a(null, null, listener);
        UploadFailureListener uploadFailureListener = new UploadFailureListener(context, 0);
        task.c.a(null, null, uploadFailureListener);
    }

    @Override // com.renravik.drivers.util.ResultCallable
    public final Object call() {
        FmsUploadTask fmsUploadTask = this;
        // An empty message list gives an empty file body; otherwise every message, including the
        // last, ends with a newline.
        StringBuilder fmsString = new StringBuilder();
        for (DatabaseFms databaseFms : (List<DatabaseFms>) fmsUploadTask.messages) {
            fmsString.append(databaseFms.getRawMessage()).append("\n");
        }
        com.google.firebase.storage.b_2 storageInstance = com.google.firebase.storage.b_2.a();
        MetadataBuilder metadataBuilder = new MetadataBuilder(5);
        ((com.google.firebase.storage.d_2) metadataBuilder.settings).a = MetadataBuilder.contentTypeOf("text/plain");
        // The weakly held context is read here, so getMobileId receives null if it has been
        // collected.
        metadataBuilder.setCustomMetadata("appId", AppPreferences.getMobileId((Context) fmsUploadTask.contextRef.get()));
        metadataBuilder.setCustomMetadata("date", fmsUploadTask.date);
        metadataBuilder.setCustomMetadata("driverNumber", fmsUploadTask.driverNumber);
        metadataBuilder.setCustomMetadata("vehicleId", fmsUploadTask.vehicleId);
        com.google.firebase.storage.d_2 metadata = metadataBuilder.build();
        // The inner format uses the default locale; date d1, driver 17 and vehicle V9 give
        // da-fms/fms_d1_17_V9.txt.
        String string = String.format("da-fms/%s.txt", new Object[]{String.format(Locale.getDefault(), "fms_%s_%s_%s", fmsUploadTask.date, fmsUploadTask.driverNumber, fmsUploadTask.vehicleId)});
        com.google.firebase.storage.e_2 childReference = storageInstance.c().a(string);
        // getBytes encodes with the platform default charset.
        byte[] byteArray = fmsString.toString().getBytes();
        CameraLogger.check("bytes cannot be null", byteArray != null);
        m_2 task = new r_2(childReference, metadata, byteArray);
        // The task is handed to TaskExecutors.executor only when h(2) returns true, but it is
        // returned either way for onResult.
        if (task.h(2)) {
            TaskRunner runnable = new TaskRunner(task, 12);
            TaskExecutors.executor.execute(runnable);
        }
        return task;
    }
}
