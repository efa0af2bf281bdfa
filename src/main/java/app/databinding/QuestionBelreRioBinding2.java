/*
 * Concrete data binding for a question screen whose panels follow a numeric state code; it
 * resolves 24 view slots once when constructed. Each executeBindings pass reads five LiveData
 * sources from QuestionBelreRioViewModel: state, loading flag, question, network name and saved
 * photos. It then writes only the visibilities and texts whose inputs changed. Changes come in
 * through onFieldChange or setViewModel, each of which ORs one bit into dirtyFlags under the
 * object lock; executeBindings takes and clears those bits atomically. The state code drives most
 * visibilities, while progressLayout depends on both the code and the saved photo list.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.model.Question;
import com.renravik.drivers.questions.BelreRioState;
import com.renravik.drivers.questions.viewmodel.QuestionBelreRioViewModel;

import java.util.List;

import androidx.databinding.ViewDataBinding;
import nl.filogic.drivers.R;

public final class QuestionBelreRioBinding2 extends QuestionBelreRioBinding {
    /**
     * Maps layout ids to slots 18–23 of the mapBindings array; the remaining slots of the 24 are
     * located by mapBindings through the layout's binding tags.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Pending changes: 0x1 state, 0x2 loading, 0x4 question, 0x8 network name, 0x10 saved photos,
     * 0x20 view model replaced, 0x40 full invalidate. Bits from 0x80 up are only ORed into the
     * local copy during a pass, to record which side of each condition was taken. The
     * constructor's invalidateAll replaces the initial -1 with 0x40.
     */
    public long dirtyFlags = -1L;
    public final ImageView checkIcon;
    public final ImageView errorIcon;
    public final ProgressBar searchProgress;
    public final ImageView noNetworkIcon;
    public final LinearLayout networkLayout;
    public final LinearLayout searchingLayout;
    public final LinearLayout listingLayout;
    public final ProgressBar loadingProgress;
    public final ImageView hintIcon;
    public final TextView statusText;
    public final ImageView networkIcon;
    public final ProgressBar networkProgress;

    static {
        VIEW_IDS.put(R.id.ll_header, 18);
        VIEW_IDS.put(R.id.description, 19);
        VIEW_IDS.put(R.id.cancel_hint, 20);
        VIEW_IDS.put(R.id.networks, 21);
        VIEW_IDS.put(R.id.btn_scan, 22);
        VIEW_IDS.put(R.id.instruction_text, 23);
    }

    public QuestionBelreRioBinding2(View view) {
        // Hands mapBindings the root, 24 slots and VIEW_IDS. The returned array is indexed by slot
        // and cast in the private constructor, so a layout with a different view type at a slot
        // fails there with ClassCastException.
        this(view, mapBindings(null, view, 24, null, VIEW_IDS));
    }

    private QuestionBelreRioBinding2(View view, Object[] array) {
        // The superclass takes its views by position; slots 20 and 21 are the cancel_hint and
        // networks views, resolved through VIEW_IDS.
        super(null, view, (LinearLayout) array[20], (TextView) array[7], (RecyclerView) array[15],
                (LinearLayout) array[17], (TextView) array[1], (ListView) array[21], (ProgressBar) array[16]);
        // Clears the binding tags that mapBindings used to find each tagged view, including the
        // root at slot 0.
        this.networkText.setTag(null);
        this.questionList.setTag(null);
        this.progressLayout.setTag(null);
        this.progressText.setTag(null);
        ((RelativeLayout) array[0]).setTag(null);
        this.checkIcon = (ImageView) array[10];
        this.checkIcon.setTag(null);
        this.errorIcon = (ImageView) array[11];
        this.errorIcon.setTag(null);
        this.searchProgress = (ProgressBar) array[12];
        this.searchProgress.setTag(null);
        this.noNetworkIcon = (ImageView) array[13];
        this.noNetworkIcon.setTag(null);
        this.networkLayout = (LinearLayout) array[14];
        this.networkLayout.setTag(null);
        this.searchingLayout = (LinearLayout) array[2];
        this.searchingLayout.setTag(null);
        this.listingLayout = (LinearLayout) array[3];
        this.listingLayout.setTag(null);
        this.loadingProgress = (ProgressBar) array[4];
        this.loadingProgress.setTag(null);
        this.hintIcon = (ImageView) array[5];
        this.hintIcon.setTag(null);
        this.statusText = (TextView) array[6];
        this.statusText.setTag(null);
        this.networkIcon = (ImageView) array[8];
        this.networkIcon.setTag(null);
        this.networkProgress = (ProgressBar) array[9];
        this.networkProgress.setTag(null);
        this.progressBar.setTag(null);
        // Stores this binding on the root under R.id.dataBinding, where the data-binding library
        // looks up an existing binding for a view.
        view.setTag(R.id.dataBinding, this);
        // Marks everything dirty with 0x40 and requests the first rebind, so every view gets a
        // value before any LiveData emits.
        this.invalidateAll();
    }

    // Pushes the view model's state, loading flag, question, network name and saved photos into the views,
    // limited to the parts marked dirty.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Takes and clears the pending bits under the same lock that onFieldChange and
        // setViewModel use. A change landing during this pass sets a fresh bit and causes another
        // pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        QuestionBelreRioViewModel viewModel = this.viewModel;
        // 8 is View.GONE and 0 is View.VISIBLE in every visibility value below.
        int hidden = 8;
        String noLabel = null;
        int noNetworkIconVisibility;
        Question question;
        boolean hasQuestion;
        String networkName;
        boolean hasPhotos;
        int errorIconVisibility;
        int hintIconVisibility;
        int questionListVisibility;
        int loadingProgressVisibility;
        int searchProgressVisibility;
        int networkVisibility;
        int networkProgressVisibility;
        int progressBarVisibility;
        String statusString;
        int checkIconVisibility;
        int searchingLayoutVisibility;
        int listingLayoutVisibility;
        androidx.lifecycle.LiveData stateData;
        BelreRioState state;
        int code;
        boolean codeBelowFour;
        boolean codeIsFive;
        // 0x7f covers every source bit; with nothing pending, the else branch fills placeholders
        // and all later writes are skipped by their masks.
        if ((0x7fL & dirtyFlags) != 0L) {
            // 0x61 means the state, the view model or everything changed; only then is the state
            // LiveData re-read and re-registered.
            long stateFlags = dirtyFlags & 0x61L;
            if (stateFlags != 0L) {
                if (viewModel != null) {
                    stateData = viewModel.state();
                } else {
                    stateData = null;
                }
                // Registering slot 0 on every pass means that after setViewModel swaps models, the
                // new model's state is the one whose changes reach onStateChanged.
                this.updateLiveDataRegistration(0, stateData);
                if (stateData != null) {
                    state = (BelreRioState) stateData.getValue();
                } else {
                    state = null;
                }
                // A missing view model, LiveData value or state object all fall back to code 0.
                if (state != null) {
                    code = state.code;
                } else {
                    code = 0;
                }
                boolean codeIsZero = code == 0;
                boolean codeBelowFive = code < 5;
                boolean codeIsThree = code == 3;
                boolean codeIsTwo = code == 2;
                boolean codeBelowTwo = code < 2;
                codeIsFive = code == 5;
                boolean codeAtLeastTwo = code >= 2;
                boolean codeAtLeastFour = code >= 4;
                codeBelowFour = code < 4;
                boolean codeAtLeastThree = code >= 3;
                boolean codeBelowThree = code < 3;
                boolean codeAtLeastOne = code >= 1;
                if (stateFlags != 0L) {
                    // These ORs only mark which branch each comparison took; the visible outcome
                    // comes from the assignments after them.
                    dirtyFlags |= codeIsZero ? 256L : 128L;
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    dirtyFlags |= codeBelowFive ? 1048576L : 524288L;
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    dirtyFlags |= codeIsThree ? 4096L : 2048L;
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    dirtyFlags |= codeIsTwo ? 16384L : 8192L;
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    dirtyFlags |= codeBelowTwo ? 68719476736L : 34359738368L;
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    if (codeIsFive) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    dirtyFlags |= codeAtLeastTwo ? 4294967296L : 2147483648L;
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    dirtyFlags |= codeAtLeastFour ? 17179869184L : 8589934592L;
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    if (codeBelowFour) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    dirtyFlags |= codeAtLeastThree ? 67108864L : 33554432L;
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    dirtyFlags |= codeBelowThree ? 1073741824L : 536870912L;
                }
                if ((dirtyFlags & 0x61L) != 0L) {
                    dirtyFlags |= codeAtLeastOne ? 4194304L : 2097152L;
                }
                // Example with code 3: searchProgress, checkIcon, hintIcon and listingLayout show,
                // and the status reads the found string. loadingProgress, networkLayout,
                // networkIcon, networkProgress, searchingLayout, errorIcon, questionList and
                // noNetworkIcon are GONE.
                loadingProgressVisibility = codeIsZero ? 0 : 8;
                if (codeBelowFive) {
                    listingLayoutVisibility = 0;
                } else {
                    listingLayoutVisibility = 8;
                }
                searchProgressVisibility = codeIsThree ? 0 : 8;
                networkProgressVisibility = codeIsTwo ? 0 : 8;
                networkVisibility = codeBelowTwo ? 0 : 8;
                searchingLayoutVisibility = codeIsFive ? 0 : 8;
                // The status text switches at code 2: below it the searching string, from 2 upward
                // the found string.
                statusString = this.statusText.getResources()
                        .getString(codeAtLeastTwo ? R.string.question_scan_snap_network_found
                        : R.string.question_scan_snap_searching_network);
                noNetworkIconVisibility = codeAtLeastFour ? 0 : 8;
                // Inverted compared with its neighbours: the question list appears only from code
                // 4 upward, together with noNetworkIcon.
                questionListVisibility = codeBelowFour ? 8 : 0;
                checkIconVisibility = codeAtLeastThree ? 0 : 8;
                if (codeBelowThree) {
                    errorIconVisibility = 0;
                } else {
                    errorIconVisibility = 8;
                }
                if (!codeAtLeastOne) {
                    hintIconVisibility = 8;
                } else {
                    hintIconVisibility = 0;
                }
            } else {
                // The visibility placeholders are never written, because their views only update
                // under 0x61. codeBelowFour and codeIsFive start false here and are recomputed
                // from the state further down if the progressLayout logic needs them.
                stateData = null;
                state = null;
                statusString = null;
                noNetworkIconVisibility = 0;
                code = 0;
                loadingProgressVisibility = 0;
                listingLayoutVisibility = 0;
                searchProgressVisibility = 0;
                networkProgressVisibility = 0;
                networkVisibility = 0;
                searchingLayoutVisibility = 0;
                codeIsFive = false;
                questionListVisibility = 0;
                codeBelowFour = false;
                checkIconVisibility = 0;
                errorIconVisibility = 0;
                hintIconVisibility = 0;
            }
            // 0x62 means the loading flag, the view model or everything changed.
            long loadingFlags = dirtyFlags & 0x62L;
            if (loadingFlags != 0L) {
                androidx.lifecycle.LiveData loadingData;
                if (viewModel != null) {
                    loadingData = viewModel.isLoading();
                } else {
                    loadingData = null;
                }
                this.updateLiveDataRegistration(1, loadingData);
                // safeUnbox turns a missing value into false, so a null LiveData or an unset value
                // hides progressBar.
                boolean isLoading = safeUnbox(loadingData != null ? (Boolean) loadingData.getValue() : null);
                if (loadingFlags != 0L) {
                    dirtyFlags |= isLoading ? 274877906944L : 137438953472L;
                }
                if (!isLoading) {
                    progressBarVisibility = 8;
                } else {
                    progressBarVisibility = 0;
                }
            } else {
                progressBarVisibility = 0;
            }
            // 0x64 means the question, the view model or everything changed.
            long questionFlags = dirtyFlags & 0x64L;
            if (questionFlags != 0L) {
                androidx.lifecycle.LiveData questionData;
                if (viewModel != null) {
                    questionData = viewModel.question();
                } else {
                    questionData = null;
                }
                this.updateLiveDataRegistration(2, questionData);
                if (questionData != null) {
                    question = (Question) questionData.getValue();
                } else {
                    question = null;
                }
                // The 0x10000 bit set below when a question exists is what later permits calling
                // getLabel.
                hasQuestion = question != null;
                if (questionFlags != 0L) {
                    if (hasQuestion) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
            } else {
                question = null;
                hasQuestion = false;
            }
            // 0x68 means the network name, the view model or everything changed; a null name
            // reaches setText as it is.
            if ((dirtyFlags & 0x68L) != 0L) {
                androidx.lifecycle.LiveData networkData;
                if (viewModel != null) {
                    networkData = viewModel.belreRioNetwork();
                } else {
                    networkData = null;
                }
                this.updateLiveDataRegistration(3, networkData);
                if (networkData != null) {
                    networkName = (String) networkData.getValue();
                } else {
                    networkName = null;
                }
            } else {
                networkName = null;
            }
            // 0x71 joins the photo bit to the state bits because progressLayout depends on both.
            long photosFlags = dirtyFlags & 0x71L;
            if (photosFlags != 0L) {
                androidx.lifecycle.LiveData photosData;
                if (viewModel != null) {
                    photosData = viewModel.savedPhotos();
                } else {
                    photosData = null;
                }
                this.updateLiveDataRegistration(4, photosData);
                List photos;
                if (photosData != null) {
                    photos = (List) photosData.getValue();
                } else {
                    photos = null;
                }
                // A null list and an empty list both count as no photos.
                hasPhotos = photos != null && photos.size() > 0;
                if (photosFlags != 0L) {
                    if (hasPhotos) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
            } else {
                hasPhotos = false;
            }
        } else {
            // Nothing pending, so every value is a placeholder and every write below is skipped.
            question = null;
            networkName = null;
            stateData = null;
            state = null;
            statusString = null;
            hasPhotos = false;
            errorIconVisibility = 0;
            searchProgressVisibility = 0;
            questionListVisibility = 0;
            checkIconVisibility = 0;
            noNetworkIconVisibility = 0;
            networkVisibility = 0;
            hasQuestion = false;
            searchingLayoutVisibility = 0;
            listingLayoutVisibility = 0;
            code = 0;
            progressBarVisibility = 0;
            networkProgressVisibility = 0;
            codeIsFive = false;
            loadingProgressVisibility = 0;
            codeBelowFour = false;
            hintIconVisibility = 0;
        }
        // 0x20000 marks no saved photos; only then does progressLayout need the state code, so the
        // state is read here even when it was not dirty.
        if ((dirtyFlags & 0x20000L) != 0L) {
            if (viewModel != null) {
                stateData = viewModel.state();
            }
            this.updateLiveDataRegistration(0, stateData);
            if (stateData != null) {
                state = (BelreRioState) stateData.getValue();
            }
            if (state != null) {
                code = state.code;
            }
            codeBelowFour = code < 4;
            if ((dirtyFlags & 0x61L) != 0L) {
                if (codeBelowFour) {
                    dirtyFlags |= 0x10000000L;
                } else {
                    dirtyFlags |= 0x8000000L;
                }
            }
        }
        // getLabel runs only when the question was re-read and is present, using the root view's
        // context.
        String label = (dirtyFlags & 0x10000L) != 0L && question != null ? question.getLabel(getRoot().getContext()) : null;
        // Empty text when there is no question, its label otherwise. noLabel stays null but is
        // used only when the question mask is clean, and then progressText is not written.
        String labelText = (dirtyFlags & 0x64L) != 0L ? !hasQuestion ? "" : label : noLabel;
        long photoFlags = dirtyFlags & 0x71L;
        // From here codeBelowFour holds "photos saved or code below 4"; with photos present, the
        // state is not consulted.
        if (photoFlags != 0L) {
            if (hasPhotos) {
                codeBelowFour = true;
            }
            if (photoFlags != 0L) {
                if (codeBelowFour) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
        } else {
            codeBelowFour = false;
        }
        int progressLayoutVisibility;
        // 0x800000 means no photos and code 4 or above, so whether the code is exactly 5 is read.
        // It falls back to the earlier state when there is no view model.
        if ((dirtyFlags & 0x800000L) != 0L) {
            androidx.lifecycle.LiveData currentStateData = viewModel != null ? viewModel.state() : stateData;
            progressLayoutVisibility = 0;
            this.updateLiveDataRegistration(0, currentStateData);
            BelreRioState currentState = currentStateData != null ? (BelreRioState) currentStateData.getValue() : state;
            codeIsFive = (currentState != null ? currentState.code : code) == 5;
            if ((dirtyFlags & 0x61L) != 0L) {
                if (codeIsFive) {
                    dirtyFlags |= 0x10000000000L;
                } else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
        } else {
            progressLayoutVisibility = 0;
        }
        long layoutFlags = dirtyFlags & 0x71L;
        // codeIsFive now holds photos or code below 4 or code 5, and progressLayout is GONE in
        // that case. Example: no photos with code 4 gives VISIBLE, code 5 gives GONE, and any
        // saved photo gives GONE whatever the code.
        if (layoutFlags != 0L) {
            if (codeBelowFour) {
                codeIsFive = true;
            }
            if (layoutFlags != 0L) {
                dirtyFlags |= codeIsFive ? 1024L : 512L;
            }
            progressLayoutVisibility = !codeIsFive ? 0 : hidden;
        }
        // Each group is written only when its inputs changed, so each view is touched at most once
        // per pass.
        if ((0x68L & dirtyFlags) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.networkText, networkName);
        }
        // networkLayout and networkIcon share one visibility value.
        if ((dirtyFlags & 0x61L) != 0L) {
            this.questionList.setVisibility(questionListVisibility);
            this.checkIcon.setVisibility(checkIconVisibility);
            this.errorIcon.setVisibility(errorIconVisibility);
            this.searchProgress.setVisibility(searchProgressVisibility);
            this.noNetworkIcon.setVisibility(noNetworkIconVisibility);
            this.networkLayout.setVisibility(networkVisibility);
            this.searchingLayout.setVisibility(searchingLayoutVisibility);
            this.listingLayout.setVisibility(listingLayoutVisibility);
            this.loadingProgress.setVisibility(loadingProgressVisibility);
            this.hintIcon.setVisibility(hintIconVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusString);
            this.networkIcon.setVisibility(networkVisibility);
            this.networkProgress.setVisibility(networkProgressVisibility);
        }
        if ((dirtyFlags & 0x71L) != 0L) {
            this.progressLayout.setVisibility(progressLayoutVisibility);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, labelText);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // True while any bit set by onFieldChange, setViewModel or invalidateAll has not yet been
        // consumed by executeBindings.
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR, since 0x40 alone falls inside every mask and any earlier
            // specific bits add nothing.
            this.dirtyFlags = 64L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 state, 1 loading, 2
        // question, 3 network, 4 photos. Only fieldId 0, a change of the whole value, sets a bit.
        // A true result tells the base class to schedule a rebind; any other id returns false and
        // leaves the flags alone.
        switch (localFieldId) {
            case 3: {
                return this.onBelreRioNetworkChanged(fieldId);
            }
            case 2: {
                return this.onQuestionChanged(fieldId);
            }
            case 1: {
                return this.onLoadingChanged(fieldId);
            }
            case 0: {
                return this.onStateChanged(fieldId);
            }
            case 4: {
                // Photos are handled inline rather than in a helper, under the same rule: fieldId
                // 0 sets 0x10.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Marks 0x2, which on the next pass recomputes only progressBar.
     */
    public final boolean onLoadingChanged(int fieldId) {
        switch (fieldId) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                    return true;
                }
            }
        }
    }

    /**
     * Marks 0x4, which recomputes the question label in progressText.
     */
    public final boolean onQuestionChanged(int fieldId) {
        switch (fieldId) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                    return true;
                }
            }
        }
    }

    /**
     * Marks 0x8, so only networkText is rewritten.
     */
    public final boolean onBelreRioNetworkChanged(int fieldId) {
        switch (fieldId) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8L;
                    return true;
                }
            }
        }
    }

    /**
     * Marks 0x1, which recomputes nearly every visibility, the status text and progressLayout.
     */
    public final boolean onStateChanged(int fieldId) {
        switch (fieldId) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                    return true;
                }
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }

    /** Sets the view model and rebinds every value that reads it (BelreRioQuestionFragment set it this way). */
    public final void setViewModel(com.renravik.drivers.questions.viewmodel.QuestionBelreRioViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 lies inside all five read masks, so a new view model re-reads and re-registers
            // every LiveData on the next pass.
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(16);
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }
}
