/*
 * Suspend block that switches the device-connect screen from its scanning state to its results
 * state: it hides the Bluetooth scan wrapper and shows the device list. create makes a fresh
 * instance bound to the same fragment, and invoke runs that instance's body at once. The body
 * never suspends and returns Unit.
 */
package app.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.context.Continuation2;
import app.databinding.MultiLayoutBinding2;

import base.Unit;

import coroutine.ContinuationImpl;

import function.SuspendFunction2;

import helper.NotificationHelper;

import intrinsic.CoroutineSingletons;

import runtime.ResultKt;
import runtime.StringUtils;

import scope.CoroutineScope;

public final class BluetoothScanCoroutine extends ContinuationImpl implements SuspendFunction2 {
    public final ConnectToFlexboxFragment fragment;

    public BluetoothScanCoroutine(ConnectToFlexboxFragment connectToFlexboxFragment, Continuation2 continuation2) {
        // Arity 2: the block takes a coroutine scope and a continuation.
        super(2, continuation2);
        this.fragment = connectToFlexboxFragment;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new BluetoothScanCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BluetoothScanCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The fragment's binding must still be set, so this has to run while the fragment's view
        // exists; otherwise checkNotNull throws.
        MultiLayoutBinding2 multiLayoutBinding2 = this.fragment.binding;
        StringUtils.checkNotNull(multiLayoutBinding2);
        // titleView holds the scan wrapper layout, as the check label shows.
        LinearLayout linearLayout = (LinearLayout) multiLayoutBinding2.titleView;
        StringUtils.checkNotNullExpressionValue(linearLayout, "bluetoothScanWrapper");
        NotificationHelper.setVisible(linearLayout, false);
        MultiLayoutBinding2 multiLayoutBinding22 = this.fragment.binding;
        StringUtils.checkNotNull(multiLayoutBinding22);
        // subtitleView holds the device RecyclerView, which becomes visible once scanning is
        // hidden.
        RecyclerView recyclerView = (RecyclerView) multiLayoutBinding22.subtitleView;
        StringUtils.checkNotNullExpressionValue(recyclerView, "devicesRecyclerView");
        NotificationHelper.setVisible(recyclerView, true);
        return Unit.INSTANCE;
    }
}
