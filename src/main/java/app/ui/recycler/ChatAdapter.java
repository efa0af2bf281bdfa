/*
 * Shows a chat as a list of incoming messages, outgoing messages and date headers. getItemViewType
 * gives each item's type to onCreateViewHolder, which inflates the matching holder, and
 * onBindViewHolder fills that holder from the same item. The adapter itself is passed to each
 * message binding. handleClick turns on a selection mode and forwards clicked messages to
 * onMessageClick.
 */
package app.ui.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ChatMessageBinding;
import app.databinding.ChatDateBinding;
import app.databinding.ListItemChatOutgoingBinding;

import com.renravik.drivers.model.ChatAdapterItem;
import com.renravik.drivers.model.ChatMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Objects;

import nl.filogic.drivers.R;

public final class ChatAdapter extends ListAdapter<ChatAdapterItem, BaseHolder> {
    /**
     * Receives the clicked message once selection is active; its Unit result is ignored.
     */
    @NonNull
    public final Function1<ChatMessage, Unit> onMessageClick;
    /**
     * Starts false and is set only by handleClick; nothing in this class resets it.
     */
    public boolean selectionActive;

    public ChatAdapter(@NonNull Function1<ChatMessage, Unit> onMessageClick) {
        // Both checks use equals, so an item whose message or selected flag changes counts as a
        // different item, and DiffUtil removes the old row and inserts a new one instead of
        // rebinding it in place.
        super(new DiffUtil.ItemCallback<ChatAdapterItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull ChatAdapterItem oldItem, @NonNull ChatAdapterItem newItem) {
                return Objects.equals(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull ChatAdapterItem oldItem, @NonNull ChatAdapterItem newItem) {
                return Objects.equals(oldItem, newItem);
            }
        });
        this.onMessageClick = onMessageClick;
    }

    @Override
    public final int getItemCount() {
        return getCurrentList().size();
    }

    /**
     * The item's type picks the layout in onCreateViewHolder: 2 is outgoing, 3 is incoming, and
     * anything else is a date row.
     */
    @Override
    public final int getItemViewType(int position) {
        return ((ChatAdapterItem) getCurrentList().get(position)).getType();
    }

    /**
     * Incoming rows are filled by setting binding fields directly, marking dirty bit 1 under the
     * binding's lock and notifying property 3. executePendingBindings applies this at once, so a
     * recycled row never shows its previous message. A message item without a message throws from
     * requireNonNull.
     */
    @Override
    public final void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        BaseHolder baseHolder = (BaseHolder) holder;
        if (baseHolder instanceof IncomingMessageHolder) {
            IncomingMessageHolder incomingHolder = (IncomingMessageHolder) baseHolder;
            ChatMessage chatMessage = ((ChatAdapterItem) getCurrentList().get(position)).getChatMessage();
            Objects.requireNonNull(chatMessage);
            boolean selected = ((ChatAdapterItem) getCurrentList().get(position)).getSelected();
            ChatMessageBinding bnd = (ChatMessageBinding) incomingHolder.binding;
            bnd.message = chatMessage;
            synchronized (bnd) {
                bnd.mDirtyFlags |= 1L;
            }
            bnd.notifyPropertyChanged(3);
            incomingHolder.binding.setListener(this);
            // The selected flag is passed in through setIsOutgoing.
            incomingHolder.binding.setIsOutgoing(selected);
            incomingHolder.binding.executePendingBindings();
        } else if (baseHolder instanceof OutgoingMessageHolder) {
            ChatMessage chatMessage = ((ChatAdapterItem) getCurrentList().get(position))
                    .getChatMessage();
            Objects.requireNonNull(chatMessage);
            ((OutgoingMessageHolder) baseHolder).bindMessage(chatMessage, this,
                    ((ChatAdapterItem) getCurrentList().get(position)).getSelected());
        } else if (baseHolder instanceof ChatDateHolder) {
            ((ChatDateHolder) baseHolder)
                    .bindDate(((ChatAdapterItem) getCurrentList().get(position)).getDate());
        }
    }

    @Override
    public final BaseHolder onCreateViewHolder(@NonNull ViewGroup recyclerView, int viewType) {
        // For example, viewType 2 inflates list_item_chat_outgoing, 3 inflates
        // list_item_chat_incoming, and 0 or any other value inflates list_item_chat_date.
        return viewType != 2
                ? viewType != 3
                ? new ChatDateHolder(new ChatDateBinding(LayoutInflater.from(recyclerView.getContext()).inflate(
                R.layout.list_item_chat_date, recyclerView,
                false
        )))
                : new IncomingMessageHolder(new ChatMessageBinding(LayoutInflater.from(recyclerView.getContext()).inflate(
                R.layout.list_item_chat_incoming, recyclerView,
                false
        )))
                : new OutgoingMessageHolder(new ListItemChatOutgoingBinding(LayoutInflater.from(recyclerView.getContext()).inflate(
                R.layout.list_item_chat_outgoing, recyclerView,
                false
        )));
    }

    /**
     * Returns false and does nothing when z is false and no selection is active; otherwise it
     * turns selection on and forwards the message. For example, one call with z true starts
     * selection, after which calls with z false also reach onMessageClick.
     */
    public final boolean handleClick(@NonNull ChatMessage chatMessage, boolean z) {
        if (!z && !selectionActive) {
            return false;
        }
        selectionActive = true;
        onMessageClick.invoke(chatMessage);
        return true;
    }
}
