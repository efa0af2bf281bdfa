package app.ui;

import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import androidx.databinding.DataBinderMapperImpl;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BarcodeItemBinding;
import app.databinding.BluetoothDeviceItemBinding;
import app.databinding.DeviceItemBindingBase;
import app.databinding.PhotoItemBinding;
import app.databinding.ScannedBarcodeBinding;
import app.databinding.SquareImageBindingBase;
import app.databinding.SquarePhotoBindingBase;
import app.datastore.ActionLambda;
import app.events.DeviceComparator;
import app.overlay.ProvidedStateHolder;
import app.trips.sync.BindingMapper;
import app.trips.sync.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renravik.drivers.activity.ClickActionHandler;
import com.renravik.drivers.questions.model.SavedPhoto;
import com.renravik.drivers.questions.model.ScannedBarcode;
import com.renravik.drivers.util.FileCallbackHolder;

import function.Function1;

import java.util.Collections;
import java.util.List;

import nl.filogic.drivers.R;

import questions.BarcodeViewHolder;
import questions.PhotoCallback;
import questions.PhotoViewHolder;
import questions.ScanQuestion;

import recycler.ListAdapterBase;
import recycler.ViewHolderBase;

import runtime.StringUtils;

/**
 * One adapter class serving four list kinds; the constructor used fixes viewType, and viewType
 * decides which holder is created, how rows are bound and whether submitted lists are sorted.
 * listener is cast to the matching callback type per kind, so it must always agree with viewType.
 */
public final class MultiTypeAdapter extends ListAdapterBase {
    public final Object listener;
    public int viewType;

    /**
     * Barcode kind (viewType 2); the argument passed to the base differs per kind and is kept
     * paired with its viewType.
     */
    public MultiTypeAdapter(ScanQuestion scanQuestion) {
        super(new ParcelableState(7));
        this.viewType = 2;
        this.listener = scanQuestion;
    }

    /**
     * Photo kind (viewType 1), with the callback that is handed to each photo row.
     */
    public MultiTypeAdapter(PhotoCallback photoCallback) {
        super(new ParcelableState(6));
        this.viewType = 1;
        this.listener = photoCallback;
    }

