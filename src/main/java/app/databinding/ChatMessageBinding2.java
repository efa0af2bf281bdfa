/*
 * Declares the view-holder binding for one chat message. It keeps final references to the card,
 * image, root layout, message text and time text views. It also holds mutable message, active and
 * state slots, which subclasses fill through the two abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.recycler.ChatAdapter;
import com.renravik.drivers.model.ChatMessage;

public abstract class ChatMessageBinding2 extends androidx.databinding.ViewDataBinding {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public ChatMessageBinding2(Object obj, View view, CardView cardView, ImageView imageView, ConstraintLayout constraintLayout, TextView messageText, TextView timeText) {
        // The last argument is the number of observed local fields; zero means this binding
        // registers no LiveData or observable of its own.
        super(obj, view, 0);
        this.cardView = cardView;
        this.imageView = imageView;
        this.rootLayout = constraintLayout;
        this.messageText = messageText;
        this.timeText = timeText;
    }

    public abstract void setActive(boolean active);

    public abstract void setState(ChatAdapter chatAdapter);

    public final CardView cardView;
    public final ImageView imageView;
    public ChatMessage message;
    public final TextView messageText;
    public final ConstraintLayout rootLayout;
    public boolean active;
    public ChatAdapter state;
    public final TextView timeText;
}
