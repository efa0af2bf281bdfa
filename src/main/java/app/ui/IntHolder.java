package app.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

/**
 * Immutable state object that carries one int.
 */
public final class IntHolder extends DiffUtil.ItemCallback<Object> {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }

    /** Rows are the same when their items are equal; each list's models define equals. */
    @Override
    public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return Objects.equals(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return Objects.equals(oldItem, newItem);
    }
}
