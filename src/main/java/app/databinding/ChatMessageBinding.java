/*
 * Renders one chat message into a card: the sender, the HTML content, the send time as HH:mm, and
 * a background color chosen by direction. Dirty bits are 0x2 for the listener, 0x4 for direction
 * and 0x8 for a full refresh. executeBindings touches only the views whose inputs are flagged. The
 * message field has no setter, so new message text reaches the views only on a pass that includes
 * bit 0x8. Taps and long presses read message and listener when the event fires, not when the card
 * was bound.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.BarcodeRemoveClickListener;
import app.callback.ClickCallback;
import app.callback.LongClickCallback;
import app.callback.LongClickHandler;
import app.overlay.UiHelpers;
import app.ui.recycler.ChatAdapter;

import com.renravik.drivers.model.ChatMessage;

import nl.filogic.drivers.R;

public final class ChatMessageBinding extends ChatMessageBindingBase implements LongClickCallback, ClickCallback  {

    public long mDirtyFlags = -1;

    public final LongClickHandler mCallback4;
    public final BarcodeRemoveClickListener mCallback5;

    public ChatMessageBinding(View root) {
        this
        (root, mapBindings(null, root, 5, null, null));
    }
    private ChatMessageBinding(View root, Object[] bindings) {
        super(null,
            root,
            (CardView)  bindings[1],
            (ConstraintLayout)  bindings[0],
            (TextView)  bindings[3],
            (TextView)  bindings[2],
            (TextView)  bindings[4]);
        this.cardView.setTag(null);
        this.containerLayout.setTag(null);
        this.senderView.setTag(null);
        this.contentView.setTag(null);
        this.timeView.setTag(null);

        root.setTag(R.id.dataBinding, this);
        // Both callback objects hold this binding and must exist before invalidateAll, because the
        // first pass attaches them to the card.
        mCallback4 = new LongClickHandler(this);
        mCallback5 = new BarcodeRemoveClickListener(1, 0, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setListener(ChatAdapter Listener) {
        this.listener = Listener;
        synchronized(this) {
            // executeBindings never tests bit 0x2; the click handlers read listener when an event
            // fires, so a new listener takes effect without rebinding the card.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final void setIsOutgoing(boolean IsOutgoing) {
        this.isOutgoing = IsOutgoing;
        synchronized(this) {
            // Bit 0x4 falls inside the 0xc mask, so the next pass recomputes the card background
            // color.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void onClick(int sourceId) {
        ChatMessage message = this.message;
        ChatAdapter listener = this.listener;

        // With no listener a tap is dropped; message may still be null and is passed on unchanged.
        if (listener != null) {
            listener.handleClick(message, false);
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick() {
        ChatMessage message = this.message;
        ChatAdapter listener = this.listener;
        // Returning false when there is no listener leaves the long press unconsumed.
        return listener != null ? listener.handleClick(message, true) : false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatMessage message = this.message;
        String messageSender = null;
        String messageContent = null;
        boolean isOutgoing = this.isOutgoing;
        int androidColorCardBackground = 0;
        org.joda.time.DateTime messageTimeSent = null;

        // Mask 0x9 covers the message bit and the full-refresh bit; a null message leaves sender,
        // content and time null.
        if ((dirtyFlags & 0x9L) != 0 && message != null) {
                messageSender = message.getSender();
                messageContent = message.getContent();
                messageTimeSent = message.getTimeSent();
        }

        if ((dirtyFlags & 0xcL) != 0) {

            if(isOutgoing) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }

            // Example: isOutgoing true picks theme_color_light and false picks
            // chat_incoming_background, resolved against the card view.
            androidColorCardBackground = getColorFromResource(this.cardView, (isOutgoing ?
                        R.color.theme_color_light
                        :
                        R.color.chat_incoming_background));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.cardView.setCardBackgroundColor(androidColorCardBackground);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Listeners are attached only on full passes (bit 0x8), normally once after
            // construction, since the callback objects never change.
            this.cardView.setOnClickListener(mCallback5);
            this.cardView.setOnLongClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            UiHelpers.setHtmlText(this.contentView, messageContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.senderView, messageSender);
            this.timeView.setText(org.joda.time.format.DateTimeFormat.forPattern("HH:mm").print(messageTimeSent));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
