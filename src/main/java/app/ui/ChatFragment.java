package app.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.activation.ClickListener;
import app.databinding.ChatFragmentBinding;
import app.ui.recycler.ChatAdapter;

import com.renravik.drivers.fragment.viewmodel.ChatFragmentViewModel;
import com.renravik.drivers.model.ChatAdapterItem;
import com.renravik.drivers.model.ChatMessage;

import java.util.Iterator;

import nl.filogic.drivers.R;

import sa.i6_2;

/**
 * Chat screen: binds the message list to the view model and marks messages read as they become
 * visible.
 */
public class ChatFragment extends l2.y_2 {
	public static final el.d_2 fullDateFormat;
	public static final el.d_2 hourMinuteFormat;
	public static final el.d_2 dateTimeFormat;
	public ChatFragmentBinding binding;
	public ChatAdapter adapter;
	public ChatFragmentViewModel viewModel;
	public d0.g_2 stateHolder;
	public LinearLayoutManager layoutManager;

	static {
		// Shared date formats built once per process; the "fullDate" check only asserts the
		// factory returned non-null.
		el.d_2 format = el.c_2.a(0, 4);
		i6_2.h(format, "fullDate(...)");
		fullDateFormat = format;
		hourMinuteFormat = el.c_2.b("HH:mm");
		dateTimeFormat = el.c_2.b("dd:MM:yy - HH:mm");
	}

	@Override
	public final View M(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		i6_2.i(inflater, "inflater");
		int bindingConstant = ChatFragmentBinding.D;
		DataBinderMapperImpl mapper = x1.e_2.a;
		// Inflated with attachToParent false; the fragment returns the root view itself.
		this.binding = (ChatFragmentBinding) x1.p_2.k(inflater, R.layout.fragment_chat, group, false, null);
		this.f0();
		// Vertical layout manager; it must exist before markVisibleMessagesAsRead and
		// getLayoutManager are called.
		this.layoutManager = new LinearLayoutManager(1);
		ChatFragmentViewModel model = this.viewModel = (ChatFragmentViewModel) new x7.q_2(this).j(ChatFragmentViewModel.class);
		DriverCallbackAdapter callback = new DriverCallbackAdapter(model, 0);
		this.adapter = new ChatAdapter(callback);
		ChatFragmentBinding binding = this.binding;
		i6_2.f(binding);
		LinearLayoutManager manager = this.getLayoutManager();
		binding.messageList.setLayoutManager(manager);
		binding = this.binding;
		i6_2.f(binding);
		ChatAdapter chatAdapter = this.adapter;
		if (chatAdapter == null) {
			i6_2.P("adapter");
			throw null;
		}
		binding.messageList.setAdapter(chatAdapter);
		// Kept so that O can end its session when the view is destroyed.
		this.stateHolder = ((g.r_2) this.d0()).y();
		binding = this.binding;
		i6_2.f(binding);
		ChatFragmentViewModel chatViewModel = this.viewModel;
		if (chatViewModel == null) {
			i6_2.P("viewModel");
			throw null;
		}
		binding.v(chatViewModel);
		x1.p_2 dataBinding = this.binding;
		i6_2.f(dataBinding);
		// Binding lifecycle owner is the view lifecycle, so updates stop with the view.
		dataBinding.t(this.A());
		// Collection runs in the view lifecycle scope and is cancelled when the view is destroyed.
		fb.a_2.o(j9.a_2.o(this.A()), null, 0, new StartedLifecycleCollector(this, null), 3);
		// Registered with the local broadcast manager; a broadcast with this action reaches this
		// fragment.
		r2.b_2.a(this.f0()).b(new g.c0_2(this, 20), new IntentFilter("nl.filogic.drivers.ACTION_HIDE_MESSAGE_INPUT_AND_SEND"));
		e3.z0_2 listAdapter = this.adapter;
		if (listAdapter == null) {
			i6_2.P("adapter");
			throw null;
		}
		listAdapter.n(new e3.t1_2(this, 2));
		binding = this.binding;
		i6_2.f(binding);
		e3.x_2 scrollListener = new e3.x_2(this, 1);
		binding.messageList.h(scrollListener);
		binding = this.binding;
		i6_2.f(binding);
		ClickListener clickListener = new ClickListener(this, 9);
		binding.sendButton.setOnClickListener(clickListener);
		binding = this.binding;
		i6_2.f(binding);
		PackageSource layoutChangeListener = new PackageSource(this);
		binding.messageList.addOnLayoutChangeListener(layoutChangeListener);
		// Marks the messages that are already on screen at creation, before any scroll has
		// happened.
		this.markVisibleMessagesAsRead();
		dataBinding = this.binding;
		i6_2.f(dataBinding);
		return dataBinding.e;
	}

	@Override
	public final void O() {
		d0.g_2 holder = this.stateHolder;
		// Ends the holder only when it is not already ended, so O can run again without ending it
		// twice.
		if (holder != null && !holder.q()) {
			holder = this.stateHolder;
			i6_2.f(holder);
			holder.I();
		}

		// Binding dropped so the destroyed view is not kept alive; later binding use would fail
		// the non-null checks.
		this.binding = null;
		this.H0 = true;
	}

	public final LinearLayoutManager getLayoutManager() {
		LinearLayoutManager manager = this.layoutManager;
		if (manager != null) {
			return manager;
		} else {
			i6_2.P("layoutManager");
			throw null;
		}
	}

	public final void markVisibleMessagesAsRead() {
		// The range runs from the first to the last visible position; either can be -1 when
		// nothing is shown, and -1 is skipped.
		int first = this.getLayoutManager().H0();
		int last = this.getLayoutManager().I0();
		Iterator iterator = new lj.c_2(first, last, 1).iterator();

		while (iterator.hasNext()) {
			int position = ((wi.u_2) iterator).a();
			if (position != -1) {
				e3.r0_2 listAdapter = this.adapter;
				if (listAdapter == null) {
					i6_2.P("adapter");
					throw null;
				}

				// Only items that carry a chat message are marked; other items such as headers are
				// skipped.
				if (((ChatAdapterItem) listAdapter.c.f.get(position)).getChatMessage() != null) {
					ChatFragmentViewModel model = this.viewModel;
					if (model == null) {
						i6_2.P("viewModel");
						throw null;
					}

					Context context = this.f0();
					listAdapter = this.adapter;
					if (listAdapter == null) {
						i6_2.P("adapter");
						throw null;
					}

					ChatMessage chatMessage = ((ChatAdapterItem) listAdapter.c.f.get(position)).getChatMessage();
					i6_2.f(chatMessage);
					model.markMessageAsRead(context, chatMessage);
				}
			}
		}
	}
}
