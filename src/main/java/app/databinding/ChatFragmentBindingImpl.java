/*
 * Binds the chat screen layout to a ChatFragmentViewModel: six StateFlows drive visibility, input
 * text, toolbar title and an input length limit, while five click ids and a text watcher send user
 * actions back to the view model. executeBindings registers each flow under a local field id from
 * 0 to 5. When a flow emits, onFieldChange sets the matching dirty bit (1, 2, 4, 8, 16 or 32) and
 * the base class schedules a rebind. setViewModel sets bit 64 and invalidateAll sets bit 128, and
 * either one makes the next pass re-read every flow. executeBindings takes and clears mDirtyFlags
 * under the lock, then updates only the views whose masks were hit.
 */
package app.databinding;

import android.text.InputFilter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.fragment.viewmodel.ChatFragmentViewModel;
import com.mikepenz.iconics.view.IconicsImageView;

import app.callback.BarcodeRemoveClickListener;
import app.callback.ClickCallback;
import app.callback.InputChangeCallback;
import app.callback.InputChangeListener;

import nl.filogic.drivers.R;

import kotlinx.coroutines.flow.StateFlow;

public final class ChatFragmentBindingImpl extends ChatFragmentBinding implements ClickCallback, InputChangeCallback {
    /**
     * Gives mapBindings the array slots 9, 10 and 11 for layout ids that carry no binding
     * expression; slots 10 and 9 are then passed to the base constructor as the RecyclerView and
     * an ImageButton.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scroll_down_to_bottom_button, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
        sViewsWithIds.put(R.id.background_holder, 11);
    }

    /**
     * Passes each text change of messageInput to onInputChanged, which forwards it to the view
     * model.
     */
    public final InputChangeListener inputChangeListener;
    /**
     * Each listener carries a click id that comes back to onClick: 3 copies to the clipboard, 6
     * sends, 4 shows info, 1 resets and 2 deletes the selected messages. executeBindings decides
     * which view each listener is set on.
     */
    public final BarcodeRemoveClickListener copyClickListener;
    public final BarcodeRemoveClickListener sendClickListener;
    public final BarcodeRemoveClickListener infoClickListener;
    public final BarcodeRemoveClickListener resetClickListener;
    public final BarcodeRemoveClickListener deleteClickListener;
    /**
     * Pending dirty bits, read and written only under synchronized(this); 0 means the views
     * already match the view model. The constructor's invalidateAll replaces the initial -1 with
     * 128.
     */
    public long mDirtyFlags = -1L;

    public ChatFragmentBindingImpl(View view) {
        // Twelve slots: the root at 0, the views with bindings at 1 to 8, and the ids from
        // sViewsWithIds at 9 to 11.
        this(view, mapBindings(null, view, 12, null, sViewsWithIds));
    }

