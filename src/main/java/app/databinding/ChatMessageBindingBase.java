/*
 * Declares the views and variables of a chat message row. The five views are final and fixed at
 * construction, while listener, message and isOutgoing are fields that callers assign directly.
 * Only listener and isOutgoing have abstract setters, which the subclass uses to mark the row
 * dirty and schedule a rebind. DEFAULT_FLAG passes zero observed local fields to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.recycler.ChatAdapter;

import com.renravik.drivers.model.ChatMessage;

public abstract class ChatMessageBindingBase extends androidx.databinding.ViewDataBinding {
  public static final int DEFAULT_FLAG = 0;

  public ChatMessageBindingBase(Object _bindingComponent, View _root, CardView cardView,
      ConstraintLayout containerLayout, TextView senderView, TextView contentView,
      TextView timeView) {
    super(_bindingComponent, _root, DEFAULT_FLAG)
    ;this.cardView = cardView;
    this.containerLayout = containerLayout;
    this.senderView = senderView;
    this.contentView = contentView;
    this.timeView = timeView;
  }

  public final CardView cardView;

  public final ConstraintLayout containerLayout;

  public final TextView senderView;

  public final TextView contentView;

  public final TextView timeView;

  public ChatAdapter listener;

  public abstract void setListener(ChatAdapter ChatAdapter);

  public ChatMessage message;

  public boolean isOutgoing;

  public abstract void setIsOutgoing(boolean IsOutgoing);
}
