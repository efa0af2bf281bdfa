package app.ui.recycler;

import androidx.annotation.NonNull;

import app.databinding.ViewBindingWrapper;

import e3.a2_2;

import gj.l_2;

public final class FileItemHolder extends a2_2 {
    public static final int VIEW_TYPE = 0;

    @NonNull
    public final ViewBindingWrapper binding;
    @NonNull
    public final l_2 onFileClick;

    /**
     * Constructor
     *
     * @param binding  binding for this holder
     * @param fileClicked  fileClicked for this holder
     */
    public FileItemHolder(@NonNull ViewBindingWrapper binding, @NonNull l_2 fileClicked) {
        super(binding.a());
        this.binding = binding;
        this.onFileClick = fileClicked;
    }
}
