package app.ui.recycler;

import androidx.annotation.NonNull;

import app.databinding.TextItemBindingBase;
import app.databinding.TextItemBindingImpl;
import app.ui.ChatFragment;

import zk.n_2;

public final class ChatDateHolder extends BaseHolder {

    public final TextItemBindingBase binding;

    public ChatDateHolder(@NonNull TextItemBindingBase binding) {
        super(binding.e);
        this.binding = binding;
    }

    public final void bindDate(@NonNull n_2 date) {
        String text = ChatFragment.dateFormatter.d(date);
        final TextItemBindingImpl bnd = (TextItemBindingImpl) binding;
        bnd.mText = text;
        synchronized (bnd) {
            bnd.mDirtyFlags |= 1L;
        }
        bnd.d(6);
        bnd.q();
    }
}
