/*
 * Coroutine body that takes a scope and a ChatFragment, then calls fb.a_2.o four times with that
 * scope. The calls, in order, supply SelectionActiveObserver, ChatItemsCollector,
 * InfoMessageCollector and CopyMessageCollector, each built around the same fragment.
 */
package app.ui;

import sa.m6_2;

public final class ChatStartCoroutine extends aj.i_2 implements gj.p_2 {
	public Object scope;
	public final ChatFragment fragment;

	public ChatStartCoroutine(ChatFragment fragment, yi.e_2 completion) {
		super(2, completion);
		this.fragment = fragment;
	}

	@Override
	public final yi.e_2 create(Object value, yi.e_2 completion) {
		// Returns a fresh copy with the new completion and stores the incoming value as the scope
		// that invokeSuspend reads.
		ChatStartCoroutine coroutine = new ChatStartCoroutine(this.fragment, completion);
		coroutine.scope = value;
		return coroutine;
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		// Builds that copy and runs its body straight away, returning vi.l_2.a whatever the body
		// returned.
		ChatStartCoroutine coroutine = (ChatStartCoroutine) this.create((qj.a0_2) scope, (yi.e_2) completion);
		vi.l_2 unit = vi.l_2.a;
		coroutine.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		zi.a_2 suspended = zi.a_2.COROUTINE_SUSPENDED;
		m6_2.b0(result);
		qj.a0_2 coroutineScope = (qj.a0_2) this.scope;
		ChatFragment fragment = this.fragment;
		fb.a_2.o(coroutineScope, null, 0, (gj.p_2) (s, c) -> new SelectionActiveObserver(fragment).invoke((yi.e_2) c), 3);
		fb.a_2.o(coroutineScope, null, 0, (gj.p_2) (s, c) -> new ChatItemsCollector(fragment).run((yi.e_2) c), 3);
		fb.a_2.o(coroutineScope, null, 0, (gj.p_2) (s, c) -> new InfoMessageCollector(fragment).run((yi.e_2) c), 3);
		fb.a_2.o(coroutineScope, null, 0, (gj.p_2) (s, c) -> new CopyMessageCollector(fragment).run((yi.e_2) c), 3);
		return vi.l_2.a;
	}
}
