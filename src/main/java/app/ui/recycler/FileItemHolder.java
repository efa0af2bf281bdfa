/*
 * Holds a folder row: a view binding wrapper plus the callback that receives the clicked
 * DocumentFolder.
 */
package app.ui.recycler;

import androidx.annotation.NonNull;

import app.databinding.ViewBindingWrapper;

import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.model.DocumentFolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FileItemHolder extends RecyclerView.ViewHolder {
    /**
     * Constant 0 exposed as the view type for this holder.
     */
    public static final int VIEW_TYPE = 0;

    @NonNull
    public final ViewBindingWrapper binding;
    /**
     * Receives the DocumentFolder of the clicked row.
     */
    @NonNull
    public final Function1<DocumentFolder, Unit> onFileClick;

    /**
     * Constructor
     *
     * @param binding  binding for this holder
     * @param fileClicked  fileClicked for this holder
     */
    public FileItemHolder(@NonNull ViewBindingWrapper binding, @NonNull Function1<DocumentFolder, Unit> fileClicked) {
        super(binding.getRoot());
        this.binding = binding;
        this.onFileClick = fileClicked;
    }
}
