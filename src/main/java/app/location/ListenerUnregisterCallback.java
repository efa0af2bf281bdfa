/*
 * Callback for a listener unregistration. One path reports the response status to a task. The
 * other path marks the listener unregistered and detaches its callback from the client.
 */
package app.location;

import com.google.android.gms.common.api.internal.m_2;
import com.google.android.gms.common.api.internal.o_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.internal.location.zzaa;
import com.google.android.gms.internal.location.zzah;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.renravik.drivers.dao.AnswerDao;
import app.events.QuestionBelreRioBindingBase;
import app.options.OptionsReader;

public final class ListenerUnregisterCallback extends zzah
{
    public final TaskCompletionSource completionSource;
    public final AnswerDao callbackHolder;

    public ListenerUnregisterCallback(TaskCompletionSource completionSource, AnswerDao callbackHolder) {
        this.completionSource = completionSource;
        this.callbackHolder = callbackHolder;
    }

    @Override
    public final void zzb(zzaa response) {
        // Passes null as the success value, so the task only signals completion or failure.
        OptionsReader.setResultOrException(response.getStatus(), null, completionSource);
    }

    @Override
    public final void zzc()
    {
        // The holder's fields are cast here, and a field of the wrong type throws
        // ClassCastException.
        AnswerDao holder = callbackHolder;
        k_2 client = (AgrBinder)holder.client;
        QuestionBelreRioBindingBase listener = (QuestionBelreRioBindingBase)holder.listener;
        o_2 callbackHolder = (o_2)holder.listenerHolder;

        // The flag is cleared before the unregister call, whether or not a callback exists.
        listener.registered = false;

        m_2 callback = callbackHolder.c;

        // A holder with no callback skips the client call entirely.
        if (callback != null)
            client.doUnregisterEventListener(callback);
    }
}
