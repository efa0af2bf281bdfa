/*
 * RecyclerView list adapter that shows defects, each row with its category label and tinted icon,
 * a grid of its photos, and a click that hands the defect to the owner of the DefectHolder
 * callback. Categories come from the map given at construction, keyed by the defect's category
 * value, and DiffUtil compares submitted lists by id and by equality. onCreateViewHolder gives
 * each row its own photo adapter, and onBindViewHolder refills it on each bind with photo paths
 * read from the defect's JSON data.
 */
package app.overlay;

import android.content.Context;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AbstractDefectBinding;
import app.databinding.DefectItemBinding;


import app.ui.DefectHolder;
import app.ui.MultiTypeAdapter;


import com.renravik.drivers.model.Defect;
import com.renravik.drivers.model.DefectCategory;
import com.mikepenz.iconics.view.IconicsImageView;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Map;


import nl.filogic.drivers.R;


import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class DefectAdapter extends ListAdapter<Defect, DefectViewHolder> {
    
    /**
     * Category key, as returned by Defect.getCategory, to DefectCategory; every defect shown must
     * have an entry, or binding throws.
     */
    public final Map categoryMap;
    /**
     * Passed to every holder; its owner receives clicked defects.
     */
    public final DefectHolder clickCallback;
    
    public DefectAdapter(ArrayMap defectCategoryMap, DefectHolder clickCallback) {
        super(new DiffUtil.ItemCallback<Defect>() {
            // Same stored defect (id); same content when every field is equal.
            @Override
            public boolean areItemsTheSame(@NonNull Defect oldItem, @NonNull Defect newItem) {
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull Defect oldItem, @NonNull Defect newItem) {
                return oldItem.equals(newItem);
            }
        });
        // Throws if the map is null; the callback is not checked here but later, in
        // onCreateViewHolder.
        Intrinsics.checkNotNullParameter(defectCategoryMap, "defectCategoryMap");
        categoryMap = defectCategoryMap;
        this.clickCallback = clickCallback;
    }

    @Override
    public final void onBindViewHolder(@NonNull DefectViewHolder holder, int position) {
        Defect item = getItem(position);
        // A missing key yields null, and the next line then throws NullPointerException with the
        // message "category".
        DefectCategory defectCategory = (DefectCategory) categoryMap.get(item.getCategory());
        Objects.requireNonNull(defectCategory, "category");
        DefectItemBinding defectItemBinding = (DefectItemBinding) holder.binding;
        // Sets the layout's defect variable; invalidateAll marks every binding expression dirty so
        // all are re-evaluated for the new item.
        defectItemBinding.defect = item;
        defectItemBinding.invalidateAll();
        // A fresh listener per bind, so a click always reports the item now shown, not one from
        // before recycling.
        // The owner opens the defect's questionnaire (prefilled, request 5302).
        holder.binding.getRoot().setOnClickListener(v -> holder.clickCallback.owner.openDefect(item));
        // Label, icon and photos are set by hand on the same binding, after the data-bound
        // variable.
        AbstractDefectBinding abstractDefectBinding = holder.binding;
        TextView textView = abstractDefectBinding.categoryText;
        Context context = abstractDefectBinding.getRoot().getContext();
        textView.setText(defectCategory.getLabel(context));
        IconicsImageView iconicsImageView = abstractDefectBinding.iconImage;
        IconicsDrawable iconDrawableBuilder = new IconicsDrawable(context, defectCategory.getIcon(context));
        // The icon is tinted with the app's primary colour, resolved on each bind from the row's
        // context.
        IconicsDrawableExtensionsKt.setColorInt(iconDrawableBuilder, ContextCompat.getColor(context, R.color.primary));
        iconicsImageView.setIcon(iconDrawableBuilder);
        // Reattached on each bind; the adapter belongs to the holder, so a recycled row keeps its
        // photo adapter and only the list changes.
        abstractDefectBinding.photosGrid.setAdapter(holder.photoAdapter);
        JsonElement defectPhotosProperty = item.getData().get("photos");
        // A defect without a "photos" entry clears whatever list the recycled photo adapter last
        // held.
        if (defectPhotosProperty != null) {
            // getAsJsonArray throws if "photos" is present but not an array, and each entry must
            // be an object with an "absolutePath" string. Example: two entries with absolutePath
            // "/a.jpg" and "/b.jpg" submit ["/a.jpg", "/b.jpg"], in array order.
            JsonArray properties = defectPhotosProperty.getAsJsonArray();
            ArrayList photoPaths = new ArrayList(properties.size());
            for (JsonElement photoProperty : properties) {
                JsonElement pathProperty = photoProperty.getAsJsonObject().get("absolutePath");
                photoPaths.add(pathProperty.getAsString());
            }
            holder.photoAdapter.submitList(photoPaths);
        } else {
            holder.photoAdapter.submitList(new ArrayList());
        }
        // Applies pending binding changes now, inside this bind, rather than on the next frame, so
        // a recycled row does not briefly show the previous defect.
        abstractDefectBinding.executePendingBindings();
    }

    @Override
    public final DefectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        int defaultPosition = DefectViewHolder.defaultPosition;
        DefectHolder clickCallback = this.clickCallback;
        Intrinsics.checkNotNullParameter(clickCallback, "clickCallback");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int defaultId = AbstractDefectBinding.DEFAULT_ID;
        // attachToParent is false because RecyclerView attaches the row itself; viewType is not
        // used, so all rows share this layout.
        AbstractDefectBinding inflate = (AbstractDefectBinding) DataBindingUtil.inflate(inflater, R.layout.list_item_defect, parent, false);
        // A new photo adapter per holder, so each row's photo grid keeps its own list.
        return new DefectViewHolder(inflate, new MultiTypeAdapter(), clickCallback);
    }
}
