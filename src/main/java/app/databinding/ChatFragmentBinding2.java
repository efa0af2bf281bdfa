/*
 * Binds the chat screen to a ChatFragmentViewModel, with six of its StateFlows driving visibility,
 * input text and toolbar title, and its max length setting an input filter. Each flow is
 * registered under a local id 0 to 5. A change reaches onFieldChange, which sets that flow's dirty
 * bit, and the next executeBindings re-reads only flows whose bit, or the view-model bit 64 or
 * full-rebind bit 128, is set. Clicks and text edits flow the other way, through listeners built
 * once in the constructor, into onClick and onInputChanged, which forward to the view model when
 * one is set.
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

import app.overlay.UiHelpers;
import app.callback.BarcodeRemoveClickListener;
import app.callback.ClickCallback;
import app.callback.InputChangeCallback;
import app.callback.InputChangeListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.renravik.drivers.fragment.viewmodel.ChatFragmentViewModel;
import com.mikepenz.iconics.view.IconicsImageView;

import nl.filogic.drivers.R;

public final class ChatFragmentBinding2 extends ChatFragmentBinding implements InputChangeCallback, ClickCallback {
    public static final SparseIntArray sViewsWithIds;
    public final BarcodeRemoveClickListener mCopyCallback;
    public final BarcodeRemoveClickListener mDeleteCallback;
    /**
     * Dirty bits: 1 showMessageInput, 2 input, 4 showScrollDownToBottomButton, 8 selectionActive,
     * 16 sizeOfSelection, 32 showInfoButton, 64 view model replaced, 128 everything; the starting
     * value -1 marks all of them pending.
     */
    public long mDirtyFlags = -1;
    public final BarcodeRemoveClickListener mInfoCallback;
    public final BarcodeRemoveClickListener mResetCallback;
    public final BarcodeRemoveClickListener mSendCallback;
    public final InputChangeListener mTextWatcher;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // These three views are found by resource id into slots 9 to 11; mapBindings fills the
        // rest of the 12 slots from the layout.
        sparseIntArray.put(R.id.scroll_down_to_bottom_button, 9);
        sparseIntArray.put(R.id.recyclerView, 10);
        sparseIntArray.put(R.id.background_holder, 11);
    }

    public ChatFragmentBinding2(View view) {
        this(view, mapBindings(null, view, 12, null, sViewsWithIds));
    }

    private ChatFragmentBinding2(View view, Object[] bindings) {
        super(null, view, (IconicsImageView) bindings[3], (ImageView) bindings[2], (ImageView) bindings[4], (EditText) bindings[7], (LinearLayout) bindings[6], (RecyclerView) bindings[10], (ImageButton) bindings[9], (FrameLayout) bindings[5], (Toolbar) bindings[1], (ImageButton) bindings[8]);
        LinearLayout linearLayout = (LinearLayout) bindings[11];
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
        // The listeners are created once and reused for every bind; the first argument of each
        // click listener is the case number onClick switches on, so 6 leads to sendMessage.
        this.mTextWatcher = new InputChangeListener(this);
        this.mResetCallback = new BarcodeRemoveClickListener(1, 0, this);
        this.mSendCallback = new BarcodeRemoveClickListener(6, 0, this);
        this.mDeleteCallback = new BarcodeRemoveClickListener(2, 0, this);
        this.mCopyCallback = new BarcodeRemoveClickListener(3, 0, this);
        this.mInfoCallback = new BarcodeRemoveClickListener(4, 0, this);
        // Sets bit 128 so the first executeBindings attaches the listeners and reads every flow.
        invalidateAll();
    }

    /**
     * Each onChange helper answers for one flow: only change id 0 sets its bit and returns true,
     * which asks for a rebind; any other id returns false and leaves the flags alone.
     */
    public final boolean onChangeInput(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    public final boolean onChangeSelectionActive(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    public final boolean onChangeShowMessageInput(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    public final boolean onChangeShowScrollDownButton(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    @Override
    public final void onClick(int i) {
        // Cases follow the listener wiring in executeBindings: 1 toolbar navigation resets
        // messages, 2 avatarImage deletes the selection, 3 attachButton copies to the clipboard, 4
        // sendImage shows info for the selected message, 6 backButton sends. Case 5 and unknown
        // ids do nothing, as does any click before a view model is set.
        switch (i) {
            case 1:
                ChatFragmentViewModel chatFragmentViewModel = this.viewModel;
                if (chatFragmentViewModel != null) {
                    chatFragmentViewModel.resetMessages();
                    return;
                }
                return;
            case 2:
                ChatFragmentViewModel chatFragmentViewModel2 = this.viewModel;
                if (chatFragmentViewModel2 != null) {
                    // Delete and send pass the root view's context, the only view-model calls here
                    // that take one.
                    chatFragmentViewModel2.deleteSelectedMessages(getRoot().getContext());
                    return;
                }
                return;
            case 3:
                ChatFragmentViewModel chatFragmentViewModel3 = this.viewModel;
                if (chatFragmentViewModel3 != null) {
                    chatFragmentViewModel3.copyToClipBoard();
                    return;
                }
                return;
            case 4:
                ChatFragmentViewModel chatFragmentViewModel4 = this.viewModel;
                if (chatFragmentViewModel4 != null) {
                    chatFragmentViewModel4.displayInfoOfSelectedMessage();
                    return;
                }
                return;
            case 5:
            default:
                return;
            case 6:
                ChatFragmentViewModel chatFragmentViewModel5 = this.viewModel;
                if (chatFragmentViewModel5 != null) {
                    chatFragmentViewModel5.sendMessage(getRoot().getContext());
                    return;
                }
                return;
        }
    }

    @Override
    public final void onInputChanged(CharSequence charSequence) {
        // Every text edit is forwarded as it happens; with no view model yet the edit is dropped.
        ChatFragmentViewModel chatFragmentViewModel = this.viewModel;
        if (chatFragmentViewModel != null) {
            chatFragmentViewModel.onInputChanged(charSequence);
        }
    }

    // Pushes the view model's state into the views for every dirty flag.
    @Override
    public final void executeBindings() {
        long j;
        int i;
        String str;
        String str2;
        int i2;
        int i3;
        kotlinx.coroutines.flow.StateFlow showInfoButton;
        kotlinx.coroutines.flow.StateFlow sizeOfSelection;
        kotlinx.coroutines.flow.StateFlow selectionActive;
        kotlinx.coroutines.flow.StateFlow showScrollDownToBottomButton;
        kotlinx.coroutines.flow.StateFlow input;
        kotlinx.coroutines.flow.StateFlow showMessageInput;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ChatFragmentViewModel chatFragmentViewModel = this.viewModel;
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        String str3 = null;
        String str4 = null;
        // 255 covers all eight dirty bits; when none is set, no setter below runs, since each of
        // their masks lies within these bits.
        if ((255 & j) != 0) {
            // 193 is 128 | 64 | 1: a full rebind, a new view model or a showMessageInput change.
            // Re-registering under id 0 moves observation to the current view model's flow, or
            // drops it when that is null.
            if ((j & 193) != 0) {
                if (chatFragmentViewModel != null) {
                    showMessageInput = chatFragmentViewModel.getShowMessageInput();
                } else {
                    showMessageInput = null;
                }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, showMessageInput);
                // safeUnbox turns a null flow or value into false, so without a view model the
                // input layout is GONE (8); true gives VISIBLE (0).
                boolean s = safeUnbox(showMessageInput != null ? (Boolean) showMessageInput.getValue() : null);
                if ((j & 193) != 0) {
                    j = s ? j | 2048 : j | 1024;
                }
                i2 = s ? 0 : 8;
            } else {
                i2 = 0;
            }
            if ((194 & j) != 0) {
                if (chatFragmentViewModel != null) {
                    input = chatFragmentViewModel.getInput();
                } else {
                    input = null;
                }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, input);
                // The text stays null when the flow is missing, which clears messageInput.
                if (input != null) {
                    str3 = (String) input.getValue();
                }
            }
            if ((j & 196) != 0) {
                if (chatFragmentViewModel != null) {
                    showScrollDownToBottomButton = chatFragmentViewModel.getShowScrollDownToBottomButton();
                } else {
                    showScrollDownToBottomButton = null;
                }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 2, showScrollDownToBottomButton);
                boolean s2 = safeUnbox(showScrollDownToBottomButton != null ? (Boolean) showScrollDownToBottomButton.getValue() : null);
                if ((j & 196) != 0) {
                    j = s2 ? j | 8192 : j | 4096;
                }
                // Same pattern with mask 196 (128 | 64 | 4) for the container's visibility.
                i3 = s2 ? 0 : 8;
            } else {
                i3 = 0;
            }
            if ((j & 200) != 0) {
                if (chatFragmentViewModel != null) {
                    selectionActive = chatFragmentViewModel.getSelectionActive();
                } else {
                    selectionActive = null;
                }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 3, selectionActive);
                boolean s3 = safeUnbox(selectionActive != null ? (Boolean) selectionActive.getValue() : null);
                if ((j & 200) != 0) {
                    j = s3 ? j | 512 : j | 256;
                }
                // selectionActive, under mask 200, shows the toolbar or removes it with GONE.
                if (s3) {
                    i4 = 0;
                } else {
                    i4 = 8;
                }
            }
            if ((j & 208) != 0) {
                if (chatFragmentViewModel != null) {
                    sizeOfSelection = chatFragmentViewModel.getSizeOfSelection();
                } else {
                    sizeOfSelection = null;
                }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 4, sizeOfSelection);
                // The selection count becomes the toolbar title; a null count unboxes to 0, giving
                // the title "0".
                str4 = String.valueOf(safeUnbox(sizeOfSelection != null ? (Integer) sizeOfSelection.getValue() : null));
            }
            if ((j & 224) != 0) {
                if (chatFragmentViewModel != null) {
                    showInfoButton = chatFragmentViewModel.getShowInfoButton();
                } else {
                    showInfoButton = null;
                }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 5, showInfoButton);
                boolean s4 = safeUnbox(showInfoButton != null ? (Boolean) showInfoButton.getValue() : null);
                if ((j & 224) != 0) {
                    j = s4 ? j | 32768 : j | 16384;
                }
                if (s4) {
                    i6 = 0;
                } else {
                    // Unlike the other flags, a false showInfoButton makes the views INVISIBLE
                    // (4), so they keep their space in the layout.
                    i6 = 4;
                }
            }
            int i7 = i4;
            // maxLength is re-read only on bit 64 or 128, because it is a plain getter with no
            // flow to observe.
            if ((j & 192) != 0 && chatFragmentViewModel != null) {
                i5 = chatFragmentViewModel.getMaxLength();
            }
            i = i5;
            str = str3;
            str2 = str4;
            // i5 is reused for the container visibility taken from i3, after its max length value
            // has moved to i.
            i5 = i3;
            i4 = i7;
        } else {
            i = 0;
            i2 = 0;
            str = null;
            str2 = null;
            i6 = 0;
        }
        // Only a full rebind (bit 128) attaches listeners, so a new view model keeps the same
        // ones; they read this.viewModel when clicked.
        if ((128 & j) != 0) {
            this.attachButton.setOnClickListener(this.mCopyCallback);
            this.avatarImage.setOnClickListener(this.mDeleteCallback);
            this.sendImage.setOnClickListener(this.mInfoCallback);
            TextViewBindingAdapter.setTextWatcher(this.messageInput, null, this.mTextWatcher, null, null);
            this.toolbar.setNavigationOnClickListener(this.mResetCallback);
            this.backButton.setOnClickListener(this.mSendCallback);
        }
        if ((j & 224) != 0) {
            this.attachButton.setVisibility(i6);
            this.sendImage.setVisibility(i6);
        }
        if ((j & 192) != 0) {
            TextView textView = this.messageInput;
            Object bindingAttributes = UiHelpers.defaultConfig;
            // The new array replaces every filter on the input, capping it at maxLength; with no
            // view model i is 0, and a length filter of 0 admits no text.
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(i)});
        }
        if ((j & 194) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text already matches,
            // so echoing typed input back through the flow does not reset it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageInput, str);
        }
        if ((j & 193) != 0) {
            this.inputLayout.setVisibility(i2);
        }
        if ((j & 196) != 0) {
            this.container.setVisibility(i5);
        }
        if ((j & 200) != 0) {
            this.toolbar.setVisibility(i4);
        }
        if ((j & 208) != 0) {
            androidx.appcompat.widget.Toolbar toolbar = this.toolbar;
            // The title is only written when bit 16, 64 or 128 is set.
            toolbar.setTitle(str2);
        }
    }

    // Whether any binding is still waiting to be applied.
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    // Marks every binding dirty and schedules a rebind.
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 128 alone, which is enough because 128 is part of every mask
            // in executeBindings.
            this.mDirtyFlags = 128L;
        }
        requestRebind();
    }

    // Marks the binding that depends on the changed observable field dirty.
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // The case numbers match the ids passed to updateStateFlowRegistration; i2 is the change
        // id, and only 0 counts, a check that case 5 makes inline for showInfoButton.
        switch (i) {
            case 0: {
                kotlinx.coroutines.flow.StateFlow showMessageInput = (kotlinx.coroutines.flow.StateFlow) obj;
                return onChangeShowMessageInput(i2);
            }
            case 1: {
                kotlinx.coroutines.flow.StateFlow input = (kotlinx.coroutines.flow.StateFlow) obj;
                return onChangeInput(i2);
            }
            case 2: {
                kotlinx.coroutines.flow.StateFlow showScrollDownToBottomButton = (kotlinx.coroutines.flow.StateFlow) obj;
                return onChangeShowScrollDownButton(i2);
            }
            case 3: {
                kotlinx.coroutines.flow.StateFlow selectionActive = (kotlinx.coroutines.flow.StateFlow) obj;
                return onChangeSelectionActive(i2);
            }
            case 4: {
                kotlinx.coroutines.flow.StateFlow sizeOfSelection = (kotlinx.coroutines.flow.StateFlow) obj;
                return onChangeSizeOfSelection(i2);
            }
            case 5: {
                kotlinx.coroutines.flow.StateFlow showInfoButton = (kotlinx.coroutines.flow.StateFlow) obj;
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 32;
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public final void setViewModel(ChatFragmentViewModel chatFragmentViewModel) {
        // Bit 64 makes the next bind re-read and re-register every flow from the new model;
        // notifyPropertyChanged tells observers of this binding about property id 16.
        this.viewModel = chatFragmentViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }

    public final boolean onChangeSizeOfSelection(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}
