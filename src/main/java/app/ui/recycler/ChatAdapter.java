package app.ui.recycler;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ChatMessageBinding;
import app.databinding.ChatMessageBinding2;
import app.databinding.ChatMessageBindingBase;
import app.databinding.TextItemBindingBase;
import app.ui.ClickCallback;
import app.ui.IntHolder;

import com.renravik.drivers.model.ChatAdapterItem;
import com.renravik.drivers.model.ChatMessage;

import e3.a2_2;
import e3.r0_2;

import gj.l_2;

import java.util.Objects;

import nl.filogic.drivers.R;

import app.trips.sync.p_2;

public final class ChatAdapter extends r0_2 {
    @NonNull
    public final l_2 onMessageClick;
    public boolean selectionActive;

    public ChatAdapter(@NonNull ClickCallback onMessageClick) {
        super(new IntHolder(1));
        this.onMessageClick = onMessageClick;
    }

    @Override
    public final int a() {
        return c.f.size();
    }

    @Override
    public final int c(int position) {
        return ((ChatAdapterItem) c.f.get(position)).getType();
    }

    @Override
    public final void f(@NonNull a2_2 holder, int position) {
        BaseHolder baseHolder = (BaseHolder) holder;
        if (baseHolder instanceof IncomingMessageHolder) {
            IncomingMessageHolder incomingHolder = (IncomingMessageHolder) baseHolder;
            ChatMessage chatMessage = ((ChatAdapterItem) c.f.get(position)).getChatMessage();
            Objects.requireNonNull(chatMessage);
            boolean selected = ((ChatAdapterItem) c.f.get(position)).getSelected();
            ChatMessageBinding bnd = (ChatMessageBinding) incomingHolder.binding;
            bnd.mMessage = chatMessage;
            synchronized (bnd) {
                bnd.mDirtyFlags |= 1L;
            }
            bnd.d(3);
            bnd.q();
            incomingHolder.binding.setState(this);
            incomingHolder.binding.setActive(selected);
            incomingHolder.binding.g();
        } else if (baseHolder instanceof OutgoingMessageHolder) {
            ChatMessage chatMessage = ((ChatAdapterItem) c.f.get(position))
                    .getChatMessage();
            Objects.requireNonNull(chatMessage);
            ((OutgoingMessageHolder) baseHolder).bindMessage(chatMessage, this,
                    ((ChatAdapterItem) c.f.get(position)).getSelected());
        } else if (baseHolder instanceof ChatDateHolder) {
            ((ChatDateHolder) baseHolder)
                    .bindDate(((ChatAdapterItem) c.f.get(position)).getDate());
        }
    }

    @Override
    public final a2_2 h(RecyclerView recyclerView, int viewType) {
        return viewType != 2
                ? viewType != 3
                ? new ChatDateHolder((TextItemBindingBase) p_2.k(
                LayoutInflater.from(recyclerView.getContext()),
                R.layout.list_item_chat_date, recyclerView,
                false, null
        ))
                : new IncomingMessageHolder((ChatMessageBindingBase) p_2.k(
                LayoutInflater.from(recyclerView.getContext()),
                R.layout.list_item_chat_incoming, recyclerView,
                false, null
        ))
                : new OutgoingMessageHolder((ChatMessageBinding2) p_2.k(
                LayoutInflater.from(recyclerView.getContext()),
                R.layout.list_item_chat_outgoing, recyclerView,
                false, null
        ));
    }

    public final boolean handleClick(@NonNull ChatMessage chatMessage, boolean z) {
        if (!z && !selectionActive) {
            return false;
        }
        selectionActive = true;
        onMessageClick.invoke(chatMessage);
        return true;
    }
}
