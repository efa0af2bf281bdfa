/*
 * Holds an incoming chat message row; ChatAdapter fills its binding after casting it to
 * ChatMessageBinding.
 */
package app.ui.recycler;

import androidx.annotation.NonNull;

import app.databinding.ChatMessageBindingBase;

public final class IncomingMessageHolder extends BaseHolder {
    public final ChatMessageBindingBase binding;

    public IncomingMessageHolder(@NonNull ChatMessageBindingBase binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