    /**
     * Bluetooth device kind (viewType 0); the lambda is cast to Function1 when device holders are
     * built.
     */
    public MultiTypeAdapter(ActionLambda actionLambda) {
        super(new ParcelableState(0));
        this.viewType = 0;
        this.listener = actionLambda;
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(RecyclerView recyclerView, int i10) {
        // Any viewType other than 0 to 2 falls into the default case, which the two file
        // constructors use with viewType 3.
        int i11 = this.viewType;
        Object obj = this.listener;
        switch (i11) {
            case 0:
                StringUtils.checkNotNullParameter(recyclerView, "parent");
                LayoutInflater from = LayoutInflater.from(recyclerView.getContext());
                int i12 = DeviceItemBindingBase.sIncludeId;
                DataBinderMapperImpl mapper = BindingMapper.mapper;
                DeviceItemBindingBase inflate = (DeviceItemBindingBase) ViewDataBinding.inflateInternal(from, R.layout.list_item_bluetooth_device, recyclerView, false, null);
                StringUtils.checkNotNullExpressionValue(inflate, "inflate(...)");
                // The listener is cast to Function1 here, so a device adapter must be built from a
                // lambda of that shape or this cast fails.
                return new CodeViewHolder(inflate, (Function1) obj);
            case 1:
                int i13 = PhotoViewHolder.VIEW_TYPE;
                LayoutInflater from2 = LayoutInflater.from(recyclerView.getContext());
                int i14 = SquarePhotoBindingBase.DEFAULT_FLAG;
                DataBinderMapperImpl mapper2 = BindingMapper.mapper;
                SquarePhotoBindingBase inflate2 = (SquarePhotoBindingBase) ViewDataBinding.inflateInternal(from2, R.layout.gridview_item_question_image, recyclerView, false, null);
                return new PhotoViewHolder(inflate2);
            case 2:
                int i15 = BarcodeViewHolder.VIEW_TYPE;
                LayoutInflater from3 = LayoutInflater.from(recyclerView.getContext());
                int i16 = ScannedBarcodeBinding.bindingVersion;
                DataBinderMapperImpl mapper3 = BindingMapper.mapper;
                ScannedBarcodeBinding inflate3 = (ScannedBarcodeBinding) ViewDataBinding.inflateInternal(from3, R.layout.list_item_scanned_barcode, recyclerView, false, null);
                return new BarcodeViewHolder(inflate3);
            default:
                StringUtils.checkNotNullParameter(recyclerView, "parent");
                int i18 = ProvidedStateHolder.DEFAULT_ID;
                // listener may be null when built through the no-argument constructor; the holder
                // then gets no click callback.
                FileCallbackHolder fileCallbackHolder = (FileCallbackHolder) obj;
                LayoutInflater from4 = LayoutInflater.from(recyclerView.getContext());
                int i17 = SquareImageBindingBase.sIncludeId;
                DataBinderMapperImpl mapper4 = BindingMapper.mapper;
                SquareImageBindingBase inflate4 = (SquareImageBindingBase) ViewDataBinding.inflateInternal(from4, R.layout.grid_item_photo, recyclerView, false, null);
                StringUtils.checkNotNullExpressionValue(inflate4, "inflate(...)");
                return new ProvidedStateHolder(inflate4, fileCallbackHolder);
        }
    }

    /**
     * Grid of file paths with no click handling, because the callback is null.
     */
    public MultiTypeAdapter() {
        this((FileCallbackHolder) null);
    }

    public MultiTypeAdapter(FileCallbackHolder fileCallbackHolder) {
        super(new ParcelableState(9));
        this.viewType = 3;
        this.listener = fileCallbackHolder;
    }

    /**
     * Pushes the device into the binding and marks field 1 dirty, so requestRebind refreshes the
     * row on the next frame rather than right away.
     */
    private final void bindDevice(ViewHolderBase viewHolderBase, int i10) {
        CodeViewHolder codeViewHolder = (CodeViewHolder) viewHolderBase;
        Object item = getItem(i10);
        StringUtils.checkNotNullExpressionValue(item, "getItem(...)");
        BluetoothDevice bluetoothDevice = (BluetoothDevice) item;
        BluetoothDeviceItemBinding deviceItemBinding = (BluetoothDeviceItemBinding) codeViewHolder.binding;
        deviceItemBinding.device = bluetoothDevice;
        // Dirty flags are read by the binding's own rebind pass, so they are only changed under
        // its lock.
        synchronized (deviceItemBinding) {
            deviceItemBinding.mDirtyFlags |= 1;
        }
        deviceItemBinding.notifyPropertyChanged(8);
        deviceItemBinding.requestRebind();
        // A new click handler is set on every bind, so a recycled row never keeps the previous
        // device.
        codeViewHolder.binding.connectButton.setOnClickListener(new ClickActionHandler(1, codeViewHolder, bluetoothDevice));
    }

    /**
     * Unlike the device row, this calls executePendingBindings so the photo data is applied before
     * Glide starts loading into imageView.
     */
    private final void bindPhoto(ViewHolderBase viewHolderBase, int i10) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolderBase;
        SavedPhoto savedPhoto = (SavedPhoto) getItem(i10);
        PhotoCallback photoCallback = (PhotoCallback) this.listener;
        PhotoItemBinding photoItemBinding = (PhotoItemBinding) photoViewHolder.binding;
        photoItemBinding.photo = savedPhoto;
        synchronized (photoItemBinding) {
            photoItemBinding.dirtyFlags |= 1;
        }
        photoItemBinding.notifyPropertyChanged(12);
        photoItemBinding.requestRebind();
        photoViewHolder.binding.setPhotoListener(photoCallback);
        photoViewHolder.binding.executePendingBindings();
        RequestManager requestManager = Glide.with(photoViewHolder.binding.mRoot);
        // Glide loads straight from the stored path; nothing here checks that the file still
        // exists.
        String path = savedPhoto.getPath();
        requestManager.as(Drawable.class).load(path).into(photoViewHolder.binding.imageView);
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase viewHolderBase, int i10) {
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
                ScanQuestion scanQuestion = (ScanQuestion) this.listener;
                BarcodeItemBinding barcodeItemBinding = (BarcodeItemBinding) barcodeViewHolder.binding;
                barcodeItemBinding.barcode = scannedBarcode;
                synchronized (barcodeItemBinding) {
                    // For barcode rows the barcode field is dirty bit 2, not 1 as in the other
                    // bindings.
                    barcodeItemBinding.dirtyFlags |= 2;
                }
                barcodeItemBinding.notifyPropertyChanged(2);
                barcodeItemBinding.requestRebind();
                barcodeViewHolder.binding.setQuestion(scanQuestion);
                barcodeViewHolder.binding.executePendingBindings();
                return;
            default:
                ProvidedStateHolder providedStateHolder = (ProvidedStateHolder) viewHolderBase;
                // Rows in the file grid are path strings; a null entry fails checkNotNull instead
                // of being passed to Glide.
                String str = (String) getItem(i10);
                StringUtils.checkNotNull(str);
                SquareImageBindingBase squareImageBindingBase = providedStateHolder.config;
                RequestManager requestManager = Glide.with(squareImageBindingBase.mRoot);
                requestManager.as(Drawable.class).load(str).into(squareImageBindingBase.imageView);
                squareImageBindingBase.executePendingBindings();
                final FileCallbackHolder fileCallbackHolder = providedStateHolder.prefs;
                // With no callback, no click listener is set at all.
                if (fileCallbackHolder != null) {
                    squareImageBindingBase.mRoot.setOnClickListener(new ClickActionHandler(9, fileCallbackHolder, str));
                    return;
                }
                return;
        }
    }

    /**
     * Only barcode lists (viewType 2) are sorted before they are submitted; all other kinds keep
     * the caller's order.
     */
    @Override
    public final void submitList(List list) {
        switch (this.viewType) {
            case 2:
                // The list is sorted in place, so the caller's own list is reordered too. A null
                // list skips the sort and still reaches the base call, which clears the rows.
                if (list != null) {
                    Collections.sort(list, new DeviceComparator(5));
                }
                super.submitList(list);
                return;
            default:
                super.submitList(list);
                return;
        }
    }
}
