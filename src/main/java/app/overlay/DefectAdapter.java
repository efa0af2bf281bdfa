package app.overlay;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AbstractDefectBinding;
import app.databinding.DefectItemBinding;

import app.trips.sync.BindingMapperHolder;
import app.trips.sync.ViewDataBinding;

import app.ui.DefectHolder;
import app.ui.IntHolder;
import app.ui.MultiTypeAdapter;

import collections.CollectionUtils;
import collections.MapUtils;

import com.renravik.drivers.activity.ClickActionHandler;
import com.renravik.drivers.model.Defect;
import com.renravik.drivers.model.DefectCategory;
import com.mikepenz.iconics.view.IconicsImageView;

import icons.IconDrawableBuilder;

import java.util.ArrayList;
import java.util.Map;

import json.BarcodeResult;
import json.GenericValue;

import nl.filogic.drivers.R;

import recycler.DiffListAdapter;
import recycler.ViewHolderBase;

import support.StringUtils;

/**
 * Lists defects, each labelled and iconed by its category.
 */
public final class DefectAdapter extends DiffListAdapter {
    
    public final Map categoryMap;
    public final DefectHolder clickCallback;
    
    /**
     * The category map must contain every category of the defects shown; binding a defect whose
     * category is missing fails.
     */
    public DefectAdapter(ArrayMap defectCategoryMap, DefectHolder clickCallback) {
        super(new IntHolder(8));
        StringUtils.textToImage(defectCategoryMap, "defectCategoryMap");
        categoryMap = defectCategoryMap;
        this.clickCallback = clickCallback;
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int position) {
        DefectViewHolder holder2 = (DefectViewHolder) holder;
        Defect item = (Defect) getItem(position);
        DefectCategory defectCategory = (DefectCategory) MapUtils.getValue(categoryMap, item.getCategory());
        StringUtils.textToImage(defectCategory, "category");
        DefectItemBinding defectItemBinding = (DefectItemBinding) holder2.binding;
        defectItemBinding.defect = item;
        // The dirty bit is set under the binding's own lock, the same lock the generated rebind
        // code uses to read it.
        synchronized (defectItemBinding) {
            defectItemBinding.dirtyFlags |= 1L;
        }
        defectItemBinding.notifyPropertyChanged(7);
        defectItemBinding.requestRebind();
        // A fresh listener per bind, so a click always reports the item now shown, not one from
        // before recycling.
        holder2.binding.root.setOnClickListener(new ClickActionHandler(8, holder2, item));
        AbstractDefectBinding abstractDefectBinding = holder2.binding;
        TextView textView = abstractDefectBinding.commentLabel;
        View view = abstractDefectBinding.root;
        Context context = view.getContext();
        StringUtils.checkNotNullExpression(context, "getContext(...)");
        textView.setText(defectCategory.getLabel(context));
        IconicsImageView iconicsImageView = abstractDefectBinding.categoryIcon;
        IconDrawableBuilder iconDrawableBuilder = new IconDrawableBuilder(abstractDefectBinding.root.getContext());
        View view2 = abstractDefectBinding.root;
        Context context2 = view2.getContext();
        StringUtils.checkNotNullExpression(context2, "getContext(...)");
        iconDrawableBuilder.icon(defectCategory.getIcon(context2));
        iconDrawableBuilder.colorRes(R.color.primary);
        iconicsImageView.setIcon(iconDrawableBuilder);
        abstractDefectBinding.photosGrid.setAdapter(holder2.photoAdapter);
        GenericValue defectPhotosProperty = item.getData().get("photos");
        // A defect without a "photos" entry keeps whatever list the recycled photo adapter last
        // held.
        if (defectPhotosProperty != null) {
            BarcodeResult properties = defectPhotosProperty.asArray();
            ArrayList photoPaths = new ArrayList(CollectionUtils.sizeOrDefault(properties));
            for (GenericValue photoProperty : (ArrayList<GenericValue>)properties.elements) {
                // Each photo entry must be an object holding "absolutePath".
                GenericValue pathProperty = photoProperty.asObject().get("absolutePath");
                photoPaths.add(pathProperty.asString());
            }
            holder2.photoAdapter.submitList(photoPaths);
        }
        // Applies pending bindings now, so a recycled row does not briefly show the old defect.
        abstractDefectBinding.executePendingBindings();
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(RecyclerView recyclerView, int i) {
        StringUtils.textToImage(recyclerView, "parent");
        int defaultPosition = DefectViewHolder.defaultPosition;
        DefectHolder clickCallback = this.clickCallback;
        StringUtils.textToImage(clickCallback, "clickCallback");
        LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
        int defaultId = AbstractDefectBinding.defaultId;
        DataBinderMapperImpl mapper = BindingMapperHolder.mapper;
        // Not attached to the parent; the RecyclerView adds the row itself.
        AbstractDefectBinding inflate = (AbstractDefectBinding) ViewDataBinding.inflateBinding(inflater, R.layout.list_item_defect, recyclerView, false, null);
        StringUtils.checkNotNullExpression(inflate, "inflate(...)");
        return new DefectViewHolder(inflate, new MultiTypeAdapter(), clickCallback);
    }
}
