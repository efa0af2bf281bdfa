/*
 * Binds one outgoing chat message to its card: content, send time, delivery status and whether the
 * item is active. The holder calls setMessage, setState and setActive, each of which sets its own
 * dirty bit and requests a rebind. executeBindings then takes and clears the bits under the lock
 * and updates only what those bits cover. Clicks and long clicks on the card come back through
 * this binding to the ChatAdapter held in state, together with the current message.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.BarcodeRemoveClickListener;
import app.callback.ClickCallback;
import app.callback.LongClickCallback;
import app.callback.LongClickHandler;
import app.ui.recycler.ChatAdapter;

import com.renravik.drivers.model.ChatMessage;

import nl.filogic.drivers.R;

/**
 * The binding of list_item_chat_outgoing, the driver's own chat message, which DataBinderMapperImpl
 * creates for that layout and OutgoingMessageHolder fills. Slots: 0 root layout, 1 card, 2 message
 * text, 3 time text, 4 status image. Dirty bits: 1 message, 2 adapter, 4 active, 8 full rebind.
 */
public final class ListItemChatOutgoingBinding extends ChatMessageBinding2 implements ClickCallback, LongClickCallback {
    /**
     * All bits set at start, then replaced by 8 in the constructor's invalidateAll.
     */
    public long mDirtyFlags = -1L;
    /**
     * Created once in the constructor and attached to the card only on a full rebind (bit 8), so
     * later passes keep the same listener objects.
     */
    public final BarcodeRemoveClickListener clickListener;
    public final LongClickHandler longClickListener;

    public ListItemChatOutgoingBinding(View root) {
        this(root, mapBindings(null, root, 5, null, null));
    }

    private ListItemChatOutgoingBinding(View root, Object[] bindings) {
        super(null, root, (CardView) bindings[1], (ImageView) bindings[4], (ConstraintLayout) bindings[0],
                (TextView) bindings[2], (TextView) bindings[3]);
        this.rootLayout.setTag(null);
        this.cardView.setTag(null);
        this.messageText.setTag(null);
        this.timeText.setTag(null);
        this.imageView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Both listeners call back into this binding, so onClick and _internalCallbackOnLongClick
        // read state and message at click time, not at bind time.
        clickListener = new BarcodeRemoveClickListener(1, 0, this);
        longClickListener = new LongClickHandler(this);
        invalidateAll();
    }

    /** The message this item shows. */
    public void setMessage(ChatMessage message) {
        this.message = message;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Only the message setter notifies a property change; setState and setActive just mark
        // their bit and request a rebind.
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public void setState(ChatAdapter chatAdapter) {
        this.state = chatAdapter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Anything set but not yet bound, including the constructor's initial 8, counts as
        // pending.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The holder sets the message, adapter and selection through the setters.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** A click on the card: the adapter opens or selects the message. */
    @Override
    public void onClick(int sourceId) {
        ChatAdapter adapter = this.state;
        if (adapter != null) {
            // The false argument marks a plain click; with no adapter set the click does nothing.
            adapter.handleClick(this.message, false);
        }
    }

    /** A long click on the card starts the selection. */
    @Override
    public boolean _internalCallbackOnLongClick() {
        ChatAdapter adapter = this.state;
        // Returns the adapter's answer; without an adapter it returns false and nothing is
        // handled.
        return adapter != null && adapter.handleClick(this.message, true);
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // Snapshot and clear under the lock, so a bit set by a setter during this pass
            // survives for the next one.
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatMessage message = this.message;
        // Mask 9 = 1 (message) + 8 (full rebind). A null message leaves the previous text, time
        // and status in place.
        if ((dirty & 0x9L) != 0 && message != null) {
            this.messageText.setText(message.getContent());
            // Formatted with Joda-Time as 24-hour HH:mm, for example 14:05.
            this.timeText.setText(org.joda.time.format.DateTimeFormat.forPattern("HH:mm").print(message.getTimeSent()));
            // The status image shows inserted, sent and read (ChatMessage.STATUS_OUTGOING_*) as its levels.
            this.imageView.setImageLevel(message.getStatus());
        }
        // Mask 0xc = 4 (active) + 8, so the activated state is reapplied on a full rebind even
        // when setActive was not called; with active still false that clears any earlier
        // activation.
        if ((dirty & 0xcL) != 0) {
            // A selected message is drawn activated.
            this.cardView.setActivated(this.active);
        }
        if ((dirty & 0x8L) != 0) {
            this.cardView.setOnClickListener(clickListener);
            this.cardView.setOnLongClickListener(longClickListener);
        }
    }
}