    // Receives the views of the layout, mapped once by the public constructor.
    private ChatFragmentBindingImpl(View view, Object[] bindings) {
        super(null, view, (IconicsImageView) bindings[3], (ImageView) bindings[2], (ImageView) bindings[4], (EditText) bindings[7], (LinearLayout) bindings[6], (RecyclerView) bindings[10], (ImageButton) bindings[9], (FrameLayout) bindings[5], (Toolbar) bindings[1], (ImageButton) bindings[8]);
        // Clears the binding tags that mapBindings used to find each view, so the root tag can
        // then hold this binding.
        this.attachButton.setTag(null);
        this.avatarImage.setTag(null);
        this.sendImage.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.messageInput.setTag(null);
        this.inputLayout.setTag(null);
        this.container.setTag(null);
        this.toolbar.setTag(null);
        this.backButton.setTag(null);
        view.setTag(R.id.dataBinding, this);
        this.inputChangeListener = new InputChangeListener(this);
        this.copyClickListener = new BarcodeRemoveClickListener(3, 0, this);
        this.sendClickListener = new BarcodeRemoveClickListener(6, 0, this);
        this.infoClickListener = new BarcodeRemoveClickListener(4, 0, this);
        this.resetClickListener = new BarcodeRemoveClickListener(1, 0, this);
        this.deleteClickListener = new BarcodeRemoveClickListener(2, 0, this);
        // Sets bit 128, so the first executeBindings attaches the listeners and reads every flow.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings has taken and cleared the bits.
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 128 alone reaches every section: each mask
            // tested in executeBindings includes it.
            this.mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // The case number is the local field id used when the flow was registered in
        // executeBindings. i2 is the id of the changed property, and only 0, meaning the whole
        // value changed, marks a bit. Returning true makes the base class request a rebind.
        switch (i) {
            case 0:
                return onChangeViewModelShowMessageInput(i2);
            case 1:
                return onChangeViewModelInput(i2);
            case 2:
                return onChangeViewModelShowScrollDownButton(i2);
            case 3:
                return onChangeViewModelSelectionActive(i2);
            case 4:
                return onChangeViewModelSizeOfSelection(i2);
            case 5:
                // showInfoButton changed
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Each onChange method sets one bit with OR, so several emissions before the next pass are
     * bound together in a single executeBindings.
     */
    public final boolean onChangeViewModelInput(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    public final boolean onChangeViewModelShowScrollDownButton(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    public final boolean onChangeViewModelSelectionActive(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    public final boolean onChangeViewModelSizeOfSelection(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    public final boolean onChangeViewModelShowMessageInput(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void setViewModel(ChatFragmentViewModel chatFragmentViewModel) {
        // The field is written before the bit is set, so the pass that requestRebind schedules
        // sees the new model. Bit 64 makes every section re-read and re-register its flow from
        // that model.
        this.viewModel = chatFragmentViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public final void onInputChanged(CharSequence charSequence) {
        // Called by inputChangeListener on each edit; while no view model is set, the text is
        // dropped.
        ChatFragmentViewModel chatFragmentViewModel = this.viewModel;
        if (chatFragmentViewModel != null) {
            chatFragmentViewModel.onInputChanged(charSequence);
        }
    }

    @Override
    public final void onClick(int i) {
        // Each case checks the view model read here, so with no model a click does nothing. Id 5
        // has no action. Delete and send get the root view's Context.
        View view = getRoot();
        ChatFragmentViewModel chatFragmentViewModel2 = this.viewModel;
        switch (i) {
            case 1:
                if (chatFragmentViewModel2 != null) {
                    chatFragmentViewModel2.resetMessages();
                    return;
                }
                return;
            case 2:
                if (chatFragmentViewModel2 != null) {
                    chatFragmentViewModel2.deleteSelectedMessages(view.getContext());
                    return;
                }
                return;
            case 3:
                if (chatFragmentViewModel2 != null) {
                    chatFragmentViewModel2.copyToClipBoard();
                    return;
                }
                return;
            case 4:
                if (chatFragmentViewModel2 != null) {
                    chatFragmentViewModel2.displayInfoOfSelectedMessage();
                    return;
                }
                return;
            case 6:
                if (chatFragmentViewModel2 != null) {
                    chatFragmentViewModel2.sendMessage(view.getContext());
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void executeBindings() {
        long j;
        // Taking and clearing the flags in one locked step means a change that arrives during this
        // pass sets a fresh bit and is bound in the next pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ChatFragmentViewModel chatFragmentViewModel = this.viewModel;
        int i;
        String str;
        int i3;
        int i7;
        String str3;
        int i4;
        int maxLength;
        // 255 covers all stored bits. Each section below tests its own bit together with 64 and
        // 128; for example 193 = 128 | 64 | 1 for showMessageInput.
        if ((j & 255) != 0) {
            long j3 = j & 193;
            if (j3 != 0) {
                // With no view model the flow is null, the registration is cleared and safeUnbox
                // turns the missing value into false, so the input layout is hidden.
                StateFlow showMessageInput = chatFragmentViewModel != null ? chatFragmentViewModel.getShowMessageInput() : null;
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, showMessageInput);
                boolean messageInputShown = safeUnbox(showMessageInput != null ? (Boolean) showMessageInput.getValue() : null);
                if (j3 != 0) {
                    j |= messageInputShown ? 2048 : 1024;
                }
                // 0 is View.VISIBLE and 8 is View.GONE.
                i = messageInputShown ? 0 : 8;
            } else {
                i = 0;
            }
            if ((j & 194) != 0) {
                StateFlow input = chatFragmentViewModel != null ? chatFragmentViewModel.getInput() : null;
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, input);
                if (input != null) {
                    // A null value leaves str null, and setText then shows empty text.
                    str = (String) input.getValue();
                } else {
                    str = null;
                }
            } else {
                str = null;
            }
            long j5 = j & 196;
            if (j5 != 0) {
                StateFlow showScrollDownToBottomButton = chatFragmentViewModel != null ? chatFragmentViewModel.getShowScrollDownToBottomButton() : null;
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 2, showScrollDownToBottomButton);
                boolean scrollButtonShown = safeUnbox(showScrollDownToBottomButton != null ? (Boolean) showScrollDownToBottomButton.getValue() : null);
                if (j5 != 0) {
                    j |= scrollButtonShown ? 8192 : 4096;
                }
                i3 = scrollButtonShown ? 0 : 8;
            } else {
                i3 = 0;
            }
            long j6 = j & 200;
            if (j6 != 0) {
                StateFlow selectionActive = chatFragmentViewModel != null ? chatFragmentViewModel.getSelectionActive() : null;
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 3, selectionActive);
                boolean active = safeUnbox(selectionActive != null ? (Boolean) selectionActive.getValue() : null);
                if (j6 != 0) {
                    j |= active ? 512 : 256;
                }
                i7 = active ? 0 : 8;
            } else {
                i7 = 0;
            }
            if ((j & 208) != 0) {
                StateFlow sizeOfSelection = chatFragmentViewModel != null ? chatFragmentViewModel.getSizeOfSelection() : null;
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 4, sizeOfSelection);
                // A null count unboxes to 0 and shows as "0"; 3 selected messages give the title
                // "3".
                str3 = String.valueOf(safeUnbox(sizeOfSelection != null ? (Integer) sizeOfSelection.getValue() : null));
            } else {
                str3 = null;
            }
            long j7 = j & 224;
            if (j7 != 0) {
                StateFlow showInfoButton = chatFragmentViewModel != null ? chatFragmentViewModel.getShowInfoButton() : null;
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 5, showInfoButton);
                boolean infoShown = safeUnbox(showInfoButton != null ? (Boolean) showInfoButton.getValue() : null);
                if (j7 != 0) {
                    j |= infoShown ? 32768 : 16384;
                }
                // Uses 4 (View.INVISIBLE) instead of GONE, so the two hidden buttons keep their
                // space in the layout.
                i4 = infoShown ? 0 : 4;
            } else {
                i4 = 0;
            }
            // The limit comes from a plain getter, not a flow, so it is read only on bits 64 or
            // 128. With no view model it is 0.
            maxLength = ((j & 192) == 0 || chatFragmentViewModel == null) ? 0 : chatFragmentViewModel.getMaxLength();
        } else {
            maxLength = 0;
            i = 0;
            str = null;
            i4 = 0;
            i3 = 0;
            str3 = null;
            i7 = 0;
        }
        // Listeners are set only on a full rebind. A new view model still works with them, because
        // each click reads this.viewModel at that moment.
        if ((j & 128) != 0) {
            // Going by the listener ids: attachButton copies, avatarImage deletes, sendImage shows
            // info, toolbar navigation resets and backButton sends.
            this.attachButton.setOnClickListener(this.copyClickListener);
            this.avatarImage.setOnClickListener(this.deleteClickListener);
            this.sendImage.setOnClickListener(this.infoClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageInput, null, this.inputChangeListener, null, null);
            this.toolbar.setNavigationOnClickListener(this.resetClickListener);
            this.backButton.setOnClickListener(this.sendClickListener);
        }
        if ((j & 224) != 0) {
            this.attachButton.setVisibility(i4);
            this.sendImage.setVisibility(i4);
        }
        if ((j & 192) != 0) {
            TextView textView = this.messageInput;
            // setFilters replaces any filters already on the field; with maxLength 0, no text can
            // be typed.
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if ((j & 194) != 0) {
            // TextViewBindingAdapter.setText skips the call when the contents already match, so
            // writing the flow's value back while the user types does not reset the cursor.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageInput, str);
        }
        if ((j & 193) != 0) {
            this.inputLayout.setVisibility(i);
        }
        if ((j & 196) != 0) {
            this.container.setVisibility(i3);
        }
        if ((j & 200) != 0) {
            // The toolbar is shown only while a selection is active, and its title shows the
            // selection count.
            this.toolbar.setVisibility(i7);
        }
        if ((j & 208) != 0) {
            this.toolbar.setTitle(str3);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
