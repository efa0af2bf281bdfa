/*
 * Chat screen that builds the message list in onCreateView: a ChatAdapter, a layout manager and a
 * ChatFragmentViewModel are wired together. The list stays on the newest message when items are
 * inserted, the keyboard opens or send is tapped. Scrolling marks visible messages read and
 * updates the view model's jump-to-bottom flag. A local broadcast can show or hide the message
 * input. onDestroyView undoes the per-view setup: it re-shows the action bar, unregisters the
 * receiver and drops the binding that the listeners test for null.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ChatFragmentBinding;
import app.databinding.ChatFragmentBindingImpl;
import app.ui.recycler.ChatAdapter;

import com.renravik.drivers.fragment.viewmodel.ChatFragmentViewModel;
import com.renravik.drivers.model.ChatAdapterItem;
import com.renravik.drivers.model.ChatMessage;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import nl.filogic.drivers.R;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ChatFragment extends Fragment {
	/**
	 * Built once when the class loads; the hour-minute one prints 24-hour time such as 09:30, and
	 * the date-time one puts day, month and two-digit year, separated by colons, before a dash and
	 * that time.
	 */
	public static final DateTimeFormatter fullDateFormat;
	public static final DateTimeFormatter hourMinuteFormat;
	public static final DateTimeFormatter dateTimeFormat;
	/**
	 * Set in onCreateView and nulled in onDestroyView, so callbacks that can outlive the view must
	 * test it for null.
	 */
	public ChatFragmentBinding binding;
	public ChatAdapter adapter;
	public ChatFragmentViewModel viewModel;
	/**
	 * The host activity's support action bar, kept so onDestroyView can show it again if it was
	 * left hidden.
	 */
	public ActionBar stateHolder;
	public LinearLayoutManager layoutManager;
	private BroadcastReceiver hideInputReceiver;

	static {
		DateTimeFormatter format = DateTimeFormat.fullDate();
		Intrinsics.checkNotNullExpressionValue(format, "fullDate(...)");
		fullDateFormat = format;
		hourMinuteFormat = DateTimeFormat.forPattern("HH:mm");
		dateTimeFormat = DateTimeFormat.forPattern("dd:MM:yy - HH:mm");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		this.binding = new ChatFragmentBindingImpl(inflater.inflate(R.layout.fragment_chat, group, false));
		// requireContext throws IllegalStateException when the fragment is not attached, so this
		// fails before any view setup.
		this.requireContext();
		// The layout manager and view model come first because the adapter lambda and the
		// listeners below read them.
		this.layoutManager = new LinearLayoutManager(this.requireContext());
		ChatFragmentViewModel model = this.viewModel = (ChatFragmentViewModel) new ViewModelProvider(this).get(ChatFragmentViewModel.class);
		// Forwards the tapped message to the view model and returns Unit, as the adapter's Kotlin
		// function type requires.
		this.adapter = new ChatAdapter(chatMessage -> {
			model.onChatMessageClicked(chatMessage);
			return Unit.INSTANCE;
		});
		ChatFragmentBinding binding = this.binding;
		Intrinsics.checkNotNull(binding);
		LinearLayoutManager manager = this.getLayoutManager();
		binding.messageList.setLayoutManager(manager);
		binding = this.binding;
		Intrinsics.checkNotNull(binding);
		ChatAdapter chatAdapter = this.adapter;
		if (chatAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("adapter");
			throw null;
		}
		binding.messageList.setAdapter(chatAdapter);
		this.stateHolder = ((AppCompatActivity) this.requireActivity()).getSupportActionBar();
		binding = this.binding;
		Intrinsics.checkNotNull(binding);
		ChatFragmentViewModel chatViewModel = this.viewModel;
		if (chatViewModel == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
			throw null;
		}
		binding.setViewModel(chatViewModel);
		androidx.databinding.ViewDataBinding dataBinding = this.binding;
		Intrinsics.checkNotNull(dataBinding);
		// With the view lifecycle owner set, layout expressions bound to the view model stop
		// observing when the view is destroyed.
		dataBinding.setLifecycleOwner(this.getViewLifecycleOwner());
		// Launched on the view lifecycle's scope, so the collector is cancelled with the view
		// rather than with the fragment.
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new StartedLifecycleCollector(this).run(continuation));
		LocalBroadcastManager.getInstance(this.requireContext()).registerReceiver(this.hideInputReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("nl.filogic.drivers.ACTION_HIDE_MESSAGE_INPUT_AND_SEND".equals(intent.getAction())) {
					// A missing extra counts as true.
					viewModel.toggleShowMessageInput(intent.getBooleanExtra("nl.filogic.drivers.EXTRA_INPUT_VISIBLE", true));
				}
			}
		}, new IntentFilter("nl.filogic.drivers.ACTION_HIDE_MESSAGE_INPUT_AND_SEND"));
		RecyclerView.Adapter listAdapter = this.adapter;
		if (listAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("adapter");
			throw null;
		}
		// New messages scroll the list to the newest one.
		listAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				if (ChatFragment.this.binding != null) {
					// Jumps to the last index whatever range was inserted: with 10 items, position
					// 9. The null check covers inserts arriving after onDestroyView.
					ChatFragment.this.binding.messageList.scrollToPosition(adapter.getItemCount() - 1);
				}
			}
		});
		binding = this.binding;
		Intrinsics.checkNotNull(binding);
		RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Messages that scroll into view are marked read; the jump-down button shows while
				// the newest message is out of view.
				markVisibleMessagesAsRead();
				// Example: 10 items with position 7 last visible gives 7 < 9, so the button shows;
				// at 9 it hides. An empty list gives -1 < -1, false.
				viewModel.setScrollDownToBottomButtonVisible(getLayoutManager().findLastVisibleItemPosition() < adapter.getItemCount() - 1);
			}
		};
		binding.messageList.addOnScrollListener(scrollListener);
		binding = this.binding;
		Intrinsics.checkNotNull(binding);
		// Here the send button only scrolls to the newest item.
		View.OnClickListener clickListener = view -> {
			this.binding.messageList.scrollToPosition(this.adapter.getItemCount() - 1);
		};
		binding.sendButton.setOnClickListener(clickListener);
		binding = this.binding;
		Intrinsics.checkNotNull(binding);
		// When the keyboard opens the list shrinks; it is scrolled back to the newest message.
		View.OnLayoutChangeListener layoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			if (bottom < oldBottom && this.binding != null && this.adapter.getItemCount() > 0) {
				// post delays the scroll until after the current layout pass, so it applies to the
				// list's new, smaller size.
				this.binding.messageList.post(() -> this.binding.messageList.scrollToPosition(this.adapter.getItemCount() - 1));
			}
		};
		binding.messageList.addOnLayoutChangeListener(layoutChangeListener);
		// First pass over what the layout manager reports visible now; later passes come from the
		// scroll listener.
		this.markVisibleMessagesAsRead();
		dataBinding = this.binding;
		Intrinsics.checkNotNull(dataBinding);
		return dataBinding.getRoot();
	}

	@Override
	public final void onDestroyView() {
		ActionBar holder = this.stateHolder;
		if (holder != null && !holder.isShowing()) {
			holder = this.stateHolder;
			Intrinsics.checkNotNull(holder);
			holder.show();
		}

		// Nulling the field after unregistering keeps a second call from unregistering the same
		// receiver again.
		if (this.hideInputReceiver != null) {
			LocalBroadcastManager.getInstance(this.requireContext()).unregisterReceiver(this.hideInputReceiver);
			this.hideInputReceiver = null;
		}

		this.binding = null;
		super.onDestroyView();
	}

	/**
	 * Throws through the Kotlin helper if called before onCreateView has set the field.
	 */
	public final LinearLayoutManager getLayoutManager() {
		LinearLayoutManager manager = this.layoutManager;
		if (manager != null) {
			return manager;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
			throw null;
		}
	}

	/**
	 * Walks first to last visible inclusive, so 3 to 5 checks 3, 4 and 5, and passes each item
	 * that holds a chat message to the view model. With nothing visible both bounds are -1 and the
	 * single pass is skipped. A message that stays visible is passed again on every scroll event.
	 */
	public final void markVisibleMessagesAsRead() {
		int first = this.getLayoutManager().findFirstVisibleItemPosition();
		int last = this.getLayoutManager().findLastVisibleItemPosition();

		for (int position = first; position <= last; position++) {
			if (position != -1) {
				ChatAdapter listAdapter = this.adapter;
				if (listAdapter == null) {
					Intrinsics.throwUninitializedPropertyAccessException("adapter");
					throw null;
				}

				if (((ChatAdapterItem) listAdapter.getCurrentList().get(position)).getChatMessage() != null) {
					ChatFragmentViewModel model = this.viewModel;
					if (model == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewModel");
						throw null;
					}

					Context context = this.requireContext();
					listAdapter = this.adapter;
					if (listAdapter == null) {
						Intrinsics.throwUninitializedPropertyAccessException("adapter");
						throw null;
					}

					ChatMessage chatMessage = ((ChatAdapterItem) listAdapter.getCurrentList().get(position)).getChatMessage();
					Intrinsics.checkNotNull(chatMessage);
					model.markMessageAsRead(context, chatMessage);
				}
			}
		}
	}
}
