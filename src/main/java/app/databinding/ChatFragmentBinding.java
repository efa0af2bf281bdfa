/*
 * Abstract data-binding base for a chat screen. It keeps final references to the toolbar, back
 * button, avatar, message list, text input with its attach and send controls, and a mutable view
 * model field. Binding the view model is left to a concrete subclass, which passes the views it
 * has already located to the constructor; nothing here reads or writes the views after storing
 * them.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;
import com.renravik.drivers.fragment.viewmodel.ChatFragmentViewModel;
import com.mikepenz.iconics.view.IconicsImageView;

public abstract class ChatFragmentBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final IconicsImageView attachButton;
    public final ImageView avatarImage;
    public final FrameLayout container;
    public final LinearLayout inputLayout;
    public final EditText messageInput;
    public final RecyclerView messageList;
    public final ImageButton sendButton;
    public final ImageView sendImage;
    public final ImageButton backButton;
    public final Toolbar toolbar;
    public ChatFragmentViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Views arrive by position, and the parameter order differs from the field order: sendImage
     * comes third, container tenth. Swapping two arguments of the same type, such as avatarImage
     * and sendImage, still compiles but binds the wrong view.
     */
    public ChatFragmentBinding(Object component, View view, IconicsImageView attachButton, ImageView avatarImage,
            ImageView sendImage, EditText messageInput, LinearLayout inputLayout, RecyclerView messageList,
            ImageButton sendButton, FrameLayout container, Toolbar toolbar, ImageButton backButton) {
        // The 6 tells ViewDataBinding how many observable slots to reserve for a subclass to
        // register LiveData or observables in.
        super(component, view, 6);
        this.attachButton = attachButton;
        this.avatarImage = avatarImage;
        this.sendImage = sendImage;
        this.messageInput = messageInput;
        this.inputLayout = inputLayout;
        this.messageList = messageList;
        this.sendButton = sendButton;
        this.container = container;
        this.toolbar = toolbar;
        this.backButton = backButton;
    }

    /**
     * Left abstract so the concrete binding decides how storing a view model marks its expressions
     * dirty and asks for a rebind.
     */
    public abstract void setViewModel(ChatFragmentViewModel viewModel);
}
