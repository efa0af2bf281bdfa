/*
 * Cancel callback for dialogs whose action is chosen by id. With id 0 the target is a
 * TripPreviewTask, and its socket, reader and writer are closed, which makes a read blocked on
 * that task's background thread fail and end its work. Any other id finishes the activity held by
 * the target.
 */
package com.renravik.drivers.activity;

import android.content.DialogInterface;

import com.renravik.drivers.util.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public final class CancelListener implements DialogInterface.OnCancelListener {

    public final int id;

    public final Object target;

    public CancelListener(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int id = this.id;
        Object obj = this.target;
        switch (id) {
            case 0:
                TripPreviewTask tripPreviewTask = (TripPreviewTask) obj;
                // getClass() serves only as a null check: a null target throws here, before the
                // try.
                tripPreviewTask.getClass();
                try {
                    Socket socket = tripPreviewTask.socket;
                    // Each stream is null until the task has opened it, so each close is guarded
                    // separately.
                    if (socket != null) {
                        socket.close();
                    }
                    BufferedReader bufferedReader = tripPreviewTask.reader;
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    OutputStream outputStream = tripPreviewTask.writer;
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    uc.d_2.a().b(e);
                    AppLogger.info("OnCancel", "" + e.getMessage());
                }
                break;
            default:
                ((vg.ActivityDialog) obj).activity.finish();
                break;
        }
    }
}
