/*
 * One RecyclerView ListAdapter for four row kinds, fixed by the constructor that is used: 0 shows
 * Bluetooth devices with a connect callback, 1 shows saved photos with a photo callback, 2 shows
 * scanned barcodes tied to a barcode question, and 3 shows image file paths with an optional click
 * listener. viewType and listener are set once, and onCreateViewHolder, onBindViewHolder and
 * submitList all switch on viewType. Each branch casts listener and the items to the types that
 * its constructor implies. Diffing treats two rows as the same only when their items are equal.
 */
package app.ui;

import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BarcodeItemBinding;
import app.databinding.BluetoothDeviceItemBinding;
import app.databinding.DeviceItemBindingBase;
import app.databinding.PhotoItemBinding;
import app.databinding.ScannedBarcodeBinding;
import app.databinding.SquareImageBindingBase;
import app.databinding.SquarePhotoBindingBase;
import app.databinding.BarcodeItemBinding;
import app.photos.PhotoCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renravik.drivers.questions.BarcodeQuestionFragment;
import com.renravik.drivers.questions.model.SavedPhoto;
import com.renravik.drivers.questions.model.ScannedBarcode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import nl.filogic.drivers.R;


public final class MultiTypeAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Its type depends on viewType: a device callback, a PhotoCallback, a BarcodeQuestionFragment
     * or a FileClickListener, possibly null. The casts in the bind methods rely on this pairing.
     */
    public final Object listener;
    /**
     * Applies to the whole adapter, so every row of one adapter is the same kind; the adapter
     * never reports per-item view types.
     */
    public int viewType;

    public MultiTypeAdapter(BarcodeQuestionFragment scanQuestion) {
        super(new SameItem());
        this.viewType = 2;
        this.listener = scanQuestion;
    }

    public MultiTypeAdapter(PhotoCallback photoCallback) {
        super(new SameItem());
        this.viewType = 1;
        this.listener = photoCallback;
    }

    public MultiTypeAdapter(Function1<BluetoothDevice, Unit> actionLambda) {
        super(new SameItem());
        this.viewType = 0;
        this.listener = actionLambda;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup recyclerView, int i10) {
        int i11 = this.viewType;
        Object obj = this.listener;
        switch (i11) {
            case 0:
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                LayoutInflater from = LayoutInflater.from(recyclerView.getContext());
                // Inflated with attachToRoot false, because RecyclerView attaches the row view
                // itself.
                DeviceItemBindingBase inflate = new BluetoothDeviceItemBinding(from.inflate(R.layout.list_item_bluetooth_device, recyclerView, false));
                Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
                return new CodeViewHolder(inflate, (Function1) obj);
            case 1:
                LayoutInflater from2 = LayoutInflater.from(recyclerView.getContext());
                SquarePhotoBindingBase inflate2 = new PhotoItemBinding(from2.inflate(R.layout.gridview_item_question_image, recyclerView, false));
                return new PhotoViewHolder(inflate2);
            case 2:
                LayoutInflater from3 = LayoutInflater.from(recyclerView.getContext());
                ScannedBarcodeBinding inflate3 = new ScannedBarcodeBinding(from3.inflate(R.layout.list_item_scanned_barcode, recyclerView, false));
                return new BarcodeViewHolder(inflate3);
            default:
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                // May be null when the no-argument constructor was used; the holder keeps the null
                // and the bind step checks for it.
                FileClickListener fileCallbackHolder = (FileClickListener) obj;
                LayoutInflater from4 = LayoutInflater.from(recyclerView.getContext());
                SquareImageBindingBase inflate4 = DataBindingUtil.inflate(from4, R.layout.grid_item_photo, recyclerView, false);
                Intrinsics.checkNotNullExpressionValue(inflate4, "inflate(...)");
                return new ProvidedStateHolder(inflate4, fileCallbackHolder);
        }
    }

    /**
     * Makes a file-grid adapter (kind 3) whose rows ignore taps.
     */
    public MultiTypeAdapter() {
        this((FileClickListener) null);
    }

    public MultiTypeAdapter(FileClickListener fileCallbackHolder) {
        super(new SameItem());
        this.viewType = 3;
        this.listener = fileCallbackHolder;
    }

    /**
     * Binds a Bluetooth device row. It sets the device on the binding, marks the binding dirty and
     * calls invalidateAll so that the next binding pass redraws the row, then wires the connect
     * button.
     */
    private final void bindDevice(RecyclerView.ViewHolder viewHolderBase, int i10) {
        CodeViewHolder codeViewHolder = (CodeViewHolder) viewHolderBase;
        Object item = getItem(i10);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        BluetoothDevice bluetoothDevice = (BluetoothDevice) item;
        BluetoothDeviceItemBinding deviceItemBinding = (BluetoothDeviceItemBinding) codeViewHolder.binding;
        deviceItemBinding.device = bluetoothDevice;
        synchronized (deviceItemBinding) {
            deviceItemBinding.mDirtyFlags |= 1;
        }
        deviceItemBinding.notifyPropertyChanged(8);
        deviceItemBinding.invalidateAll();
        // The listener is replaced on every bind, so a recycled holder reports the device it
        // currently shows rather than the device it was first created for.
        codeViewHolder.binding.connectButton.setOnClickListener(view -> codeViewHolder.clickListener.invoke(bluetoothDevice));
    }

    /**
     * Binds a photo row. It sets the photo and the shared PhotoCallback on the binding and applies
     * them right away, then loads the image file into the row's ImageView.
     */
    private final void bindPhoto(RecyclerView.ViewHolder viewHolderBase, int i10) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolderBase;
        SavedPhoto savedPhoto = (SavedPhoto) getItem(i10);
        PhotoCallback photoCallback = (PhotoCallback) this.listener;
        PhotoItemBinding photoItemBinding = (PhotoItemBinding) photoViewHolder.binding;
        photoItemBinding.photo = savedPhoto;
        synchronized (photoItemBinding) {
            photoItemBinding.mDirtyFlags |= 1;
        }
        photoItemBinding.notifyPropertyChanged(12);
        photoItemBinding.invalidateAll();
        photoViewHolder.binding.setPhotoListener(photoCallback);
        // executePendingBindings applies the new photo in this frame, so a recycled row does not
        // briefly show the previous photo's data.
        photoViewHolder.binding.executePendingBindings();
        RequestManager requestManager = Glide.with(photoViewHolder.binding.getRoot());
        String path = savedPhoto.getPath();
        // Glide loads the path asynchronously and, being tied to the row view, drops the request
        // if the view goes away.
        requestManager.as(Drawable.class).load(path).into(photoViewHolder.binding.imageView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolderBase, int i10) {
        switch (this.viewType) {
            case 0:
                bindDevice(viewHolderBase, i10);
                return;
            case 1:
                bindPhoto(viewHolderBase, i10);
                return;
            case 2:
                BarcodeViewHolder barcodeViewHolder = (BarcodeViewHolder) viewHolderBase;
                ScannedBarcode scannedBarcode = (ScannedBarcode) getItem(i10);
                BarcodeQuestionFragment scanQuestion = (BarcodeQuestionFragment) this.listener;
                ScannedBarcodeBinding barcodeItemBinding = (ScannedBarcodeBinding) barcodeViewHolder.binding;
                // The barcode is written straight into the binding field, then the field is marked
                // dirty so that the next binding pass picks it up.
                barcodeItemBinding.mBarcode = scannedBarcode;
                synchronized (barcodeItemBinding) {
                    barcodeItemBinding.dirtyFlags |= 2;
                }
                barcodeItemBinding.notifyPropertyChanged(2);
                barcodeItemBinding.invalidateAll();
                barcodeViewHolder.binding.setQuestion(scanQuestion);
                barcodeViewHolder.binding.executePendingBindings();
                return;
            default:
                ProvidedStateHolder providedStateHolder = (ProvidedStateHolder) viewHolderBase;
                // File-grid items are path strings; a null item makes checkNotNull throw.
                String str = (String) getItem(i10);
                Intrinsics.checkNotNull(str);
                SquareImageBindingBase squareImageBindingBase = providedStateHolder.config;
                RequestManager requestManager = Glide.with(squareImageBindingBase.getRoot());
                // Glide loads the path asynchronously, tied to the row view's lifecycle.
                requestManager.as(Drawable.class).load(str).into(squareImageBindingBase.imageView);
                squareImageBindingBase.executePendingBindings();
                final FileClickListener fileCallbackHolder = providedStateHolder.prefs;
                // Without a listener no click handler is set; every holder of one adapter shares
                // the same listener, so a recycled row never keeps a handler from a different
                // listener.
                if (fileCallbackHolder != null) {
                    squareImageBindingBase.getRoot().setOnClickListener(view -> fileCallbackHolder.onFileClick(str));
                    return;
                }
                return;
        }
    }

    @Override
    public final void submitList(List list) {
        switch (this.viewType) {
            case 2:
                if (list != null) {
                    Collections.sort(list, (a, b) -> ((ScannedBarcode) b).getScannedAt().compareTo(((ScannedBarcode) a).getScannedAt()));
                }
                super.submitList(list);
                return;
            default:
                super.submitList(list);
                return;
        }
    }

    /** Rows are the same when they are equal items; each kind's models define equals. */
    static final class SameItem extends DiffUtil.ItemCallback<Object> {
        @Override
        public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            // Because identity and content both use equals, an edited item shows as a removal plus
            // an insertion rather than an in-place change.
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return Objects.equals(oldItem, newItem);
        }
    }

    /** A photo row of a question's photo grid. */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final SquarePhotoBindingBase binding;

        public PhotoViewHolder(SquarePhotoBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** A scanned barcode row. */
    public static final class BarcodeViewHolder extends RecyclerView.ViewHolder {
        public final BarcodeItemBinding binding;

        public BarcodeViewHolder(BarcodeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** What a tap on a row of the file grid does with the file's path. */
    public interface FileClickListener {
        void onFileClick(String path);
    }

    /** A row of the file grid: the image binding and the click callback with the file path. */
    public static final class ProvidedStateHolder extends RecyclerView.ViewHolder {
        public final SquareImageBindingBase config;
        public final FileClickListener prefs;

        public ProvidedStateHolder(SquareImageBindingBase config, FileClickListener prefs) {
            super(config.getRoot());
            this.config = config;
            this.prefs = prefs;
        }
    }
}
