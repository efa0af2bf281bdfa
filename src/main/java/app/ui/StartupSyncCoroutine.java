/*
 * Coroutine body that takes a scope and passes two collectors for the connect fragment to
 * ColorListReader.launch, then returns at once. The adapter collector gets the device list
 * adapter, and the device collector gets only the fragment.
 */
package app.ui;

import builders.ColorListReader;

import app.context.Continuation2;

import sa.m6_2;

public final class StartupSyncCoroutine extends aj.i_2 implements gj.p_2 {
    public Object scope;
    public final MultiTypeAdapter adapter;
    public final ConnectToFlexboxFragment fragment;

    public StartupSyncCoroutine(ConnectToFlexboxFragment connectToFlexboxFragment, MultiTypeAdapter multiTypeAdapter, Continuation2 continuation2) {
        super(2, continuation2);
        this.fragment = connectToFlexboxFragment;
        this.adapter = multiTypeAdapter;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation2) {
        StartupSyncCoroutine startupSyncCoroutine = new StartupSyncCoroutine(this.fragment, this.adapter, continuation2);
        // The scope has to be stored here, because invokeSuspend reads it back from this field and
        // would otherwise get null.
        startupSyncCoroutine.scope = value;
        return startupSyncCoroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartupSyncCoroutine) create((qj.a0_2) scope, (Continuation2) completion)).invokeSuspend(vi.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        zi.a_2 suspended = zi.a_2.COROUTINE_SUSPENDED;
        m6_2.b0(result);
        qj.a0_2 coroutineScope = (qj.a0_2) this.scope;
        ConnectToFlexboxFragment connectToFlexboxFragment = this.fragment;
        // Both collectors get the same fragment and scope; only this first one also gets the
        // adapter.
        ColorListReader.launch(coroutineScope, null, 0, new AdapterFlowCollector(connectToFlexboxFragment, this.adapter, null), 3);
        ColorListReader.launch(coroutineScope, null, 0, new DeviceFlowCollector(connectToFlexboxFragment, null), 3);
        return vi.l_2.a;
    }
}
