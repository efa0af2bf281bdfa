/*
 * Coroutine body that shows a long toast with a string resource over a documents fragment's
 * context, without suspending; create copies the fragment and the resource id into each new
 * instance.
 */
package app.ui;

import android.widget.Toast;

import app.context.Continuation2;

import fragments.BaseFragment;

import sa.m6_2;

public final class ShowToastCoroutine extends aj.i_2 implements gj.p_2 {
    public final DocumentsFragment fragment;
    public final int messageResId;

    public ShowToastCoroutine(DocumentsFragment documentsFragment, int messageResId, Continuation2 continuation2) {
        super(2, continuation2);
        this.fragment = documentsFragment;
        this.messageResId = messageResId;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation2) {
        return new ShowToastCoroutine(this.fragment, this.messageResId, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ShowToastCoroutine) create((qj.a0_2) scope, (Continuation2) completion)).invokeSuspend(vi.l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        zi.a_2 suspended = zi.a_2.COROUTINE_SUSPENDED;
        m6_2.b0(result);
        BaseFragment baseFragment = this.fragment;
        // Duration 1 is Toast.LENGTH_LONG, and requireContext throws if the fragment is no longer
        // attached when this runs.
        Toast.makeText(baseFragment.requireContext(), baseFragment.getString(this.messageResId), 1).show();
        return vi.l_2.a;
    }
}
