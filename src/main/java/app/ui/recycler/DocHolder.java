package app.ui.recycler;

import android.content.Context;

import androidx.annotation.NonNull;

import app.databinding.DocumentItemBinding;

import e3.a2_2;

import gj.l_2;

/**
 * Document VH
 *
 */
public final class DocHolder extends a2_2 {
    @NonNull
    public final DocumentItemBinding binding;
    public final Context context;
    @NonNull
    public final l_2 onFileClick;

    /**
     * Constructor
     *
     * @param binding  binding for this holder
     * @param context  context for this holder
     * @param fileClicked  fileClicked for this holder
     */
    public DocHolder(@NonNull DocumentItemBinding binding, Context context, @NonNull l_2 fileClicked) {
        super(binding.e);
        this.binding = binding;
        this.context = context;
        this.onFileClick = fileClicked;
    }
}
