/*
 * Holds an outgoing chat message row and binds a message, the adapter and the selected flag into
 * its layout.
 */
package app.ui.recycler;

import androidx.annotation.NonNull;

import app.databinding.ChatMessageBinding2;
import app.databinding.ListItemChatOutgoingBinding;

import com.renravik.drivers.model.ChatMessage;

public final class OutgoingMessageHolder extends BaseHolder {

    public final ChatMessageBinding2 binding;

    public OutgoingMessageHolder(@NonNull ChatMessageBinding2 binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * The binding must be a ListItemChatOutgoingBinding for the cast. The adapter is passed as
     * state and the selected flag as active, and pending bindings run immediately, so a recycled
     * row updates during this call.
     */
    public final void bindMessage(@NonNull ChatMessage message, @NonNull ChatAdapter adapter, boolean selected) {
        final ListItemChatOutgoingBinding bnd = (ListItemChatOutgoingBinding) binding;
        bnd.setMessage(message);
        binding.setState(adapter);
        binding.setActive(selected);
        binding.executePendingBindings();
    }
}
