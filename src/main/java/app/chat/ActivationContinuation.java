/*
 * Continuation frame for AppDataManager.checkAvailability, holding the context, settings, last
 * result and step label while that call is suspended and resumed.
 */
package app.chat;

import android.content.Context;

import aj.c_2;
import com.renravik.drivers.util.AppSettings;
import app.context.e_2;

public final class ActivationContinuation extends c_2 {
    public Context context;
    public int label;
    public Object result;
    public AppSettings settings;
    public final AppDataManager service;

    public ActivationContinuation(AppDataManager manager, e_2 continuation) {
        super(continuation);
        this.service = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, which checkAvailability can test to tell this resumed call
        // from a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.service.checkAvailability(null, null, this);
    }
}
