/*
 * Holds a date header row and renders a LocalDate as text in ChatFragment's full date format.
 */
package app.ui.recycler;

import androidx.annotation.NonNull;

import app.databinding.TextItemBindingBase;
import app.databinding.ChatDateBinding;
import app.ui.ChatFragment;

import org.joda.time.LocalDate;

public final class ChatDateHolder extends BaseHolder {

    public final TextItemBindingBase binding;

    public ChatDateHolder(@NonNull TextItemBindingBase binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Sets the formatted text, marks dirty bit 1 and notifies property 6, then executes the
     * bindings right away. The binding must be a ChatDateBinding, or the cast throws.
     */
    public final void bindDate(@NonNull LocalDate date) {
        String text = ChatFragment.fullDateFormat.print(date);
        final ChatDateBinding bnd = (ChatDateBinding) binding;
        bnd.text = text;
        synchronized (bnd) {
            bnd.mDirtyFlags |= 1L;
        }
        bnd.notifyPropertyChanged(6);
        bnd.executePendingBindings();
    }
}
